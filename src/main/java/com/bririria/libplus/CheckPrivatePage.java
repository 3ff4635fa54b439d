/*
 * Shows the privacy policy page with its own title, and finishes the activity when its close
 * button is pressed.
 */
package com.bririria.libplus;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

// 개인정보처리방침 페이지

public class CheckPrivatePage extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chkprivate);
		setTitle(R.string.private_title);

		Button btnClose = (Button)findViewById(R.id.close);
		btnClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The close button is the only view given this listener, so any other id does nothing.
		switch (v.getId()) {
			case R.id.close:
				finish();
				break;
		}
	}
}
