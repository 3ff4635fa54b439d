/*
 * Checks the main menu reached by auto-login. Menu options from the server disable buttons and
 * grey their labels, and today's notices appear in a dialog. A changed login on the server sends
 * the user back to Login. Favourite seats fill up to four slots, and the selected ones open their
 * assignment page. Back asks before quitting.
 */
package com.bririria.libplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends ServerTestBase {

    /**
     * Reads the text of a TextView on the main menu.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void menuOptionsEnableOrGreyOutButtonsAndTodaysNoticesShowInADialog() {
        // With groupBooking and alarm set to 0, the extra-booking button, its image and its label
        // are disabled, and so is the notice button. The other three buttons stay enabled.
        server.menu.put("groupBooking", "0");
        server.menu.put("alarm", "0");
        MainActivity main = startLoggedIn();

        assertFalse(main.findViewById(R.id.btnExtraBooking).isEnabled());
        assertFalse(main.findViewById(R.id.imageView4).isEnabled());
        // A disabled label is drawn in grey, rgb(204, 204, 204).
        assertEquals(Color.rgb(204, 204, 204), ((TextView) main.findViewById(R.id.tvView4)).getCurrentTextColor());
        assertFalse(main.findViewById(R.id.btnNotice).isEnabled());
        assertTrue(main.findViewById(R.id.btnSeatAssign).isEnabled());
        assertTrue(main.findViewById(R.id.btnSeatBooking).isEnabled());
        assertTrue(main.findViewById(R.id.btnStatus).isEnabled());

        // The notice dialog numbers each title, then puts the body on an indented line below it.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1. 열람실 이용 시간 변경\n   시험 기간에는 22시까지 엽니다.",
                shadowOf(notice).getMessage().toString());
    }

    @Test
    public void autoLoginChecksTheSavedLoginAtTheServer() {
        MainActivity main = startLoggedIn();
        // Nothing is started, which means the saved login was accepted and the app stayed on the
        // menu.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("한빛고등학교", text(main, R.id.school_tilte));
        assertEquals("김하늘(" + ID + ")", text(main, R.id.userinfo));

        // Changing the second field of the server's first user makes the saved login fail, so the
        // next start opens Login.
        server.users.get(0)[1] = "changed";
        main = startLoggedIn();
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouriteSeatsFillTheSlotsAndTheSelectedOnesOpenTheirAssignment() {
        MainActivity main = startLoggedIn();
        // Slot 1 shows its seat name, is selected and has white text. Unselected slot 2 is dark
        // red, rgb(153, 0, 0). Slot 4 is empty, and btnMove shows main_text_2 because favourites
        // exist.
        assertEquals("창가 12번", text(main, R.id.txtfavorite1));
        assertTrue(main.findViewById(R.id.favorite1).isSelected());
        assertEquals(Color.WHITE, ((TextView) main.findViewById(R.id.txtfavorite1)).getCurrentTextColor());
        assertFalse(main.findViewById(R.id.favorite2).isSelected());
        assertEquals(Color.rgb(153, 0, 0), ((TextView) main.findViewById(R.id.txtfavorite2)).getCurrentTextColor());
        assertTrue(main.findViewById(R.id.favorite3).isSelected());
        assertEquals("", text(main, R.id.txtfavorite4));
        assertEquals(main.getString(R.string.main_text_2), text(main, R.id.btnMove));

        View panel = main.findViewById(R.id.mainMenuPanel);
        // Changing the second favourite on the server and then pressing btnMove leaves favourite2
        // selected, so opening the panel reads the favourites again.
        server.favorites.get(1)[3] = "1";
        main.findViewById(R.id.btnMove).performClick();
        // 400 ms lets the panel's slide finish.
        idle(400);
        // The open margin is 150 scaled by screen height over 1280. For example, a height of 1280
        // gives 150 and a height of 640 gives 75.
        assertEquals((int) (150 * (BasicInfo.m_Height / 1280.0f)), ((FrameLayout.LayoutParams) panel.getLayoutParams()).topMargin);
        assertTrue(main.findViewById(R.id.favorite2).isSelected());

        // A selected slot opens WebPage with URL 6 and that seat's number in the post parameters.
        main.findViewById(R.id.favorite3).performClick();
        Intent seat = shadowOf(main).getNextStartedActivity();
        assertEquals(WebPage.class.getName(), seat.getComponent().getClassName());
        assertEquals(BasicInfo.getUrl(6), seat.getStringExtra("url"));
        assertEquals("seatNo=C021&tabNm=favorite&schoolNo=", seat.getStringExtra("param"));

        // A second press closes the panel and sets the margin back to 0. It also deselects the
        // slots, so clicking favourite1 then starts nothing.
        main.findViewById(R.id.btnMove).performClick();
        idle(400);
        assertEquals(0, ((FrameLayout.LayoutParams) panel.getLayoutParams()).topMargin);
        assertFalse(main.findViewById(R.id.favorite1).isSelected());
        main.findViewById(R.id.favorite1).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withoutFavouritesTheMoveButtonSaysSo() {
        // With no favourites, btnMove shows main_text_1 and slot 1 stays unselected.
        server.favorites.clear();
        MainActivity main = startLoggedIn();
        assertEquals(main.getString(R.string.main_text_1), text(main, R.id.btnMove));
        assertFalse(main.findViewById(R.id.favorite1).isSelected());
    }

    @Test
    public void backOnTheMainMenuAsksAndConfirmQuits() {
        MainActivity main = startLoggedIn();
        // Back only shows the common_finish2 question; the positive button is what finishes the
        // menu.
        main.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.common_finish2), shadowOf(ask).getMessage().toString());
        assertFalse(main.isFinishing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(main.isFinishing());
    }
}
