/*
 * Drives the login screen after a first start with nothing saved. openLogin reaches Login through
 * MainActivity's intro and fills in the school, ID and password. send presses the send button and
 * gives the server reply half a second of looper time. The tests cover a successful first login
 * (the saved preferences, device registration and the main menu), failed logins and their toasts,
 * and the privacy terms opened from the agreement text.
 */
package com.bririria.libplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTestBase {
    /**
     * Set by openLogin, which each test calls first.
     */
    MainActivity main;
    Intent toLogin;

    /** Starts the app with nothing saved, lets the intro pass and fills in the Login screen. */
    private Login openLogin(String pw, boolean agree) {
        main = Robolectric.setupActivity(MainActivity.class);
        idle(2000);
        // MainActivity starts Login for a result once the 2 s intro has passed. The request is
        // kept so receiveResult can answer it later.
        toLogin = shadowOf(main).getNextStartedActivityForResult().intent;
        Login login = Robolectric.buildActivity(Login.class, toLogin).setup().get();
        ((Spinner) login.findViewById(R.id.sp_school)).setSelection(1);
        ((EditText) login.findViewById(R.id.EditText_id)).setText(ID);
        ((EditText) login.findViewById(R.id.EditText_pw)).setText(pw);
        // The agreement box is clicked only when asked, so a test can send without agreeing.
        if (agree) {
            login.findViewById(R.id.chkAgree).performClick();
        }
        // A short idle lets work posted by the field changes and the click run.
        idle(10);
        return login;
    }

    private static void send(Login login) {
        login.findViewById(R.id.send).performClick();
        // Half a second of main-looper time lets the server reply arrive and be handled.
        idle(500);
    }

    @Test
    public void firstLoginSavesItRegistersTheDeviceAndShowsTheMainMenu() {
        Login login = openLogin(PW, true);
        Spinner schools = login.findViewById(R.id.sp_school);
        // The server lists two schools, and position 1, which openLogin selects, is 새솔중학교.
        assertEquals(2, schools.getCount());
        assertEquals("새솔중학교", schools.getSelectedItem());

        send(login);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Robolectric does not deliver activity results by itself, so Login's result is handed to
        // MainActivity here.
        shadowOf(main).receiveResult(toLogin, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        idle(100);

        SharedPreferences config = main.getSharedPreferences("Config", Activity.MODE_PRIVATE);
        assertEquals(ID, config.getString("LoginID", ""));
        assertEquals(PW, config.getString("LoginPW", ""));
        assertEquals("새솔중학교", main.getSharedPreferences("Login", Activity.MODE_PRIVATE).getString("SchoolName", ""));
        // The device's registration id must reach the server under the user's ID and must not be
        // empty.
        assertEquals(GCMRegistrar.getRegistrationId(main), server.devices.get(ID));
        assertFalse(server.devices.get(ID).isEmpty());
        // The main menu shows the chosen school, and the name followed by the ID in parentheses.
        assertEquals("새솔중학교", ((TextView) main.findViewById(R.id.school_tilte)).getText().toString());
        assertEquals("김하늘(" + ID + ")", ((TextView) main.findViewById(R.id.userinfo)).getText().toString());
    }

    @Test
    public void loginFailuresShowWhyAndKeepTheLoginScreen() {
        Login login = openLogin("wrong", true);
        send(login);
        // A wrong password shows this toast and keeps the login screen open.
        assertEquals("학번 또는 비밀번호가 맞지 않습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        ((CheckBox) login.findViewById(R.id.chkAgree)).setChecked(false);
        ((EditText) login.findViewById(R.id.EditText_pw)).setText(PW);
        // The right password without the agreement box checked shows error_msg2 instead.
        send(login);
        assertEquals(login.getString(R.string.error_msg2), ShadowToast.getTextOfLatestToast());

        ((CheckBox) login.findViewById(R.id.chkAgree)).setChecked(true);
        // With the server stopped the request times out, and the screen stays open.
        server.stop();
        send(login);
        assertEquals("서버 응답 초과", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        // A new Login screen opened while the server is down loads no schools and says so in a
        // toast.
        Login again = Robolectric.buildActivity(Login.class, toLogin).setup().get();
        assertEquals(0, ((Spinner) again.findViewById(R.id.sp_school)).getCount());
        assertEquals("학교 목록을 불러오지 못했습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePrivacyLinkShowsTheTermsUntilClosed() {
        Login login = openLogin(PW, false);
        // Clicking the agreement text starts CheckPrivatePage.
        login.findViewById(R.id.textAgreement).performClick();
        CheckPrivatePage terms = Robolectric.buildActivity(CheckPrivatePage.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals(login.getString(R.string.private_contetns),
                ((TextView) terms.findViewById(R.id.textAgreement)).getText().toString());
        terms.findViewById(R.id.close).performClick();
        assertTrue(terms.isFinishing());
    }
}
