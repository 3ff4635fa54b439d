/*
 * Builds the main menu screen: the school and user header, feature buttons that open WebPage or
 * other activities, and five favorite-seat slots. onCreateView inflates the layout, sizes the two
 * panels from the screen size in BasicInfo, resets the slots and disables features whose BasicInfo
 * flags are off. The slots are filled from BasicInfo.GetFavoriteSeat, which returns JSON;
 * GetFavoriteSeat stores each seat code in strArray, and the same index later builds the booking
 * request. The move button toggles the panel animation, reloading favorites on open and clearing
 * them on close, with the static isLeftExpanded tracking the state.
 */
package com.bririria.libplus;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneFragment extends Fragment implements View.OnClickListener
{
    /**
     * Root view inflated in onCreateView; SetBtnControl looks up its child views in it, so it must
     * be set first.
     */
    private View m_view;
    WebView wv;
    
    private LinearLayout leftMenuPanel;
    private LinearLayout slidingPanel;
    private FrameLayout.LayoutParams slidingPanelParameters;
    private FrameLayout.LayoutParams leftMenuPanelParameters;
    
    Button btnNotice;
    Button btnSeatAssign;
    Button btnStatus;
    Button btnSeatBooking;
    Button btnExtraBooking;
    Button btnNfc;
    Button btnQR;
    
    Button move;
    
	Button ivFv1;
	Button ivFv2;
	Button ivFv3;
	Button ivFv4;
	Button ivFv5;
	
	TextView txtFv1;
	TextView txtFv2;
	TextView txtFv3;
	TextView txtFv4;
	TextView txtFv5;
	
	/**
	 * Seat codes of the favorite slots: index i belongs to slot i + 1 (favorite1 is index 0).
	 */
	private String[] strArray = new String[5];
	
	/**
	 * Static, so the open or closed state is shared by all instances; onCreateView resets it to
	 * false.
	 */
	private static boolean isLeftExpanded;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {	
        m_view = inflater.inflate(R.layout.onefragment, container, false);
        //Parent Controls
        
        TextView txtTitle = (TextView) m_view.findViewById(R.id.school_tilte);
        txtTitle.setText(BasicInfo.m_SchoolName);
        TextView userinfo = (TextView) m_view.findViewById(R.id.userinfo);
        // Header shows the user name followed by the login id in parentheses.
        userinfo.setText(	BasicInfo.m_UserName + "(" + 
        					BasicInfo.Login_ID + ")" );
        
        btnNotice = (Button)m_view.findViewById(R.id.btnNotice);
        btnNotice.setOnClickListener(this);
        btnSeatAssign = (Button)m_view.findViewById(R.id.btnSeatAssign);
        btnSeatAssign.setOnClickListener(this);
        btnStatus = (Button)m_view.findViewById(R.id.btnStatus);
        btnStatus.setOnClickListener(this);
        btnSeatBooking = (Button)m_view.findViewById(R.id.btnSeatBooking); 
        btnSeatBooking.setOnClickListener(this);
        btnExtraBooking = (Button)m_view.findViewById(R.id.btnExtraBooking);
        btnExtraBooking.setOnClickListener(this);
        Button butSetting = (Button)m_view.findViewById(R.id.btnSetting);
	    butSetting.setOnClickListener(this);
	    
	    move = (Button)m_view.findViewById(R.id.btnMove);
        move.setOnClickListener(this);
        
        btnNfc = (Button)m_view.findViewById(R.id.btnNFC);
        btnNfc.setOnClickListener(this);
        btnQR = (Button)m_view.findViewById(R.id.btnQR);
        btnQR.setOnClickListener(this);

        //Child Controls        
		ivFv1 = (Button)m_view.findViewById(R.id.favorite1);
		ivFv1.setOnClickListener(this);
		ivFv2 = (Button)m_view.findViewById(R.id.favorite2);
		ivFv2.setOnClickListener(this);
		ivFv3 = (Button)m_view.findViewById(R.id.favorite3);
		ivFv3.setOnClickListener(this);
		ivFv4 = (Button)m_view.findViewById(R.id.favorite4);
		ivFv4.setOnClickListener(this);
		ivFv5 = (Button)m_view.findViewById(R.id.favorite5);
		ivFv5.setOnClickListener(this);
		
        txtFv1 = (TextView)m_view.findViewById(R.id.txtfavorite1);
        txtFv2 = (TextView)m_view.findViewById(R.id.txtfavorite2);
        txtFv3 = (TextView)m_view.findViewById(R.id.txtfavorite3);
        txtFv4 = (TextView)m_view.findViewById(R.id.txtfavorite4);
        txtFv5 = (TextView)m_view.findViewById(R.id.txtfavorite5);
        
        slidingPanel = (LinearLayout)m_view.findViewById(R.id.mainMenuPanel); 
        slidingPanelParameters = (FrameLayout.LayoutParams) slidingPanel.getLayoutParams();
        // Both panels take the full screen width stored in BasicInfo.m_Width.
        slidingPanelParameters.width = BasicInfo.m_Width;
        // Scales a 50-pixel margin by screen height against 1280: a height of 1920 gives 50 * 1.5
        // = 75.
        int margin = (int)(50 * (BasicInfo.m_Height / 1280.0f));
        slidingPanelParameters.topMargin = margin;
        slidingPanel.setLayoutParams(slidingPanelParameters);
        
        leftMenuPanel = (LinearLayout)m_view.findViewById(R.id.leftMenuPanel); 
        leftMenuPanelParameters = (FrameLayout.LayoutParams) leftMenuPanel.getLayoutParams();
        leftMenuPanelParameters.width = BasicInfo.m_Width;
        leftMenuPanel.setLayoutParams(leftMenuPanelParameters);
        
        // Slot 0 means reset: all five slots start unselected with dark red text before any
        // favorites load.
        SetSeatControl(0, "", "", 0);
        
        // Each new view starts collapsed, so the first move click expands.
        isLeftExpanded = false;
        
        // With seat assignment off the move button is blanked and disabled and favorites are not
        // loaded.
        if(!BasicInfo.m_Enable_SeatAssign) {
        	move.setText("");
        	move.setEnabled(false);
        } else {
        	GetFavoriteSeat(); // Favorite Seat Info
        }
        
        SetBtnControl();
        
        return m_view;
    }
    
    /**
     * For each feature flag in BasicInfo that is off, disables its button and icon and greys its
     * label to rgb(204,204,204); the NFC and QR rows are then hidden whatever their flags.
     */
    private void SetBtnControl(){
    	
    	if(!BasicInfo.m_Enable_SeatAssign) {
        	btnSeatAssign.setEnabled(false);
        	ImageView iv1 = (ImageView)m_view.findViewById(R.id.imageView2);
        	iv1.setEnabled(false);
        	TextView tv1 = (TextView)m_view.findViewById(R.id.tvView2);
        	tv1.setTextColor(Color.rgb(204, 204, 204));
        }
        if(!BasicInfo.m_Enable_SeatBooking) {
        	btnSeatBooking.setEnabled(false);
        	ImageView iv1 = (ImageView)m_view.findViewById(R.id.imageView1);
        	iv1.setEnabled(false);
        	TextView tv1 = (TextView)m_view.findViewById(R.id.tvView1);
        	tv1.setTextColor(Color.rgb(204, 204, 204));
        }
        if(!BasicInfo.m_Enable_Status) {
        	btnStatus.setEnabled(false);
        	ImageView iv1 = (ImageView)m_view.findViewById(R.id.imageView3);
        	iv1.setEnabled(false);
        	TextView tv1 = (TextView)m_view.findViewById(R.id.tvView3);
        	tv1.setTextColor(Color.rgb(204, 204, 204));
        }
        if(!BasicInfo.m_Enable_ExtraSeatBooking) {
        	btnExtraBooking.setEnabled(false);
        	ImageView iv1 = (ImageView)m_view.findViewById(R.id.imageView4);
        	iv1.setEnabled(false);
        	TextView tv1 = (TextView)m_view.findViewById(R.id.tvView4);
        	tv1.setTextColor(Color.rgb(204, 204, 204));
        }
        if(!BasicInfo.m_Enable_Notice) {
        	btnNotice.setEnabled(false);
        	ImageView iv1 = (ImageView)m_view.findViewById(R.id.imageView5);
        	iv1.setEnabled(false);
        	TextView tv1 = (TextView)m_view.findViewById(R.id.tvView5);
        	tv1.setTextColor(Color.rgb(204, 204, 204));
        }
        if(!BasicInfo.m_Enable_Nfc) {
        	btnNfc.setEnabled(false);
        	ImageView iv1 = (ImageView)m_view.findViewById(R.id.imageView6);
        	iv1.setEnabled(false);
        	TextView tv1 = (TextView)m_view.findViewById(R.id.tvView6);
        	tv1.setTextColor(Color.rgb(204, 204, 204));
        }
        if(!BasicInfo.m_Enable_QR) {
        	btnQR.setEnabled(false);
        	ImageView iv1 = (ImageView)m_view.findViewById(R.id.imageView7);
        	iv1.setEnabled(false);
        	TextView tv1 = (TextView)m_view.findViewById(R.id.tvView7);
        	tv1.setTextColor(Color.rgb(204, 204, 204));
        }
        
        // Hidden unconditionally, after their enabled state has already been set above.
        RelativeLayout rl =(RelativeLayout)m_view.findViewById(R.id.rlNfc);
    	rl.setVisibility(View.INVISIBLE);
    	
    	RelativeLayout rl2 =(RelativeLayout)m_view.findViewById(R.id.rlQR);
    	rl2.setVisibility(View.INVISIBLE);
    }
    
    private void GetFavoriteSeat(){	
    	// Clears all five codes first, so slots not present in the new response do not keep old
    	// seat codes.
    	strArray[0] = "";
        strArray[1] = "";
        strArray[2] = "";
        strArray[3] = "";
        strArray[4] = "";
        
    	String str = BasicInfo.GetFavoriteSeat(BasicInfo.Login_ID);
		
		try {

			// The response must be a JSON object with a "favoriteSeat" array; on a JSONException
			// the catch below does nothing, leaving the cleared codes and the current move label.
			JSONObject jsonObject = new JSONObject(str);
			
			JSONArray favoriteSeats = jsonObject.getJSONArray("favoriteSeat");
			
			for (int i = 0; i < favoriteSeats.length(); i++) {
			
				JSONObject jsonItem = favoriteSeats.getJSONObject(i);
			
				String seatcode = jsonItem.getString("seatNo");
				String seatname = jsonItem.getString("nickName");
				// An "assignAble" of 1 marks a slot usable; any other value leaves it unselected.
				int assignable = jsonItem.getInt("assignAble");
				
				// Array item i fills slot i + 1, since SetSeatControl reserves 0 for the reset.
				SetSeatControl(i + 1, seatcode, seatname, assignable);
				
				// The code is kept so a later click on this slot can send it in
				// FavoriteSeatAssign.
				strArray[i] = seatcode;
			}
			
			// The move label tells whether at least one favorite came back.
			if(favoriteSeats.length() > 0){
				move.setText(R.string.main_text_2);
			} else {
				move.setText(R.string.main_text_1);
			}
			
		} catch (JSONException e) {	}
    }
    
    /**
     * Updates one favorite slot by number: 0 resets all five to unselected with dark red text, and
     * 1 to 5 set that slot's title and its selected state from assign. Any other number changes
     * nothing, and the reset keeps the old titles.
     */
    private void SetSeatControl(int no

    		 , String seatcode, String title, int assign){
    	
		
    	// Only assign == 1 counts as assignable; for example 0 or 2 leave the slot unselected.
    	Boolean assignable = false;
		
		if(assign == 1)
			assignable = true;
		
    	if(no == 0) {
			ivFv1.setSelected(false);
			ivFv2.setSelected(false);
			ivFv3.setSelected(false);
			ivFv4.setSelected(false);
			ivFv5.setSelected(false);
			txtFv1.setTextColor(Color.rgb(153, 0, 0));
			txtFv2.setTextColor(Color.rgb(153, 0, 0));
			txtFv3.setTextColor(Color.rgb(153, 0, 0));
			txtFv4.setTextColor(Color.rgb(153, 0, 0));
			txtFv5.setTextColor(Color.rgb(153, 0, 0));
		}
		
    	if(no == 1) {
			// Selected state and white text mark a slot as usable; onClick only acts on selected
			// slots.
			if(assignable){
				ivFv1.setSelected(true);
				txtFv1.setTextColor(Color.WHITE);
			} else {
				ivFv1.setSelected(false);
				txtFv1.setTextColor(Color.rgb(153, 0, 0));
			}
			txtFv1.setText(title);
		}
    	
		if(no == 2) {
			if(assignable){
				ivFv2.setSelected(true);
				txtFv2.setTextColor(Color.WHITE);
			} else {
				ivFv2.setSelected(false);
				txtFv2.setTextColor(Color.rgb(153, 0, 0));
			}
			txtFv2.setText(title);
		}

		if(no == 3) {
			if(assignable){
				ivFv3.setSelected(true);
				txtFv3.setTextColor(Color.WHITE);
			} else {
				ivFv3.setSelected(false);
				txtFv3.setTextColor(Color.rgb(153, 0, 0));
			}
			txtFv3.setText(title);
		}

		if(no == 4) {
			if(assignable){
				ivFv4.setSelected(true);
				txtFv4.setTextColor(Color.WHITE);
			} else {
				ivFv4.setSelected(false);
				txtFv4.setTextColor(Color.rgb(153, 0, 0));
			}
			txtFv4.setText(title);
		}

		if(no == 5) {
			if(assignable){
				ivFv5.setSelected(true);
				txtFv5.setTextColor(Color.WHITE);
			} else {
				ivFv5.setSelected(false);
				txtFv5.setTextColor(Color.rgb(153, 0, 0));
			}
			txtFv5.setText(title);
		}
    }

    @Override
    public void onClick (View v) {
    	
		switch (v.getId () ) {
		
	        case R.id.btnSetting:
	        	// Settings opens ConfigPage directly rather than a WebPage.
	        	Intent intent3 = new Intent(getActivity(), ConfigPage.class);
				startActivity(intent3);
	        	break;
		
	        case R.id.btnMove:
				menuLeftSlideAnimationToggle();
	        	break;
	    	
	    	case R.id.btnSeatAssign:
					// Each web feature opens WebPage with a URL from BasicInfo.getUrl and a query
					// fragment under "param"; the index differs per feature.
					Intent intentSA = new Intent(getActivity(), WebPage.class);
					intentSA.putExtra("url", BasicInfo.getUrl(2)); // 좌석배정
					intentSA.putExtra("param", "tabNm=assign&schoolNo=");
		        	startActivity(intentSA);
		        	break;
		        	
	    	case R.id.btnSeatBooking:
				Intent intentSB = new Intent(getActivity(), WebPage.class);
				intentSB.putExtra("url", BasicInfo.getUrl(3)); // 좌석예매
				intentSB.putExtra("param", "tabNm=reserve&schoolNo=");
	        	startActivity(intentSB);
	        	break;
	        	
	    	case R.id.btnStatus:
				Intent intentST = new Intent(getActivity(), WebPage.class);
				intentST.putExtra("url", BasicInfo.getUrl(4)); // 좌석예매현황
				intentST.putExtra("param", "tabNm=status&schoolNo=");
	        	startActivity(intentST);
	        	break;
	        	
	    	case R.id.btnExtraBooking:
				Intent intentEB = new Intent(getActivity(), WebPage.class);
				intentEB.putExtra("url", BasicInfo.getUrl(5));	 // 스터디룸예매
				intentEB.putExtra("param", "tabNm=room&schoolNo=");
	        	startActivity(intentEB);
	        	break;
	        
	    	case R.id.btnNotice:
	        	Intent intent4 = new Intent(getActivity(), NoticePage.class);
	        	// An empty noti_delete is not "no", so NoticePage cancels notification 101 when
	        	// opened from here.
	        	intent4.putExtra("noti_delete", "");
				startActivity(intent4);
	        	break;
	        	
	    	case R.id.favorite1:
	    		// Clicks on unselected slots are ignored, so only seats marked assignable open a
	    		// request.
	    		if(ivFv1.isSelected())
	    			FavoriteSeatAssign(0);
				break;
			case R.id.favorite2:
				if(ivFv2.isSelected())
	    			FavoriteSeatAssign(1);
				break;
			case R.id.favorite3:
				if(ivFv3.isSelected())
	    			FavoriteSeatAssign(2);
				break;
			case R.id.favorite4:
				if(ivFv4.isSelected())
	    			FavoriteSeatAssign(3);
				break;
			case R.id.favorite5:
				if(ivFv5.isSelected())
	    			FavoriteSeatAssign(4);
				break;
	    }
    }
    
    /**
     * Opens WebPage at BasicInfo.getUrl(6) with the seat code of the given slot index (0 to 4)
     * placed in front of the favorite tab parameters.
     */
    private void FavoriteSeatAssign(int _index){
    	Intent intentSA = new Intent(getActivity(), WebPage.class);
		intentSA.putExtra("url", BasicInfo.getUrl(6));
		// The index must match a slot filled by GetFavoriteSeat; a reset slot holds an empty seat
		// code.
		intentSA.putExtra("param", "seatNo=" + strArray[_index].toString() + "&tabNm=favorite&schoolNo=");
    	startActivity(intentSA);
    }
    
 // Show Left Slide Menu Toggle
    void menuLeftSlideAnimationToggle(){
    	
    	// Scales 150 pixels by screen height against 1280: at a height of 1280 this is 150.
    	float height = 150 * (BasicInfo.m_Height / 1280.0f);
    	int moveHeight = (int) height;
    	
    	// The height as a fraction of 1.1 times the screen height; at 1280 this is 150 / 1408,
    	// about 0.107, used as the self-relative offset.
    	float moving = height / (float)(BasicInfo.m_Height * 1.1);
    	
        // The flag is switched before the animation is created, so the next click takes the other
        // branch.
        if(!isLeftExpanded)
        {	
        	isLeftExpanded = true;
        	leftMenuPanel.setVisibility(View.VISIBLE);
            new ExpandAnimation(slidingPanel, moveHeight, "top", Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, 
                    Animation.RELATIVE_TO_SELF, 0.01f, Animation.RELATIVE_TO_SELF, moving);
            
            // Opening reloads favorites, so slot states and codes come fresh from
            // BasicInfo.GetFavoriteSeat on each expand.
            GetFavoriteSeat();
        }
        else
        {
        	isLeftExpanded = false;
            new CloseAnimation(slidingPanel, moveHeight, "top", Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, 
                    Animation.RELATIVE_TO_SELF, moving, Animation.RELATIVE_TO_SELF, 0.01f);
            
            // Closing resets the slot colors and selection, so stale slots cannot be clicked until
            // the panel opens again.
            SetSeatControl(0, "", "", 0);
        }
    }
    
}
