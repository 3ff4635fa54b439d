/*
 * Keeps the app's process-wide state in static fields (login identity, settings flags, feature
 * toggles, last server message) and puts each server call behind a blocking helper. Each helper
 * starts its own Thread subclass, joins it, then reads that thread's mResult, which holds the
 * response lines joined together or the literal "TimeOut" after any exception. getUrl picks the
 * Wi-Fi URL or the Server_URL route from m_Use_Wifi, and ids pass through getSessionId before
 * entering a query string. CheckMenu, CheckSchoolNo and SetRegDeviceInfo then parse the JSON reply
 * and write the results back into these static fields.
 */
package com.bririria.libplus;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat") 
public class BasicInfo {
    public static final String PROJECT_ID = "";
    /**
     * SetRegDeviceInfo copies this value into the thread when it is called, so the value present
     * at that moment is the one sent.
     */
    public static String RegistrationId = "";
    public static String GCM_INTENT_FILTER = "com.cobus.GCM_INTENT_FILTER";
    /**
     * Prefix that getSessionId places in front of each value before encoding it.
     */
    public static String SESSION_ID = "SESSION_PREFIX_PLACEHOLDER";
    /**
     * Last server message: "TimeOut" after a failed request, otherwise the reply's ErrMsg or
     * comment field, or empty when the reply could not be read as JSON.
     */
    public static String m_Return_MSG = "";

    /**
     * Host prefix for the non-Wi-Fi route; getUrl reads it on every call, so a change applies from
     * the next request.
     */
    public static String Server_URL = "";
    private static String Server_URL2 = "http://10.29.20.86:5300";
    public static String _Check_School_URL = "/LIBPLUS_BOOKING/checkUser.do?";
    public static String _Assign_URL = "/LIBPLUS_BOOKING/index.jsp";
    public static String _Booking_URL = "/LIBPLUS_BOOKING/index.jsp";
    public static String _Status_URL = "/LIBPLUS_BOOKING/index.jsp";
    public static String _Extra_Booking_URL = "/LIBPLUS_BOOKING/index.jsp";
    public static String _FavoriteSeat_Assign_URL = "/LIBPLUS_BOOKING/index.jsp";
    public static String _Get_Notice_URL = "/LIBPLUS_BOOKING/checkNotice.do";
    public static String _Device_Info_URL = "/LIBPLUS_BOOKING/setDevice.do?";
    
    public static String _Favorite_Seat_URL = "/LIBPLUS_BOOKING/checkFavorite.do?";
    
    public static String _Check_Enable_Menu_URL = "/LIBPLUS_BOOKING/checkMobileBtnOpt.do";
    
    public static String _Get_School_Info = "http://school-info.example/LIBPLUS_INFO/libPackage.do";
    
    /**
     * The *_Wifi URLs are concatenated once when the class loads, so later changes to Server_URL
     * or the path fields do not reach them.
     */
    public static String _Check_School_URL_Wifi = Server_URL2 + _Check_School_URL;
    public static String _Assign_URL_Wifi = Server_URL2 + _Assign_URL;
    public static String _Booking_URL_Wifi = Server_URL2 + _Booking_URL;
    public static String _Status_URL_Wifi = Server_URL2 + _Status_URL;
    public static String _Extra_Booking_URL_Wifi = Server_URL2 + _Extra_Booking_URL;
    public static String _FavoriteSeat_Assign_URL_Wifi = Server_URL2 + _FavoriteSeat_Assign_URL;
    public static String _Get_Notice_URL_Wifi = Server_URL2 + _Get_Notice_URL;
    public static String _Device_Info_URL_Wifi = Server_URL2 + _Device_Info_URL;
    public static String _Favorite_Seat_URL_Wifi = Server_URL2 + _Favorite_Seat_URL;
    public static String _Check_Enable_Menu_URL_Wifi = Server_URL2 + _Check_Enable_Menu_URL;
    
