/*
 * Turns a list of NoticeData into notice_layout rows for a ListView. Each row shows the message, a
 * formatted date, and a button that only type 1 notices show. The list is kept by reference, so
 * the owner changes it in place and calls the adapter's notify methods to redraw.
 */
package com.bririria.libplus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class NoticeAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private ArrayList<NoticeData> arrData;
	ImageView iv;
	public NoticeAdapter(Context c, ArrayList<NoticeData> arr){
		arrData = arr;
		inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return arrData.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the message text, not the NoticeData object.
		return arrData.get(arg0).getMsg();
	}

	@Override
	public long getItemId(int arg0) {
		// The position is used as the id, so an id only stays tied to a notice while the list
		// order does not change.
		return arg0;
	}

	@Override
	public View getView(final int pos, View v, ViewGroup parent) {
		if (v == null) {
			v = inflater.inflate(R.layout.notice_layout, parent, false);
		}

		TextView name = (TextView) v.findViewById(R.id.name);
		name.setText(arrData.get(pos).getMsg());
		TextView time = (TextView) v.findViewById(R.id.time);
		String date = "";
		// A null or empty date leaves the time blank; any other value must parse as a long before
		// BasicInfo.getTimeFormat2 formats it.
		if(arrData.get(pos).getDate() != null && !arrData.get(pos).getDate().equals("")){
			date = BasicInfo.getTimeFormat2(Long.valueOf(arrData.get(pos).getDate()));
		}
		time.setText(date);
		
		// Both branches set the button's visibility because rows are recycled: a reused row from a
		// type 1 notice would otherwise keep its visible button.
		if(arrData.get(pos).getType() == 1){
			Button btn1 = (Button) v.findViewById(R.id.btnSend);
			btn1.setVisibility(View.VISIBLE);
			btn1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// MyStatus
					if(MainActivity.m_Context != null){
						((MainActivity) MainActivity.m_Context).MyStatus();
					}
				}
			});
		} else {
			Button btn1 = (Button) v.findViewById(R.id.btnSend);
			btn1.setVisibility(View.INVISIBLE);
		}
		
		return v;
	}
	

}
