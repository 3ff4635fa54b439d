/*
 * Checks that a BackPressCloseHandler finishes its activity only on a second back press, and that
 * a handler made for another activity leaves that activity running.
 */
package com.bririria.libplus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackPressCloseHandlerTest {

    @Test
    public void aSecondBackPressFinishesOnlyTheHandlersOwnActivity() {
        Activity first = Robolectric.setupActivity(Activity.class);
        Activity second = Robolectric.setupActivity(Activity.class);
        BackPressCloseHandler firstHandler = new BackPressCloseHandler(first);
        // This handler is never pressed; it exists so the test can show that two presses on
        // firstHandler do not finish second.
        new BackPressCloseHandler(second);

        // One press on its own does not finish the activity.
        firstHandler.onBackPressed();
        assertFalse(first.isFinishing());
        firstHandler.onBackPressed();
        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
    }
}
