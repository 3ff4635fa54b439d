/*
 * Stand-in for the push service's client library: this project's own small replacement, with
 * only the calls that LibPlus makes. There is no push server here, so register() answers for it.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

public final class GCMRegistrar {
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    private static final String PREFERENCES = "push_registration";

    private GCMRegistrar() {
    }

    /** Push messages need Android 2.2 (API 8) or newer. */
    public static void checkDevice(Context context) {
        if (Build.VERSION.SDK_INT < 8) {
            throw new UnsupportedOperationException("Device must be at least API Level 8");
        }
    }

    /** The app must declare its own C2D_MESSAGE permission and a receiver for pushed messages. */
    public static void checkManifest(Context context) {
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPermissionInfo(packageName + ".permission.C2D_MESSAGE", 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Application does not define permission " + e.getMessage());
        }
        Intent receive = new Intent(ACTION_RECEIVE).setPackage(packageName);
        if (pm.queryBroadcastReceivers(receive, 0).isEmpty()) {
            throw new IllegalStateException("No receiver for action " + ACTION_RECEIVE);
        }
    }

    /** The id stored by the last registration, or "" when the app has none. */
    public static String getRegistrationId(Context context) {
        return preferences(context).getString(EXTRA_REGISTRATION_ID, "");
    }

    /**
     * Answers as the push service would: a new registration id for these senders, stored at once
     * and announced to the app with a REGISTRATION broadcast.
     */
    public static void register(Context context, String... senderIds) {
        String regId = String.join(",", senderIds) + ":" + UUID.randomUUID();
        preferences(context).edit().putString(EXTRA_REGISTRATION_ID, regId).commit();
        context.sendBroadcast(new Intent(ACTION_REGISTRATION).setPackage(context.getPackageName())
                .putExtra(EXTRA_REGISTRATION_ID, regId));
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
