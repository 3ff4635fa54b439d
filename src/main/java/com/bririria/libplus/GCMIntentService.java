/*
 * Receives push messages through the GCM base service, files matching ones as notices in the local
 * database and, when alerts are on, wakes the screen and posts a notification. onMessage checks
 * the action, the program extra, the stored login id and the ReceiveMsg setting before it inserts,
 * and only then looks at MsgAlert. Waking goes through two handlers: wakeUpHandler sets window
 * flags on MainActivity and takes a wake lock, and mTimer releases the lock 10 seconds later. A
 * separate handler, fed by GET_GCM, shows c2dm_msg as a toast and then clears it.
 */
package com.bririria.libplus;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gcm.GCMBaseIntentService;

import java.util.List;

@SuppressLint("HandlerLeak")
public class GCMIntentService extends GCMBaseIntentService {
	private static final String TAG = "===GCMIntentService===";
	String c2dm_msg = null;
	/**
	 * Created on the first accepted message and kept for later ones, so one database handle serves
	 * every insert of this service.
	 */
	private DBAdapter mDb;

	public GCMIntentService() {
		super(CommonUtilities.SENDER_ID);
	}

	/**
	 * Handlers built in field initializers bind to the looper of the thread that constructs the
	 * service, so their messages run there rather than in the thread that calls onMessage.
	 */
	Handler wakeUpHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MainActivity.mActivity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
							| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
							| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
							| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			AlarmWakeLock.wakeLock(MainActivity.mActivity);

			// 10000 ms later mTimer releases the wake lock, so it is held for about ten seconds
			// per alert.
			mTimer.sendEmptyMessageDelayed(0, 10000);
		}

	};

	Handler mTimer = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AlarmWakeLock.releaseWakeLock();
		}
	};

	public void onReceive(Context context, Intent intent) {
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "unregistered = " + registrationId);
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		return super.onRecoverableError(context, errorId);
	}

	// 서버로 부터 메시지를 받으면 호출되는 부분
	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "CONTEXT : = " + context);
		Log.i(TAG, "new message= ");
		String action = intent.getAction();
		if (action.equals("com.google.android.c2dm.intent.RECEIVE")) {
			Bundle extra = intent.getExtras();
			// More than three extras are required before program, schoolno and the other keys are
			// read.
			if (extra.size() > 3) {
				if (extra.getString("program").equals("libplus")) {

					SharedPreferences pref = getSharedPreferences("Config", Context.MODE_PRIVATE);

					// 같은 학번인지 확인 && 메세지 받기 설정을 해놨는지 확인
					if (extra.getString("schoolno").equals(pref.getString("LoginID", "")) && pref.getBoolean("ReceiveMsg", false)) {

						if (mDb == null)
							mDb = new DBAdapter(context);
						// The empty date makes insertInfo store the current time instead; sender
						// goes into the manager_id column.
						mDb.insertInfo(extra.getString("type"), extra.getString("schoolno"), extra.getString("msg"), "",
								extra.getString("sender"), extra.getString("bseqno"));
						
						/** 힙업알림 설정 */
						if (pref.getBoolean("MsgAlert", false)) {

							/** 메인 액티비티가 있으면 별도 쓰레드에서 화면을 깨움 */
							if(MainActivity.mActivity != null) {
								// The thread only posts to wakeUpHandler, so the window work
								// itself runs on the handler's thread.
								Thread wakeUpDisplay = new Thread(new Runnable() {
									public void run() {
										wakeUpHandler.sendEmptyMessage(0);
									}
								});
								wakeUpDisplay.start();
							}

							// Posted even when MainActivity is not alive.
							generateNotification(this, extra.getString("msg"), "", "");

							// 메인액티비티가 살아있을때만 설정 변경
							MainActivity mainActivity = (MainActivity) MainActivity.m_Context;
							if (mainActivity != null) {
								mainActivity.AlarmRefresh();
							}

						} // end msgalert
					}
				
				} // end program
			} // end bundle
		}
	}

	/**
	 * Create a notification to inform the user that server has sent a message.
	 */
	@SuppressWarnings("deprecation")
	private static void generateNotification(Context context, String msg,
			String nick, String sender) {
		int icon = R.drawable.icons_launcher_72;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, msg, when);

		String title = context.getString(R.string.app_name);

		Intent notificationIntent = new Intent(context, MainActivity.class);
		// set intent so it does not start a new activity
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);

		notification.setLatestEventInfo(context, title, msg, intent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// Play default notification sound
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.ledARGB = 0xff00ff00;
		notification.ledOnMS = 300;
		// Green LED, on for 300 ms and off for 20000 ms in each blink cycle.
		notification.ledOffMS = 20000;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;

		// The fixed id 101 makes each new notice replace the previous notification instead of
		// stacking.
		notificationManager.notify(101, notification);

	}

	public static boolean isRunningProcess(Context context,
			String packageName) {
		boolean isRunning = false;
		ActivityManager actMng = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = actMng.getRunningAppProcesses();
		// Stops at the first process whose name equals packageName; no match leaves false.
		for (ActivityManager.RunningAppProcessInfo rap : list) {
		if (rap.processName.equals(packageName)) {
		isRunning = true;
		break;
		}
		}

		return isRunning;
	}
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			
			// 메인 스레드에서 해야하므로 핸들러를 사용함
			Context context = getApplicationContext();
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(context, c2dm_msg, duration);
			toast.show();
			// c2dm_msg is cleared once shown, so a value is displayed by one toast only.
			c2dm_msg = null;
			
		}
	};
	public void GET_GCM() {
		Thread thread = new Thread(new Runnable(){
			public void run(){
				handler.sendEmptyMessage(0);
			}
		}); 
		thread.start();
	}

	public void showMsg(String msg, int option) {
		// option is passed straight through as the toast duration, such as Toast.LENGTH_LONG.
		Toast toast = Toast.makeText(this,msg, option);
		toast.show();
	}
}