    /**
     * Login_ID and m_UserName are filled from the schoolNo and userName fields of a successful
     * CheckSchoolNo reply.
     */
    public static String Login_ID = "";
    public static String Login_PW = "";
    public static String m_SchoolName = "";
    public static String m_UserName = "";
    
    public static int  m_Width = 0;
    public static int  m_Height = 0;
    public static Boolean m_IsSaveLogin = true;
    public static Boolean m_bAutoLogin = false;
    /**
     * m_ReceiveMsg and m_Alert_On mirror the ReceiveMsg and MsgAlert preferences that ConfigPage
     * writes.
     */
    public static Boolean m_ReceiveMsg = false;
    public static Boolean m_Alert_On  = false;
    /**
     * Chooses between the *_Wifi URLs and Server_URL plus path in getUrl.
     */
    public static Boolean m_Use_Wifi = false;
    
    /**
     * When true, CheckMenu turns NFC and QR on whatever the server replies.
     */
    public static Boolean m_Test = false;
    
    /**
     * Feature toggles start enabled and keep these values until CheckMenu overwrites them; NFC and
     * QR start off.
     */
    public static Boolean m_Enable_SeatAssign = true;
    public static Boolean m_Enable_SeatBooking = true;
    public static Boolean m_Enable_Status = true;
    public static Boolean m_Enable_ExtraSeatBooking = true;
    public static Boolean m_Enable_Notice = true;
    
    public static Boolean m_Enable_Nfc = false;
    public static Boolean m_Enable_QR = false;
    
    
    /**
     * Formats as eight digits, four-digit year then two-digit month and day, in the device's
     * default time zone; a new formatter per call means no SimpleDateFormat is shared between
     * threads.
     */
    public static String getTimeFormat(long milisec) {
        Date date = new Date(milisec);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        return dateFormat.format(date);
        
    }

    /**
     * Korean display form: month and day followed by 월 and 일, the short weekday in parentheses,
     * then the AM/PM marker and 12-hour time with no leading zero on the hour.
     */
    public static String getTimeFormat2(long milisec) {
        Date date = new Date(milisec);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("M월d일 (E) a h:mm", Locale.KOREA);
        return dateFormat.format(date);
        
    }
    
    /**
     * Joins SESSION_ID and the value, turns the text into bytes and Base64-encodes them with
     * NO_WRAP, so the result has no line breaks and fits in one query-string parameter.
     */
    public static String getSessionId(String _value) {
    	String val = Base64.encodeToString(EncodingUtils.getBytes(SESSION_ID + _value, "BASE64"), Base64.NO_WRAP);
    	return val;
    }
    
