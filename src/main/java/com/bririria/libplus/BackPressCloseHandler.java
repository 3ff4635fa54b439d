/*
 * Implements a press-back-twice-to-exit rule: a press more than 2000 ms after the last recorded
 * one shows a hint toast and restarts the window, and a press inside that window finishes the
 * activity.
 */
package com.bririria.libplus;

import android.app.Activity;
import android.widget.Toast;

public class BackPressCloseHandler {
    private long backKeyPressedTime = 0;
    private Toast toast;

    private Activity activity;
 
    public BackPressCloseHandler(Activity context) {
        this.activity = context;
    }
 
    public void onBackPressed() {
        if (System.currentTimeMillis() > backKeyPressedTime + 2000) {
            backKeyPressedTime = System.currentTimeMillis();
            showGuide();
            return;
        }
        if (System.currentTimeMillis() <= backKeyPressedTime + 2000) {
            activity.finish();
            // toast is already set here, because entering the window needs an earlier first press
            // that called showGuide.
            toast.cancel();
        }
    }
 
    private void showGuide() {
        toast = Toast.makeText(activity,
                "'뒤로'버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT);
        toast.show();
    }
}
