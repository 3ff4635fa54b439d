/*
 * Shows a web page by POSTing a caller-given parameter string plus the login session id to a
 * caller-given URL, both read from the launching Intent's url and param extras. The Home button
 * finishes the activity. Back steps through the WebView's history and finishes the activity once
 * none is left.
 */
package com.bririria.libplus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import org.apache.http.util.EncodingUtils;

@SuppressLint("SetJavaScriptEnabled")
public class WebPage extends Activity implements OnClickListener
{
    private WebView wv;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webfragment);
        
        Button button = (Button) findViewById(R.id.btnHome);
        button.setOnClickListener(this);
        
        String url = null;
        String param = null;
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            param = intent.getStringExtra("param");
        }
        
        // The POST body is the caller's param with the session id appended directly after it.
        param = String.format("%s%s", param,BasicInfo.getSessionId(BasicInfo.Login_ID));
        wv = (WebView)findViewById(R.id.webpage);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.postUrl(url, EncodingUtils.getBytes(param, "BASE64"));
        // A WebViewClient keeps followed links loading inside this view rather than handing them
        // to an external browser.
        wv.setWebViewClient(new AssignWeb());
        wv.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) 
            { 
                // Returning true for BACK consumes both its down and up events, so only the up
                // event acts and one press never navigates twice; other keys return false and
                // reach the WebView.
                boolean retValue = true;
                if(keyCode == KeyEvent.KEYCODE_BACK)
                {
                    if(KeyEvent.ACTION_UP == event.getAction())
                    {
                        if(wv.canGoBack())
                        {
                            wv.goBack();
                        }
                        else
                        {
                            finish();
                        }
                    }
                }
                else
                {
                    retValue = false;
                }
                return retValue;
            }
        });
        
        // Resizes the layout when the soft keyboard opens, so form fields in the page stay
        // visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.btnHome:
                finish();
                break;
        }
    }
    
    /**
     * Adds nothing beyond the default client, so pages load within this view unchanged.
     */
    private class AssignWeb extends WebViewClient
    {
        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
        }
    }
}