    /**
     * Maps a request code to a full URL: 1 user check, 2 assign, 3 booking, 4 status, 5 extra
     * booking, 6 favourite-seat assign, 7 notice, 8 device info, 9 favourite seat, 10 menu
     * options; any other code returns an empty string. For example, mode 9 with m_Use_Wifi false
     * gives Server_URL followed by /LIBPLUS_BOOKING/checkFavorite.do?, and the caller appends its
     * query after the "?". Modes 2 to 6 all resolve to the same index.jsp page.
     */
    public static String getUrl(int mode) {
    	String sUrl = "";
    	if (mode == 1) { // check SchoolNo
    		if(m_Use_Wifi)
    			sUrl = _Check_School_URL_Wifi;
    		else
    			sUrl = Server_URL + _Check_School_URL;
    	} else if (mode == 2) { // Assign (자동좌석 배정)
    		if(m_Use_Wifi)
    			sUrl = _Assign_URL_Wifi;
    		else
    			sUrl = Server_URL + _Assign_URL;
    	} else if (mode == 3) { // Booking (예약)
    		if(m_Use_Wifi)
    			sUrl = _Booking_URL_Wifi;
    		else
    			sUrl = Server_URL + _Booking_URL;
    	} else if (mode == 4) { // status(예약현황)
    		if(m_Use_Wifi)
    			sUrl = _Status_URL_Wifi;
    		else
    			sUrl = Server_URL + _Status_URL;
    	} else if (mode == 5) { // ExtraBooking(동시예약)
    		if(m_Use_Wifi)
    			sUrl = _Extra_Booking_URL_Wifi;
    		else
    			sUrl = Server_URL + _Extra_Booking_URL;
    	} else if (mode == 6) { // Look Assign (자동 좌석 배정(단골자식자리))
    		if(m_Use_Wifi)
    			sUrl = _FavoriteSeat_Assign_URL_Wifi;
    		else
    			sUrl = Server_URL + _FavoriteSeat_Assign_URL;
    	} else if (mode == 7) { // Get Notice Message
    		if(m_Use_Wifi)
    			sUrl = _Get_Notice_URL_Wifi;
    		else
    			sUrl = Server_URL + _Get_Notice_URL;
    	} else if (mode == 8) { // Get device Info
    		if(m_Use_Wifi)
    			sUrl = _Device_Info_URL_Wifi;
    		else
    			sUrl = Server_URL + _Device_Info_URL;
    	} else if (mode == 9) { // Get Favorite Seat Info
    		if(m_Use_Wifi)
    			sUrl = _Favorite_Seat_URL_Wifi;
    		else
    			sUrl = Server_URL + _Favorite_Seat_URL;
    	} else if (mode == 10) { // Get Check Menu
    		if(m_Use_Wifi)
    			sUrl = _Check_Enable_Menu_URL_Wifi;
    		else
    			sUrl = Server_URL + _Check_Enable_Menu_URL;
    	}
    	
    	return sUrl;
    }
    
