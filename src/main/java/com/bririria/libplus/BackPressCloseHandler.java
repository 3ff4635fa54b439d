package com.bririria.libplus;

import android.app.Activity;
import android.widget.Toast;

public class BackPressCloseHandler {
    private static long backKeyPressedTime = 0;
    private static Toast toast;

    private static Activity activity;
 
    public BackPressCloseHandler(Activity context) {
        this.activity = context;
    }
 
    public static void onBackPressed() {
        if (System.currentTimeMillis() > backKeyPressedTime + 2000) {
            backKeyPressedTime = System.currentTimeMillis();
            showGuide();
            return;
        }
        if (System.currentTimeMillis() <= backKeyPressedTime + 2000) {
            activity.finish();
            toast.cancel();
        }
    }
 
    private static void showGuide() {
        toast = Toast.makeText(activity,
                "'뒤로'버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT);
        toast.show();
    }
}
