/*
 * Collects a school, ID and password, checks them against the school server, and returns them to
 * the caller as an activity result. onCreate fills the school spinner in one of two ways: from a
 * fetched list on first run, when no school name and IP are saved in the "Login" preferences, or
 * from the single saved school. It also restores saved credentials and the privacy-consent state.
 * Text and spinner listeners call CheckControl so the send button is enabled only when input is
 * complete. A send click shows the progress circle and posts a delayed message whose handler runs
 * DoLogin, which requires consent, sets BasicInfo.Server_URL, verifies the login and, on success,
 * saves preferences and finishes with RESULT_OK.
 */
package com.bririria.libplus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 로그인 페이지

@SuppressLint("HandlerLeak")
public class Login extends Activity {
	private EditText editId, editpw;
	private Button sendbtn; // button 객체선언
	private TextView tv;

	// 개인정보처리방침 동의 체크박스
	private CheckBox mCheckAgree;
	
	/**
	 * Both are filled from the edit fields on every click and read later by DoLogin, so they hold
	 * the text as it was at click time.
	 */
	private String id = null, pw = null;
    private ProgressBar mProgCircle;
    /**
     * Index into arrInfo of the chosen school; -1 means none is chosen yet, which keeps the send
     * button disabled and makes a send click show error_msg1.
     */
    private int m_nSchool = -1;
    private Spinner spSchool;
    /**
     * True only on the first-run path, where arrInfo holds the fetched schools; DoLogin then takes
     * the IP from arrInfo instead of the saved SchoolIP.
     */
    private Boolean m_bInit = false;
    private ArrayList<SchoolInfo> arrInfo;
    private CheckBox mCheckLogin;
    
    /**
     * Mirrors the consent checkbox; DoLogin refuses to log in while it is false.
     */
    Boolean m_bAgree = false;
    