    /**
     * Blocks until CheckMenuThread finishes, then reads the mobileBtnOpt array and sets each
     * toggle true only when its field is the string "1". Every array element overwrites the same
     * flags, so the last element wins, and an empty array changes nothing. A "TimeOut" result or a
     * missing field throws JSONException, which is swallowed, so flags already written stay and
     * the rest keep their earlier values.
     */
    public static void CheckMenu() {
    	CheckMenuThread thr = new CheckMenuThread();
    	thr.start();
    	String str = "";
    	try {
			// join holds the caller for the length of the request, within the 10-second connect
			// timeout and 10-second per-read timeout, and makes the worker's mResult visible to
			// this thread.
			thr.join();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
    	str = thr.mResult;
    	
    	try {
    		JSONObject jObject = new JSONObject(str);
    		JSONArray result = jObject.getJSONArray("mobileBtnOpt");
    		for(int i=0;i<result.length();i++){
				
    			JSONObject ja = result.getJSONObject(i);
    			
    			String val;
    			val = ja.getString("alarm");
    			if(val.equals("1"))
    				BasicInfo.m_Enable_Notice = true;
    			else 
    				BasicInfo.m_Enable_Notice = false;
    			
    			val = ja.getString("bookingCheck");
    			if(val.equals("1"))
    				BasicInfo.m_Enable_Status = true;
    			else
    				BasicInfo.m_Enable_Status = false;
    				
    			
    			val = ja.getString("groupBooking");
    			if(val.equals("1"))
    				BasicInfo.m_Enable_ExtraSeatBooking = true;
    			else
    				BasicInfo.m_Enable_ExtraSeatBooking = false;
    				
    			
    			val = ja.getString("seatAssign");
    			if(val.equals("1"))
    				BasicInfo.m_Enable_SeatAssign = true;
    			else
    				BasicInfo.m_Enable_SeatAssign = false;
    			
    			val = ja.getString("seatBooking");
    			if(val.equals("1"))
    				BasicInfo.m_Enable_SeatBooking = true;
    			else
    				BasicInfo.m_Enable_SeatBooking = false;
    			
    			// NFC and QR follow m_Test, not the server reply, but only once at least one
    			// element has been read.
    			if(BasicInfo.m_Test) {
    				BasicInfo.m_Enable_Nfc = true;
    				BasicInfo.m_Enable_QR = true;
    			} else {
    				BasicInfo.m_Enable_Nfc = false;
    				BasicInfo.m_Enable_QR = false;
    			}
    		}
    	} catch (JSONException err) {
    	}
    }
    
    /**
     * Sends id and password, both encoded by getSessionId, and returns true only when the reply's
     * result is "1". On success it also stores userName and schoolNo; these are written before
     * ErrMsg is read, so a success reply without ErrMsg still returns true and leaves m_Return_MSG
     * empty.
     */
    public static Boolean CheckSchoolNo(String id, String pwd) {
    	Boolean bRet = false;
    	CheckSchoolThread thr = new CheckSchoolThread();
    	thr.mId = id;
    	thr.mPw = pwd;
    	thr.start();
    	String str = "";
    	try {
			thr.join();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
    	// If the join is interrupted, mResult may still hold its initial value, which fails JSON
    	// parsing, so the method returns false.
    	str = thr.mResult;
    	// A failed request skips parsing and leaves "TimeOut" in m_Return_MSG, so the caller can
    	// tell a network failure from a rejected login.
    	if(str.equals("TimeOut")) {
    		m_Return_MSG = "TimeOut";
    		return bRet;
    	}
    	m_Return_MSG = "";
    	try {
			JSONObject data = new JSONObject(str);
			String result = data.getString("result");
			if(result != null) {
				if(result.equals("1")) {
					bRet = true;
					m_UserName = data.getString("userName");
					Login_ID = data.getString("schoolNo");
				}
			}
			m_Return_MSG = data.getString("ErrMsg");
		} catch (JSONException e) {
		}
    	
    	return bRet;
    }
    
    /**
     * Registers the current RegistrationId for the given id; returns true only when result is "1",
     * and copies the reply's comment field into m_Return_MSG.
     */
    public static Boolean SetRegDeviceInfo(String id) {
    	Boolean bRet = false;
    	RegDeviceThread thr = new RegDeviceThread();
    	thr.mId = id;
    	thr.mReg = RegistrationId;
    	thr.start();
    	String str = "";
    	try {
			thr.join();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
    	str = thr.mResult;
    	
    	if(str.equals("TimeOut")) {
    		m_Return_MSG = "TimeOut";
    		return bRet;
    	}
    	
    	m_Return_MSG = "";
    	try {
			JSONObject data = new JSONObject(str);
			String result = data.getString("result");
			if(result != null) {
				if(result.equals("1")) 
					bRet = true;
			}
			m_Return_MSG = data.getString("comment");
		} catch (JSONException e) {
		}
    	
    	return bRet;
    }
    
    /**
     * Returns the unparsed notice reply, or "TimeOut" if the request failed.
     */
    public static String GetNotice() {
    	String str = "";
    	GetNoticeThread thr = new GetNoticeThread();
    	thr.start();
		try {
			thr.join();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		str = thr.mResult;
    	return str;
    }
    
    /**
     * Returns the unparsed favourite-seat reply for the encoded id, or "TimeOut" on failure.
     */
    public static String GetFavoriteSeat(String id) {
    	String str = "";
    	GetFavoriteSeatThread thr = new GetFavoriteSeatThread();
    	thr.mId = id;
    	thr.start();
		try {
			thr.join();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		str = thr.mResult;
    	return str;
    }
    
    /**
     * Returns the unparsed reply from the fixed _Get_School_Info URL, which m_Use_Wifi does not
     * affect.
     */
    public static String GetSchoolInfoAll() {
    	String str = "";
    	GetSchoolInfoAllThread thr = new GetSchoolInfoAllThread();
    	thr.start();
		try {
			thr.join();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		str = thr.mResult;
    	return str;
    }
    
    /**
     * POSTs an empty form body to _Get_School_Info and keeps the response in mResult.
     */
    public static class GetSchoolInfoAllThread extends Thread {
    	String mResult = "";
    	
    	@Override
		public void run() {
			super.run();
			StringBuilder html = new StringBuilder();
			HttpURLConnection conn = null;
			try {
				URL url = new URL(_Get_School_Info);
				conn = (HttpURLConnection) url.openConnection();
				
				conn.setDefaultUseCaches(false);
				conn.setDoInput(true);							// 서버에서 읽기 모드 지정
				conn.setDoOutput(true);							// 서버로 쓰기 모드 지정
				conn.setRequestMethod("POST");
				conn.setReadTimeout(10000);
				conn.setConnectTimeout(10000);
				conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");
				
				StringBuffer buffer = new StringBuffer();
				
				// The buffer stays empty, so the request body is empty; it is written as EUC-KR
				// and flushed before getInputStream sends the request.
				PrintWriter pw = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(),"euc-kr"));
				pw.write(buffer.toString());
				pw.flush();
				
				// readLine strips line endings and they are not added back, so a reply of several
				// lines arrives as one string.
				BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String line;
				while(true) {
					line = br.readLine();
					if(line == null) break;
					
					html.append(line);
				}
				br.close();
				
				mResult = html.toString();
				
			} catch (Exception e) {
				// Any failure, such as a bad URL, a connect or read timeout, or an HTTP error
				// status thrown by getInputStream, is reported as "TimeOut".
				mResult = "TimeOut";
			} finally {
				// Disconnect runs after success and failure; conn stays null if the URL could not
				// be built or opened.
				if (conn != null) conn.disconnect();
			}
		}
    	
    }
    
    /**
     * GETs the favourite-seat URL (mode 9) with the encoded id as schoolNo, and leaves the body or
     * "TimeOut" in mResult.
     */
    public static class GetFavoriteSeatThread extends Thread {
    	String mResult = "";
    	String mId = "";
    	
    	@Override
		public void run() {
			super.run();
			String sUrl = getUrl(9);
			String id = getSessionId(mId);
			
			// Plain concatenation works because the mode-9 path ends with "?", giving for example
			// Server_URL + /LIBPLUS_BOOKING/checkFavorite.do?schoolNo=<encoded id>.
			String param = String.format("%sschoolNo=%s", sUrl, id);
			StringBuilder html = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			HttpParams params = client.getParams();
			// 10-second connection and socket timeouts cap each wait of the joining caller.
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);
			
			HttpGet method = new HttpGet(param);
			
			try {
				HttpResponse resp = client.execute(method);
				InputStream is = resp.getEntity().getContent();
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				String line;
				
				while(true) {
					line = br.readLine();
					if(line == null) break;
					
					html.append(line);
				}
				br.close();
				
				mResult = html.toString();
			} catch (Exception e) {
				mResult = "TimeOut";
			} finally {
				// Shutting down the connection manager releases the client's connections whether
				// execute succeeded or threw.
				client.getConnectionManager().shutdown();
			}
		}
    }
    
    /**
     * Same POST-and-read steps as GetSchoolInfoAllThread, but the URL comes from getUrl(7) and so
     * follows m_Use_Wifi.
     */
    public static class GetNoticeThread extends Thread {
    	String mResult = "";
    	
    	@Override
		public void run() {
			super.run();
			
			StringBuilder html = new StringBuilder();
			HttpURLConnection conn = null;
			try {
				URL url = new URL(getUrl(7));
				conn = (HttpURLConnection) url.openConnection();
				
				conn.setDefaultUseCaches(false);
				conn.setDoInput(true);							// 서버에서 읽기 모드 지정
				conn.setDoOutput(true);							// 서버로 쓰기 모드 지정
				conn.setRequestMethod("POST");
				conn.setReadTimeout(10000);
				conn.setConnectTimeout(10000);
				conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");
				
				StringBuffer buffer = new StringBuffer();
				
				PrintWriter pw = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(),"euc-kr"));
				pw.write(buffer.toString());
				pw.flush();
				
				BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String line;
				while(true) {
					line = br.readLine();
					if(line == null) break;
					
					html.append(line);
				}
				br.close();
				
				mResult = html.toString();
				
			} catch (Exception e) {
				mResult = "TimeOut";
			} finally {
				if (conn != null) conn.disconnect();
			}
		}
    	
    }
    
    /**
     * GETs the device URL (mode 8) with the raw registration id as device_Uuid, the encoded id as
     * schoolNo and device_Type fixed at 1.
     */
    public static class RegDeviceThread extends Thread {
    	String mResult = "";
    	String mId = "";
    	String mReg = "";
    	@Override
		public void run() {
			super.run();
			String sUrl = getUrl(8);
			String id = getSessionId(mId);
			String reg = mReg;
			String param = String.format("%sdevice_Uuid=%s&schoolNo=%s&device_Type=1", sUrl,reg, id);
			StringBuilder html = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			HttpParams params = client.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);
			
			HttpGet method = new HttpGet(param);
			
			try {
				HttpResponse resp = client.execute(method);
				InputStream is = resp.getEntity().getContent();
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				String line;
				
				while(true) {
					line = br.readLine();
					if(line == null) break;
					
					html.append(line);
				}
				br.close();
				
				mResult = html.toString();
			} catch (Exception e) {
				mResult = "TimeOut";
			} finally {
				client.getConnectionManager().shutdown();
			}
		}
    }
    
