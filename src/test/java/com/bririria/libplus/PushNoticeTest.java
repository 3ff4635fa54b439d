/*
 * Sends push broadcasts through the app's receiver and push service and checks what follows. A
 * notice for the logged-in user with receiving on is stored. An alert wakes the screen and posts
 * notification 101, and tapping it opens the notice list. Pushes for another student, another
 * program or with receiving off are dropped. The last test drives NoticePage: newest first, only
 * this user's rows, live updates when a push arrives, and delete-all.
 */
package com.bririria.libplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PushNoticeTest extends ServerTestBase {

    /** The push service's RECEIVE broadcast, handed by the receiver to GCMIntentService and run. */
    private void push(String program, String schoolno, String type, String msg) throws Exception {
        // Clearing first makes getNextStartedService return this push's service start rather than
        // an earlier one.
        shadowOf((Application) app).clearStartedServices();
        // setPackage limits the broadcast to this app's receiver. The extras carry the program,
        // target school number, type and message that the service filters on.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("program", program).putExtra("schoolno", schoolno).putExtra("type", type)
                .putExtra("msg", msg).putExtra("sender", "admin").putExtra("bseqno", "7"));
        // Running the main looper delivers the broadcast, and the receiver then starts
        // GCMIntentService.
        idle(0);
        Intent toService = shadowOf((Application) app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), toService.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the service is built, created
        // and given the intent here.
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class, toService).create().startCommand(0, 1).get();
        // IntentService handles intents on its own looper, which is read by reflection. Idling
        // that looper runs onHandleIntent and so onMessage.
        shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
        // When MsgAlert reads true, this polls up to 100 times at 10 ms, about one second, until a
        // wake lock exists, idling the main looper each time. When it reads false, the loop ends
        // at once.
        for (int i = 0; i < 100 && pref("MsgAlert") && ShadowPowerManager.getLatestWakeLock() == null; i++) {
            Thread.sleep(10);
            idle(0);
        }
    }

    /**
     * A key that was never stored reads as false.
     */
    private boolean pref(String key) {
        return app.getSharedPreferences("Config", Activity.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * Reads this user's stored notices through a new DBAdapter on the same database.
     */
    private ArrayList<Info> stored() {
        return new DBAdapter(app).getInfoBySchoolNo(ID);
    }

    /**
     * Returns notification 101, or null when none is posted.
     */
    private Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101);
    }

    @Test
    public void aPushNoticeIsStoredWakesTheScreenAndATapOpensTheNoticeList() throws Exception {
        MainActivity main = startLoggedIn();
        push("libplus", ID, "1", "예약한 좌석의 배정 시간이 되었습니다.");

        // The notice is stored once, with its message unchanged.
        assertEquals(1, stored().size());
        assertEquals("예약한 좌석의 배정 시간이 되었습니다.", stored().get(0).getMsg());
        // The alert holds the wake lock and sets FLAG_TURN_SCREEN_ON on the main menu's window.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON) != 0);
        // After 10 s of looper time the lock is no longer held.
        idle(10000);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // The tap targets MainActivity with CLEAR_TOP and SINGLE_TOP, so it reaches the running
        // menu as a new intent, which then starts NoticePage.
        Intent tap = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, tap.getFlags());
        mainController.newIntent(tap);
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(NoticePage.class.getName(), list.getComponent().getClassName());
        NoticePage page = Robolectric.buildActivity(NoticePage.class, list).setup().get();
        assertEquals(1, ((ListView) page.findViewById(R.id.viewList)).getCount());
        assertNotNull("opened from the notification, it stays", notification());
    }

    @Test
    public void pushesForOthersOrWhileReceivingIsOffAreNotStoredAndAlertsOffPostsNone() throws Exception {
        // These three pushes target another student, another program, and a user with receiving
        // off; none is stored.
        startLoggedIn();
        push("libplus", "20235678", "0", "다른 학생");
        push("other", ID, "0", "다른 앱");
        app.getSharedPreferences("Config", Activity.MODE_PRIVATE).edit().putBoolean("ReceiveMsg", false).commit();
        push("libplus", ID, "0", "수신 끔");
        assertEquals(0, stored().size());

        // With receiving on but alerts off, the notice is stored, but no notification is posted
        // and no wake lock is taken.
        app.getSharedPreferences("Config", Activity.MODE_PRIVATE).edit()
                .putBoolean("ReceiveMsg", true).putBoolean("MsgAlert", false).commit();
        push("libplus", ID, "0", "알림 끔");
        assertEquals(1, stored().size());
        assertNull(notification());
        assertNull(ShadowPowerManager.getLatestWakeLock());
    }

    @Test
    public void theNoticeListShowsTheUsersNoticesNewestFirstRefreshesAndDeletes() throws Exception {
        MainActivity main = startLoggedIn();
        DBAdapter db = new DBAdapter(app);
        // One row for this user and one for another student are inserted directly; the push then
        // adds a second row for this user.
        db.insertInfo("1", ID, "첫 알림", "", "admin", "1");
        Thread.sleep(2);
        db.insertInfo("0", "20235678", "다른 학생 알림", "", "admin", "2");
        push("libplus", ID, "0", "둘째 알림");
        assertNotNull(notification());

        // Opening the list from the menu cancels notification 101.
        main.findViewById(R.id.btnNotice).performClick();
        NoticePage page = Robolectric.buildActivity(NoticePage.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertNull("opened from the menu, notification 101 is cancelled", notification());
        ListView lv = page.findViewById(R.id.viewList);
        idle(10);
        // Only this user's two rows are listed, so the empty-list text is hidden.
        assertEquals(2, lv.getCount());
        assertEquals(View.GONE, page.findViewById(R.id.tvNothing).getVisibility());
        assertEquals("둘째 알림", ((TextView) lv.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // The pushed row has type 0, and its btnSend is invisible. The older row was inserted with
        // a first argument of 1, and its btnSend opens a WebPage.
        assertEquals(View.INVISIBLE, lv.getChildAt(0).findViewById(R.id.btnSend).getVisibility());
        View first = lv.getChildAt(1);
        // The time shows getTimeFormat2 of the stored milliseconds. Index 1 is the older row
        // because the lists are newest first.
        assertEquals(BasicInfo.getTimeFormat2(Long.parseLong(stored().get(1).getDate())),
                ((TextView) first.findViewById(R.id.time)).getText().toString());
        first.findViewById(R.id.btnSend).performClick();
        assertEquals(WebPage.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A push while the page is open puts the new row at the top without a refresh. The
        // adapter's items are the message strings.
        push("libplus", ID, "0", "셋째 알림");
        idle(10);
        assertEquals(3, lv.getCount());
        assertEquals("셋째 알림", lv.getAdapter().getItem(0));
        page.refreshList();
        assertEquals("a refresh keeps the rows in the list", 3, lv.getCount());

        // Menu item 1 deletes every notice for this user. The other student's row stays, leaving
        // one row in the table.
        shadowOf(page).clickMenuItem(1);
        assertEquals(0, lv.getCount());
        assertEquals(0, stored().size());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvNothing).getVisibility());
        assertEquals(1, db.getAllInfo().size());
    }
}