    List<String> arr = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); //액티비티가 처음 생성될 때 실행되는 함수
        setContentView(R.layout.login); //R.layout.login 파일과 연결한다.
 
		spSchool = (Spinner)findViewById(R.id.sp_school);
        editId = (EditText)findViewById(R.id.EditText_id);
        editpw = (EditText)findViewById(R.id.EditText_pw);
        
        // A change in either field re-evaluates whether the send button may be enabled.
        editId.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				CheckControl();
			}        	
        });
        
        editpw.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				CheckControl();
			}        	
        });
        
        sendbtn = (Button)findViewById(R.id.send);
        // The same listener handles the send button and the agreement text, switching on the view
        // id.
        sendbtn.setOnClickListener(btnClick);        
        mProgCircle = (ProgressBar)findViewById(R.id.progcircle);
        
        // The locale's display-language name picks the underlined label; only the exact string
        // "English" selects the English text.
        final String sLang = getResources().getConfiguration().locale.getDisplayLanguage();
        
        tv = (TextView)findViewById(R.id.textAgreement);
        if (sLang.equals("English"))
        	tv.setText(Html.fromHtml("<u>Personal Information </u>"));
        else
        	tv.setText(Html.fromHtml("<u>개인정보</u>"));
        
        tv.setOnClickListener(btnClick);


	    // MainActivity.getConfig reads the same "Login" preferences and the same SchoolName and
	    // SchoolIP keys.
	    SharedPreferences pref = getSharedPreferences("Login", Activity.MODE_PRIVATE);
	    String SName = pref.getString("SchoolName", "");
	    String SIP = pref.getString("SchoolIP", "");
	    
	    arrInfo = new ArrayList<SchoolInfo>();	    
	    ArrayList<String> arr = new ArrayList<String>();
	    
	    // Both values empty means no school has been saved yet, which is the only case that
	    // fetches the full school list.
	    if (SName != null && SName.isEmpty() && SIP != null && SIP.isEmpty())
	    {
		    m_bInit = true;
		    // GetSchool fills arrInfo before the adapter is built, so spinner positions match
		    // arrInfo indexes one to one.
		    GetSchool();
		    
		    for (int i = 0; i < arrInfo.size(); i++)
		    {
		        arr.add(arrInfo.get(i).getName());
		    }
		    // A selection stores its position as m_nSchool; until the spinner reports one,
		    // m_nSchool stays -1 and sending is blocked.
		    spSchool.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					m_nSchool = position;					
					CheckControl();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
		    });
	    }
	    else
	    {
	    	// With a saved school the spinner shows only that name and is disabled, so the school
	    	// cannot be changed here.
	    	arr.add(SName);
	    	spSchool.setEnabled(false);
	    }
	    
	    
	    ArrayAdapter<String> adapter;
	    adapter = new ArrayAdapter<String> (this, R.layout.spinner_textview, arr);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSchool.setAdapter(adapter);
        spSchool.setPrompt(getString(R.string.login_check_school));
        
        mCheckLogin = (CheckBox)findViewById(R.id.login_auto_check);
        // Auto-login defaults to checked and is replaced by the saved LOGINAUTO value only when
        // BasicInfo.m_IsSaveLogin is set.
        mCheckLogin.setChecked(true);
        if (BasicInfo.m_IsSaveLogin) {
			mCheckLogin.setChecked(pref.getBoolean("LOGINAUTO", false));            	
	        editId.setText(pref.getString("LOGINID", ""));
	        editpw.setText(pref.getString("LOGINPW", ""));
	        // Position 0 is selected in either spinner mode; on the first-run path that is the
	        // first fetched school.
	        spSchool.setSelection(0);
	        m_nSchool = 0;
        }
        else
        {
        	editId.setText("");
        	editpw.setText("");
        	// On the first-run path without saved login, m_nSchool is left for the spinner
        	// listener to set.
        	if (!m_bInit)
        	{
        		spSchool.setSelection(0);
        		m_nSchool = 0;
        	}
        }        
        
        mCheckAgree = (CheckBox)findViewById(R.id.chkAgree);
        // The listener is attached before the saved state is applied, so restoring a checked state
        // fires it and rewrites CHKAGREE and m_bAgree.
        mCheckAgree.setOnCheckedChangeListener(chkAgree);
        mCheckAgree.setChecked(pref.getBoolean("CHKAGREE", false));
        if (mCheckAgree.isChecked()) {
        	m_bAgree = true;
        	// Once consent is stored, the box is locked and both agreement texts are greyed;
        	// otherwise they stay enabled in dark grey.
        	mCheckAgree.setEnabled(false);
        	tv.setTextColor(Color.rgb(152, 152, 152));
	    	TextView tv2 = (TextView) findViewById(R.id.textAgreement2);
	        tv2.setTextColor(Color.rgb(152, 152, 152));
		}
		else
		{
			m_bAgree = false;
			mCheckAgree.setEnabled(true);
			tv.setTextColor(Color.rgb(51, 51, 51));
	    	TextView tv2 = (TextView) findViewById(R.id.textAgreement2);
	        tv2.setTextColor(Color.rgb(51, 51, 51));
		}
				

    	GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		// After register the id is read again and may still be empty;
		// MainActivity.onActivityResult checks for that case once more.
		String reg_ids = GCMRegistrar.getRegistrationId(this);
	// 등록 되었는지 아닌지는 reg_ids를 찍어보면 안다.	
		if(reg_ids.equals("")){
			GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
			BasicInfo.RegistrationId = GCMRegistrar.getRegistrationId(this);

		}else
			BasicInfo.RegistrationId = reg_ids;
		
		// Sets the initial button state from the restored fields and selection.
		CheckControl();
	}

    @Override
    protected  void onDestroy() {
        super.onDestroy(); // 파괴될때
    }    

    private void GetSchool()
    {    	
    	// The list is cleared first, so an exception part way through leaves only the entries
    	// parsed before it, and the toast is shown.
    	arrInfo.clear();
    	try {
    		String sData = BasicInfo.GetSchoolInfoAll();
    		JSONObject data = new JSONObject(sData);
    		
			String result = data.getString("result");
			
			// Entries are added only when the result field is the string "0"; any other value
			// leaves arrInfo and the spinner empty.
			if (result != null && result.equals("0"))
			{
				JSONArray array = data.getJSONArray("schoolInfoList");
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject inside = array.getJSONObject(i);								
					String code = inside.getString("libCode");
					String name = inside.getString("name");
					String ip = inside.getString("ip");
					arrInfo.add(new SchoolInfo(code, name, ip));
				}						
			}
    	}
    	catch (Exception e)
    	{
    		Toast.makeText(this, "학교 목록을 불러오지 못했습니다.", Toast.LENGTH_SHORT).show();
    	}
    }
    
    View.OnClickListener btnClick = new View.OnClickListener() {

	@Override
	public void onClick(View v) {        	
    	// Read on every click, including a click on the agreement text.
    	id = editId.getText().toString();
    	pw = editpw.getText().toString();
    	
		switch (v.getId())
		{
		case R.id.send:
			// The checks run in order: school first, then an empty ID or password, each with its
			// own message.
			if (m_nSchool < 0)
			{
				Toast.makeText(Login.this, getString(R.string.error_msg1), Toast.LENGTH_SHORT).show();		
			}
			else if(id.equals("") || pw.equals(""))//id 또는 pw값이 공백이면
				Toast.makeText(Login.this, getString(R.string.error_msg3), Toast.LENGTH_SHORT).show();	
			else
			{
				mProgCircle.setVisibility(View.VISIBLE);
				// The circle is made visible before returning, so it can be drawn before mTimer
				// runs DoLogin 500 ms later.
				mTimer.sendEmptyMessageDelayed(0, 500);				
			}
			break;
			
		case R.id.textAgreement:
			Intent intent = new Intent(Login.this, CheckPrivatePage.class);
			startActivity(intent);
			break;			
		}
	}
	};
	
	Handler mTimer = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			DoLogin();
		}
	};
	
	private void CheckControl()
	{
		// Enabled only when a school index is set and both fields hold at least one character, for
		// example m_nSchool 0 with ID "a" and password "b".
		if (m_nSchool < 0 || editId.getText().length() < 1 || editpw.getText().length() < 1)
        	sendbtn.setEnabled(false);
		else
			sendbtn.setEnabled(true);
	}
	
	private void DoLogin()
	{
		// Consent is checked here rather than in CheckControl, so the button can be pressed
		// without consent and then shows error_msg2.
		if (!m_bAgree)
		{
			Toast.makeText(Login.this, getString(R.string.error_msg2), Toast.LENGTH_SHORT).show();
			if (mProgCircle.isShown()) mProgCircle.setVisibility(View.INVISIBLE);
		}
		else
		{
			SharedPreferences pref = getSharedPreferences("Login", Activity.MODE_PRIVATE);
		    if (m_bInit)
		    {
				BasicInfo.Server_URL = "http://" + arrInfo.get(m_nSchool).getIP();
		    }
		    else
		    {
		    	String ip = pref.getString("SchoolIP", "");
				BasicInfo.Server_URL = "http://" + ip;
		    }
		    
			if (!BasicInfo.CheckSchoolNo(id, pw))
			{
				mProgCircle.setVisibility(View.INVISIBLE);
				// On failure the circle is hidden and BasicInfo.m_Return_MSG is shown, with the
				// value "TimeOut" replaced by a fixed message.
				if (BasicInfo.m_Return_MSG.equals("TimeOut"))
					Toast.makeText(this, "서버 응답 초과", Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(this, BasicInfo.m_Return_MSG, Toast.LENGTH_SHORT).show();
			}			
			else
			{					
				SharedPreferences.Editor editor = pref.edit();
				// The stored ID comes from BasicInfo.Login_ID, while the stored password is the
				// current field text.
				editor.putString("LOGINID", BasicInfo.Login_ID);
				editor.putString("LOGINPW", editpw.getText().toString());
				editor.putBoolean("LOGINAUTO", mCheckLogin.isChecked());
				String SName;
				String SIP;
			    // On first run the chosen school's name and IP are saved, so the next launch takes
			    // the saved-school path and MainActivity.getConfig returns true.
			    if (m_bInit)
			    {
			    	editor.putString("SchoolName", arrInfo.get(m_nSchool).getName());
					editor.putString("SchoolIP", arrInfo.get(m_nSchool).getIP());
			    	SName = arrInfo.get(m_nSchool).getName();
			    	SIP = arrInfo.get(m_nSchool).getIP();			    	
					BasicInfo.Server_URL = "http://" + arrInfo.get(m_nSchool).getIP();
			    }
			    else
			    {
			    	SName = pref.getString("SchoolName", "");
			    	SIP = pref.getString("SchoolIP", "");
					BasicInfo.Server_URL = "http://" + SIP;
			    }
				editor.commit();
				
				// The caller gets ID, password, school name and auto-login flag as extras;
				// MainActivity.onActivityResult copies them into its "Config" preferences.
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("id",BasicInfo.Login_ID);
				intent.putExtra("pw", pw);
				intent.putExtra("SchoolName", SName);
				intent.putExtra("UseAutoLogin", mCheckLogin.isChecked());
				setResult(Activity.RESULT_OK, intent);
				mProgCircle.setVisibility(View.INVISIBLE);

				finish();
			}	
		}		
	}
	
	// 개인정보처리방침 동의 여부 얻기 & 값 넣기
    CompoundButton.OnCheckedChangeListener chkAgree = new CompoundButton.OnCheckedChangeListener(){

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        	// Every change of the box is written to CHKAGREE at once, and m_bAgree follows the
        	// box's state.
        	SharedPreferences pref = getSharedPreferences("Login", Activity.MODE_PRIVATE);
        	SharedPreferences.Editor editor = pref.edit();
        	editor.putBoolean("CHKAGREE", mCheckAgree.isChecked());
        	if (mCheckAgree.isChecked() == false) {
        		m_bAgree = false;
        	}
    		else
        	{
    			m_bAgree = true;
    		}
	    	editor.commit();
        }
    };	
    
}
