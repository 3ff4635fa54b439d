/*
 * Shows an intro view, then either sends the user through the Login activity or continues with
 * saved credentials, and finally shows the main fragment and today's notices. onCreate schedules
 * mTimer2 after 2000 ms, through mTimerTest when BasicInfo.m_Test first asks about Wi-Fi; mTimer2
 * runs initial and fades the intro out. initial reads saved settings with getConfig and either
 * starts Login for a result or, after a successful auto-login check and a non-empty GCM id, posts
 * mTimer, whose handler runs initial2. onActivityResult saves what Login returned into the
 * "Config" preferences and posts the same mTimer, while a cancelled login closes this activity.
 * The static m_Context and mActivity expose the current instance to other classes.
 */
package com.bririria.libplus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 메인페이지

@SuppressLint("HandlerLeak")
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Request code for Login; onActivityResult handles only this code.
	 */
	static final int LOGIN_COMPLETE = 0;
    /**
     * Set to this instance in onCreate; onBackPressed also builds its dialog with it.
     */
    public static Context m_Context;
    public static Activity mActivity = null;
    final String TAG="MainActivity";
    public static final int FRAGMENT_ONE = 0;
    int mCurrentFragmentIndex;
    View vwIntro;
    
    /**
     * ShowExpire splits its digits 4, 2 and 2 into year, month and day, and CheckDate compares it
     * as a plain integer.
     */
    private int exp_date = 20150906;

    /**
     * Queues initial2 to run after the caller returns, both after auto-login in initial and after
     * a login result.
     */
    Handler mTimer = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			initial2();
		}
	};
	
    /**
     * Runs after the intro delay: initial picks the login path, then the intro view fades out and
     * is hidden.
     */
    Handler mTimer2 = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			initial();
			Animation ani = AnimationUtils.loadAnimation(MainActivity.this, R.anim.fadeout);
			vwIntro.startAnimation(ani);
			vwIntro.setVisibility(View.INVISIBLE);
		}		
	};    
    
    /**
     * Used only by the test dialog buttons: after the Wi-Fi choice it starts the same 2000 ms
     * intro delay as the normal path.
     */
    Handler mTimerTest = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			mTimer2.sendEmptyMessageDelayed(0, 2000);
		}		
	};
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        vwIntro = findViewById(R.id.intropage);        
        

        m_Context = this;
        MainActivity.mActivity=this;


        // In test mode the intro delay starts only after one of the two dialog buttons sets
        // BasicInfo.m_Use_Wifi.
        if (BasicInfo.m_Test)
        {
            AlertDialog alert = new AlertDialog.Builder(m_Context, AlertDialog.THEME_DEVICE_DEFAULT_DARK).create();
            alert.setTitle("테스트 선택");
            alert.setMessage("사내 Wifi를 사용하십니까?");
            alert.setButton(DialogInterface.BUTTON_NEGATIVE, "아니오", new DialogInterface.OnClickListener() {
    	        @Override
    	        public void onClick(DialogInterface dialog, int which) {
    	        	BasicInfo.m_Use_Wifi = false;
    	        	mTimerTest.sendEmptyMessageDelayed(0, 100);
    	        }
            });
            alert.setButton(DialogInterface.BUTTON_POSITIVE, "예", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	BasicInfo.m_Use_Wifi = true;
	            	mTimerTest.sendEmptyMessageDelayed(0, 100);
	            }
	        });
            
            alert.setIcon(R.drawable.icons_launcher_72);
    	    alert.show();
        }
        else
        	mTimer2.sendEmptyMessageDelayed(0, 2000);

        
        // Screen width and height in pixels are kept in BasicInfo statics.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        BasicInfo.m_Width = metrics.widthPixels;
        BasicInfo.m_Height = metrics.heightPixels;
    }
    
    @Override
    protected void onNewIntent(Intent intent){
        // Any new intent delivered to this activity opens NoticePage with noti_delete set to "no",
        // whatever the intent carries.
        Intent intent4 = new Intent(this, NoticePage.class);
        intent4.putExtra("noti_delete", "no");
        startActivity(intent4);
    }    
    
	public void initial()
	{       
        // Each path that cannot confirm a login starts Login with LOGIN_COMPLETE, so the flow
        // continues in onActivityResult.
        if(!getConfig()){
            Intent intent = new Intent(this, Login.class);//등록이 되어 있지 않으면 login 페이지를 띄운다.
            startActivityForResult(intent, LOGIN_COMPLETE);
        }else{//등록이 되어있으면
        	
            // Auto-login needs the AutoLogin flag and a non-empty saved ID; the saved ID and
            // password go to CheckSchoolNo at the Server_URL that getConfig just set.
            if(BasicInfo.m_bAutoLogin && !BasicInfo.Login_ID.equals("")){//자동로그인이 체크 되어 있으면
            	
                if(!BasicInfo.CheckSchoolNo(BasicInfo.Login_ID, BasicInfo.Login_PW)){//로그인이 맞는지 서버에서 체크한다.
                    Intent intent = new Intent(this, Login.class);//틀리면 login페이지로 이동
                    startActivityForResult(intent, LOGIN_COMPLETE);
                }else{//정상이면 GCM 등록
                	
                    GCMRegistrar.checkDevice(this);
                    GCMRegistrar.checkManifest(this);
                    String reg_ids = GCMRegistrar.getRegistrationId(this);
                    // An empty GCM id forces a fresh login, where Login starts registration.
                    if(reg_ids.equals("")){//등록이 되어 있지 않으면
                        Toast toast = Toast.makeText(this, "키값 오류 재로그인 필요", Toast.LENGTH_SHORT);
                        toast.show();
                        Intent intent = new Intent(this, Login.class);
                        startActivityForResult(intent, LOGIN_COMPLETE);
                    }else{
                        BasicInfo.RegistrationId  = reg_ids;
                        // With a verified login and a GCM id, the main screen is built through
                        // mTimer.
                        mTimer.sendEmptyMessageDelayed(0, 100);
                    }
                }

            }else{//자동로그인 안되어 있으면 login페이지로
                Intent intent = new Intent(this, Login.class);
                startActivityForResult(intent, LOGIN_COMPLETE);
            }
           
        }
	}

    
    private void ShowExpire()
    {
	    AlertDialog alert = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK).create();
	    alert.setTitle("앱 사용기한 안내");
	    String temp = String.valueOf(exp_date);
	    // exp_date must have eight digits for substring(0,4), (4,6) and (6,8) to succeed.
	    String text = "현재 버전은 데모용 버전으로 " + temp.substring(0, 4) + "년 " + temp.substring(4, 6) + "월 " + temp.substring(6, 8) + "일 까지 사용가능합니다.";
	    alert.setMessage(text);
	    alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.common_confirm), new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	        }
	    });
	    alert.setIcon(R.drawable.icons_launcher_72);
	    alert.show();   	
    }
    
    private void ShowNotice(String msg)
    {
    	String text = "";
    	
    	try
    	{
			// Each noticeToday item becomes a numbered title line and an indented contents line,
			// with a blank line between items; two items give "1. t1\n   c1\n\n2. t2\n   c2".
			JSONObject data = new JSONObject(msg);					
			JSONArray array = data.getJSONArray("noticeToday");
			
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject inside = array.getJSONObject(i);				

				text += String.valueOf(i + 1) + ". " + inside.getString("title");
				text += "\n   " + inside.getString("contents"); 
				
				if (i < array.length() - 1) text += "\n\n";
			}				    		
    	}
    	catch (JSONException e)
    	{}			
    	
    	// A JSON error keeps whatever text was built before it; a missing or empty list leaves
    	// text empty and no dialog is shown.
    	if (!text.isEmpty())
    	{
		    AlertDialog alert = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK).create();
		    alert.setTitle(getString(R.string.common_notice));
		    alert.setMessage(text);
		    alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.common_confirm), new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		        }
		    });
		    alert.setIcon(R.drawable.icons_launcher_72);
		    alert.show();   		
    	}
    }
    
    public void initial2()
    {
    	// Always shows FRAGMENT_ONE, then loads menu data and notices.
    	mCurrentFragmentIndex = FRAGMENT_ONE;
    	fragmentReplace(mCurrentFragmentIndex);
    	BasicInfo.CheckMenu();
    	
    	String sWord = BasicInfo.GetNotice();						
		// The notice dialog is skipped when GetNotice returns "TimeOut".
		if (!sWord.equals("TimeOut")) ShowNotice(sWord);
    }        
    
    public Boolean CheckDate()
    {
    	Boolean value = false;
    	long time = System.currentTimeMillis();
    	// The current time is formatted by BasicInfo.getTimeFormat and parsed as an int for
    	// comparison with exp_date.
    	int now = Integer.valueOf(BasicInfo.getTimeFormat(time));
    	if (exp_date < now)
    	{
    		value = true;
    	}
    	
    	// Returns true once now exceeds exp_date; while not expired, ShowExpire appears when now
    	// is within 7 of exp_date as integers.
    	if (!value && exp_date - 7 < now) ShowExpire();
    	
    	return value;    		
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added, so the options menu stays empty.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
	}
    
    // 현재 config값을 가지고 온다.
    public Boolean getConfig(){
    	Boolean b;
        SharedPreferences pref2 = getSharedPreferences("Login", Activity.MODE_PRIVATE);
        String SName = pref2.getString("SchoolName", ""); // Login페이지에서 쓰는 값이다.
	    String SIP = pref2.getString("SchoolIP", "");
	    
	    // Returns false only when both SchoolName and SchoolIP are empty; if either is set, the
	    // server address and school name come from them.
	    if (SName != null && SName.isEmpty() && SIP != null && SIP.isEmpty())
	    {
	        return false;
	    }
	    else
	    {
			BasicInfo.Server_URL = "http://" + SIP;
			BasicInfo.m_SchoolName = SName;

	    	b = true;
	    }
	    
        // Credentials and message settings live in the separate "Config" preferences, which
        // onActivityResult writes.
        SharedPreferences pref = getSharedPreferences("Config", Activity.MODE_PRIVATE);//현재 값 받아오기

        // 메시지수신 on off on입니다.
        if(!pref.contains("ReceiveMsg")){
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("ReceiveMsg", true);
            editor.commit();
        }
        // 메시지알림 on off  on입니다.
        if(!pref.contains("MsgAlert")){
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("MsgAlert", true);
            editor.commit();
        }

        // These statics feed the auto-login decision in initial.
        BasicInfo.Login_ID = pref.getString("LoginID", "");
        BasicInfo.Login_PW = pref.getString("LoginPW", "");
        BasicInfo.m_bAutoLogin = pref.getBoolean("AutoLogin", false);
        BasicInfo.m_ReceiveMsg = pref.getBoolean("ReceiveMsg", false);
        BasicInfo.m_Alert_On = pref.getBoolean("MsgAlert", false);
        
        return b;
    }
    
	// Login 액티비티의 결과를 받는다.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode) {
        case LOGIN_COMPLETE:

            // Leaving Login without RESULT_OK, for example with back, closes this activity as
            // well.
            if (resultCode != RESULT_OK) {
                finish();
            } else {
                // data is read only on RESULT_OK, which Login sets together with its extras.
                BasicInfo.Login_ID = data.getStringExtra("id");
                SharedPreferences pref = getSharedPreferences("Config", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();

                editor.putBoolean("AutoLogin", data.getBooleanExtra("UseAutoLogin", false));
                editor.putString("LoginID", data.getStringExtra("id"));
                editor.putString("LoginPW", data.getStringExtra("pw"));
                editor.putString("SchoolName", data.getStringExtra("SchoolName"));
                editor.commit();               

                BasicInfo.m_bAutoLogin = data.getBooleanExtra("UseAutoLogin", false);
                BasicInfo.m_SchoolName = data.getStringExtra("SchoolName");
                
                // initial2 is only queued here, so the registration steps below run first and
                // initial2 follows 100 ms later.
                mTimer.sendEmptyMessageDelayed(0, 100);
                        
                // Login may finish with an empty registration id, so it is read again before
                // SetRegDeviceInfo is called with the ID.
                if (BasicInfo.RegistrationId.equals(""))
                {
                	BasicInfo.RegistrationId = GCMRegistrar.getRegistrationId(this);                	
                }
                
                BasicInfo.SetRegDeviceInfo(data.getStringExtra("id"));
            }
			break;

		default:
			break;
		}
	}
	
	public void fragmentReplace(int reqNewFragmentIndex) {

		Fragment newFragment = null;

		Log.d(TAG, "fragmentReplace " + reqNewFragmentIndex);

		newFragment = getFragment(reqNewFragmentIndex);

		// replace fragment
		final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// getFragment returns a new OneFragment only for FRAGMENT_ONE and null otherwise;
		// commitAllowingStateLoss lets the commit go through from handler callbacks even after the
		// state is saved, where commit would throw.
		transaction.replace(R.id.ll_fragment, newFragment);

		// Commit the transaction
		transaction.commitAllowingStateLoss();
		mCurrentFragmentIndex = reqNewFragmentIndex;
	}	

	private Fragment getFragment(int idx) {
		Fragment newFragment = null;

		switch (idx) {
		case FRAGMENT_ONE:
			newFragment = new OneFragment();
			break;

		default:
			Log.d(TAG, "Unhandle case");
			break;
		}

		return newFragment;
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.lib_f1:		

				break;
		}
		
	}	
	
    /**
     * Public wrapper that lets callers holding mActivity close this activity.
     */
    public void finish2(){
    	finish();
    }
    
    public void AlarmRefresh()
    {
    	// 알림 목록이 열려 있으면 그 화면의 UI 스레드에서 새로 읽는다.
    	final NoticePage page = (NoticePage) NoticePage.m_Context;
    	// NoticePage.m_Context is cast to NoticePage, so it must hold a NoticePage or null.
    	if (page != null && !page.isFinishing()) {
    		page.runOnUiThread(new Runnable() {
    			public void run() {
    				page.refreshList();
    			}
    		});
    	}
    }
    
    public void MyStatus()
    {
		Intent intentSA = new Intent(this, WebPage.class);
		// Opens WebPage with URL number 4 from BasicInfo.getUrl and a fixed status-tab parameter.
		intentSA.putExtra("url", BasicInfo.getUrl(4));
		intentSA.putExtra("param", "tabNm=status&schoolNo=");
        startActivity(intentSA);    	
    }
    
    public void onResume(){
        super.onResume();
    }
    
    public void onStop(){
        super.onStop();
    }
    
    public void onPause(){
        super.onPause();
    }
    
	public void onBackPressed() {
        // Back does not close the screen directly; only the confirm button calls finish, and
        // cancel just dismisses.
        AlertDialog alert = new AlertDialog.Builder(m_Context, AlertDialog.THEME_DEVICE_DEFAULT_DARK).create();
        alert.setTitle(getString(R.string.common_finish));
        alert.setMessage(getString(R.string.common_finish2));
        alert.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	        }
        });
        alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.common_confirm), new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	        	finish();
	        }
	    });
        alert.setIcon(R.drawable.icons_launcher_72);
	    alert.show();		
	}      
}
