/*
 * Keeps at most one screen wake lock in a static field: wakeLock drops any earlier lock and then
 * takes a new one that also turns the screen on, and releaseWakeLock lets it go.
 */
package com.bririria.libplus;

import android.content.Context;
import android.os.PowerManager;

// 알림이 오면 화면을 깨우고, releaseWakeLock까지 켜 둔다.

public class AlarmWakeLock {
	/**
	 * Null whenever no lock is held, so calling releaseWakeLock again does nothing.
	 */
	private static PowerManager.WakeLock sWakeLock;

	@SuppressWarnings("deprecation")
	public static void wakeLock(Context context) {
		// Releasing first means a second call never leaves the earlier lock held with nothing left
		// pointing at it.
		releaseWakeLock();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		sWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "LibPlus:AlarmWakeLock");
		// No timeout is given, so the lock stays until releaseWakeLock runs.
		sWakeLock.acquire();
	}

	public static void releaseWakeLock() {
		if (sWakeLock != null) {
			sWakeLock.release();
			sWakeLock = null;
		}
	}
}
