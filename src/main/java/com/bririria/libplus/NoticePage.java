/*
 * Lists the notices stored for BasicInfo.Login_ID. setData reads them through DBAdapter into
 * arrData, NoticeAdapter renders that same list, and a "nothing" text shows when it is empty. An
 * options menu item deletes the stored notices and empties the list in place. In onCreate,
 * m_Context must be set and setData must run before the adapter is built, since setData uses
 * m_Context and creates the mDb that the menu handler and refreshList depend on.
 */
package com.bririria.libplus;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class NoticePage extends Activity implements View.OnClickListener {
	
	/**
	 * Assigned in onCreate and used for the database and notification service; being static, it
	 * holds whichever page was created last.
	 */
	public static Context m_Context;
	
	ListView lv;
	NoticeAdapter adapter;
	ArrayList<NoticeData> arrData;
	
	private DBAdapter mDb;
	private ArrayList<Info> mInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twofragment);
		
		Button btnHome = (Button)findViewById(R.id.btnHome);
		btnHome.setOnClickListener(this);

		m_Context = this;
		
		String type = "";
		
		Intent intent = getIntent();
		if(intent != null){
			// Any value other than "no" cancels notification id 101; OneFragment passes an empty
			// string, so opening from there cancels it.
			type = intent.getStringExtra("noti_delete");
		}
		
		if(!type.equals("no")) {
			((NotificationManager)m_Context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(101);
		}
		
		setData();
		
		adapter = new NoticeAdapter(m_Context, arrData);
		lv = (ListView)findViewById(R.id.viewList);
		
		lv.setAdapter(adapter);
		lv.setCacheColorHint(0);
		lv.setDividerHeight(0);
		lv.setSelector(android.R.color.transparent);
        lv.setVerticalFadingEdgeEnabled(false);
        
        TextView tvNothing = (TextView)findViewById(R.id.tvNothing);
        // With zero notices the placeholder text is shown instead of an empty list.
        if(arrData.size() > 0)
        	tvNothing.setVisibility(View.GONE);
		else
			tvNothing.setVisibility(View.VISIBLE);
	}
	
	@Override 
	public boolean onCreateOptionsMenu(Menu menu) { 
		MenuItem mn = menu.findItem(1);
		// Item id 1 is added only if absent, so repeated calls do not add a duplicate entry.
		if(mn == null)
			menu.add(0, 1, 0, getString(R.string.alram_delete));
		return super.onCreateOptionsMenu(menu); 
		} 
	
	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {
		
		if(item.getItemId() == 1) {			
			// Deletes the stored notices for the logged-in id; mDb exists only after setData has
			// run.
			mDb.deleteSchoolNo(BasicInfo.Login_ID);
			// Cleared in place, not replaced, because the adapter holds this same list object.
			arrData.clear();
			adapter.notifyDataSetInvalidated();
			
	        TextView tvNothing = (TextView)findViewById(R.id.tvNothing);
	        if(arrData.size() > 0)
	        	tvNothing.setVisibility(View.GONE);
			else
				tvNothing.setVisibility(View.VISIBLE);
		}
		return super.onOptionsItemSelected(item); 
		
	}
	
	private void setData() {
        // Creates the DBAdapter kept in mDb, which later deletes and refreshes reuse.
        mDb = new DBAdapter(m_Context);
        mInfo = mDb.getInfoBySchoolNo(BasicInfo.Login_ID);
        
		arrData = new ArrayList<NoticeData>();
        // Copies each database row into a NoticeData, keeping the database order.
        for(int i=0; i<mInfo.size(); i++) {
        	arrData.add(new NoticeData(
        			mInfo.get(i).getNo(),
        			mInfo.get(i).getType(),
        			mInfo.get(i).getSchoolNo(),
        			mInfo.get(i).getMsg(),
        			mInfo.get(i).getDate(),
        			mInfo.get(i).getManagerId()
        			));
        }
	}
	
	public void refreshList() {
        mInfo.clear();
        mInfo.addAll(mDb.getAllInfo());
        mInfo = mDb.getInfoBySchoolNo(BasicInfo.Login_ID);
        
        // Rebuilt in place so the adapter from onCreate keeps pointing at the list it displays.
        arrData.clear();
        for(int i=0; i<mInfo.size(); i++) {
        	arrData.add(new NoticeData(
        			mInfo.get(i).getNo(),
        			mInfo.get(i).getType(),
        			mInfo.get(i).getSchoolNo(),
        			mInfo.get(i).getMsg(),
        			mInfo.get(i).getDate(),
        			mInfo.get(i).getManagerId()
        			));
        }
        
        adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
			case R.id.btnHome:
				finish();
				break;
		} 
		
	}
}
