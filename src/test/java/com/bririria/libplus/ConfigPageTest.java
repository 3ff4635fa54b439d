/*
 * Opens the settings screen from a logged-in main menu and checks its behaviour. The check boxes
 * write ReceiveMsg and MsgAlert into the Config preferences, and the alert box is disabled while
 * receiving is off. The screen shows version 1.0, home closes only the settings screen, and logout
 * clears AutoLogin and finishes the main menu as well.
 */
package com.bririria.libplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigPageTest extends ServerTestBase {

    @Test
    public void settingsSaveReceivingAndAlertsShowTheVersionAndLogoutEndsAutoLogin() {
        MainActivity main = startLoggedIn();
        main.findViewById(R.id.btnSetting).performClick();
        // The settings screen is built from the intent that the main menu started when btnSetting
        // was clicked.
        ConfigPage page = Robolectric.buildActivity(ConfigPage.class, shadowOf(main).getNextStartedActivity()).setup().get();
        SharedPreferences config = main.getSharedPreferences("Config", Activity.MODE_PRIVATE);
        CheckBox receive = page.findViewById(R.id.chkMessage);
        CheckBox alert = page.findViewById(R.id.chkAlert);
        // Both boxes start checked even though startLoggedIn stores neither ReceiveMsg nor
        // MsgAlert.
        assertTrue(receive.isChecked());
        assertTrue(alert.isChecked());
        assertEquals("1.0", ((TextView) page.findViewById(R.id.tvVersion)).getText().toString());

        // Unchecking receiving stores false and disables the alert box. Checking it again stores
        // true and enables the box again.
        receive.performClick();
        assertFalse(config.getBoolean("ReceiveMsg", true));
        assertFalse(alert.isEnabled());
        receive.performClick();
        assertTrue(config.getBoolean("ReceiveMsg", false));
        assertTrue(alert.isEnabled());
        alert.performClick();
        assertFalse(config.getBoolean("MsgAlert", true));

        page.findViewById(R.id.btnHome).performClick();
        assertTrue(page.isFinishing());
        assertFalse(main.isFinishing());

        // A new settings screen built without an intent must read the saved MsgAlert value of
        // false back into its box.
        page = Robolectric.buildActivity(ConfigPage.class).setup().get();
        assertFalse(((CheckBox) page.findViewById(R.id.chkAlert)).isChecked());
        page.findViewById(R.id.logout).performClick();
        assertFalse(config.getBoolean("AutoLogin", true));
        assertTrue(page.isFinishing());
        // Logout finishes the main menu as well as the settings screen.
        assertTrue(main.isFinishing());
    }
}
