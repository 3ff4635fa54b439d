package com.bririria.libplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric as the app's host: with the library server stand-in running (ServerTestBase),
 * launches MainActivity as the launcher does, lets the 2 s intro pass and prints what the screen
 * it reaches shows.
 * Run with: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends ServerTestBase {

    @Test
    public void run() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idle(2000);
        Intent next = shadowOf(main).getNextStartedActivity();
        Activity screen = next == null ? main : Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof Spinner) {
            Spinner sp = (Spinner) v;
            for (int i = 0; i < sp.getCount(); i++) {
                System.out.println("Spinner item: " + sp.getItemAtPosition(i));
            }
        } else if (v instanceof TextView) {
            TextView tv = (TextView) v;
            System.out.println(v.getClass().getSimpleName() + ": " + (tv.getText().length() > 0 ? tv.getText() : "[" + tv.getHint() + "]"));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
