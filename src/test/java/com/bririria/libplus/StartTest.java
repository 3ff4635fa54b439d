/*
 * Checks MainActivity's intro timing with nothing saved: nothing has started at 1.9 s, and by 2.1
 * s Login has been started for a result.
 */
package com.bririria.libplus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void introEndsAfterTwoSecondsAndOpensLoginWithoutSavedLogin() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        // Nothing has started 100 ms before the 2 s mark.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // The extra 200 ms passes the 2 s mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
    }
}