    /**
     * POSTs an empty body to the menu-options URL from getUrl(10); CheckMenu parses whatever this
     * leaves in mResult.
     */
    public static class CheckMenuThread extends Thread {
    	String mResult = "";
    	
    	@Override
		public void run() {
			super.run();
			
			StringBuilder html = new StringBuilder();
			HttpURLConnection conn = null;
			try {
				URL url = new URL(getUrl(10));
				conn = (HttpURLConnection) url.openConnection();
				
				conn.setDefaultUseCaches(false);
				conn.setDoInput(true);							// 서버에서 읽기 모드 지정
				conn.setDoOutput(true);							// 서버로 쓰기 모드 지정
				conn.setRequestMethod("POST");
				conn.setReadTimeout(10000);
				conn.setConnectTimeout(10000);
				conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");
				
				StringBuffer buffer = new StringBuffer();
				
				PrintWriter pw = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(),"euc-kr"));
				pw.write(buffer.toString());
				pw.flush();
				
				BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String line;
				while(true) {
					line = br.readLine();
					if(line == null) break;
					
					html.append(line);
				}
				br.close();
				
				mResult = html.toString();
				
			} catch (Exception e) {
				mResult = "TimeOut";
			} finally {
				if (conn != null) conn.disconnect();
			}
		}
    	
    }
    
    
    /**
     * GETs the user-check URL (mode 1) with id and pw each encoded by getSessionId, and leaves the
     * body or "TimeOut" in mResult.
     */
    public static class CheckSchoolThread extends Thread {
    	String mResult = "";
    	String mId = "";
    	String mPw = "";
    	
		@Override
		public void run() {
			super.run();
			String sUrl = getUrl(1);
			String id = getSessionId(mId);
			String pw = getSessionId(mPw);
			// The mode-1 path ends with "?", so this yields Server_URL +
			// /LIBPLUS_BOOKING/checkUser.do?id=<encoded>&pw=<encoded> on the non-Wi-Fi route.
			String param = String.format("%sid=%s&pw=%s", sUrl,id, pw);
			StringBuilder html = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			HttpParams params = client.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);
			
			HttpGet method = new HttpGet(param);
			
			try {
				HttpResponse resp = client.execute(method);
				InputStream is = resp.getEntity().getContent();
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				String line;
				
				while(true) {
					line = br.readLine();
					if(line == null) break;
					
					html.append(line);
				}
				br.close();
				
				mResult = html.toString();
			} catch (Exception e) {
				mResult = "TimeOut";
			} finally {
				client.getConnectionManager().shutdown();
			}
		}
   }
}
