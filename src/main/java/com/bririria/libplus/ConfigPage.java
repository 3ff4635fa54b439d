/*
 * Settings screen that shows and edits the message and alert options, shows the app version and
 * handles logout. Each checkbox change is committed to the "Config" preferences and copied into
 * BasicInfo's static flags, and setConfig draws the starting state from those flags.
 */
package com.bririria.libplus;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

public class ConfigPage extends Activity implements View.OnClickListener {

    private Button btnLogout;
    private CheckBox chkMsg;
    private CheckBox chkAlert;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.threefragment);
        
        btnLogout = (Button) findViewById(R.id.logout);
        btnLogout.setOnClickListener(this);
        
        chkMsg = (CheckBox)findViewById(R.id.chkMessage);
        chkMsg.setOnClickListener(this);
        
        chkAlert = (CheckBox)findViewById(R.id.chkAlert);
        chkAlert.setOnClickListener(this);
        
        Button btnEnd = (Button)findViewById(R.id.btnHome);
        btnEnd.setOnClickListener(this);
        
        // setConfig has to run after the checkboxes are looked up, because it uses them.
        setConfig();
        
        // The version label is filled only when MainActivity has stored its context; otherwise it
        // keeps its layout text.
        if(MainActivity.m_Context != null) {
        	PackageManager packageManager = MainActivity.m_Context.getPackageManager();
	    	PackageInfo infor;
			try {
				infor = packageManager.getPackageInfo(MainActivity.m_Context.getPackageName(), PackageManager.GET_META_DATA);
				String version = infor.versionName;
				TextView tv = (TextView)findViewById(R.id.tvVersion);
				tv.setText(version);
			} catch (PackageManager.NameNotFoundException e) {
			}
        }
    }

    /**
     * Only checks boxes and never unchecks them, so the off state comes from the freshly inflated
     * layout; the alert box is enabled only while messages are on.
     */
    public void setConfig() {
    	if(BasicInfo.m_ReceiveMsg) {
    		chkMsg.setChecked(true);
    		chkAlert.setEnabled(true);
    	} else {
    		chkAlert.setEnabled(false);
    	}
    	
    	if(BasicInfo.m_Alert_On)
    		chkAlert.setChecked(true);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnHome:
                finish();
                break;
            // Turning messages off disables the alert box but leaves the stored MsgAlert value and
            // m_Alert_On as they were.
            case R.id.chkMessage:
            	if (((CheckBox) v).isChecked()) {
            		SharedPreferences pref = v.getContext().getSharedPreferences("Config", Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					editor.putBoolean("ReceiveMsg", true);
					editor.commit();
					BasicInfo.m_ReceiveMsg = true;
					chkAlert.setEnabled(true);
        		} else {
            		SharedPreferences pref = getSharedPreferences("Config", Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					editor.putBoolean("ReceiveMsg", false);
					editor.commit();
					BasicInfo.m_ReceiveMsg = false;
					chkAlert.setEnabled(false);
            	}
        		break;
            case R.id.chkAlert:
            	if (((CheckBox) v).isChecked()) {
            		SharedPreferences pref = getSharedPreferences("Config", Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					editor.putBoolean("MsgAlert", true);
					editor.commit();
					BasicInfo.m_Alert_On = true;
        		} else {
            		SharedPreferences pref = getSharedPreferences("Config", Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					editor.putBoolean("MsgAlert", false);
					editor.commit();
					BasicInfo.m_Alert_On = false;
            	}
        		break;
            // Logout clears only AutoLogin; other keys in Config stay. It then asks MainActivity
            // to close through finish2, which assumes m_Context holds the MainActivity itself, and
            // finishes this screen.
            case R.id.logout:
            	SharedPreferences pref = getSharedPreferences("Config", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("AutoLogin", false);
				editor.commit();
				
				if(MainActivity.m_Context != null) {
					((MainActivity) MainActivity.m_Context).finish2();
				}
				finish();
            	break;
            default:
                break;
        }
    }
}
