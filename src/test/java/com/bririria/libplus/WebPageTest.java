/*
 * Checks the web pages that the main menu opens. RecordingWebView replaces WebView's shadow and
 * keeps the URL and body handed to postUrl. The test compares these with the school server's
 * booking page and a body made of the tab name and session id. It also checks that home and back
 * close the page.
 */
package com.bririria.libplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPageTest.RecordingWebView.class)
public class WebPageTest extends ServerTestBase {

    /** The WebView renders nothing here; this records what it was asked to post. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * These hold the last postUrl call and stay null until one happens.
         */
        String url;
        String postData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            this.url = url;
            // The post body is decoded as UTF-8 so it can be compared as text.
            this.postData = new String(postData, StandardCharsets.UTF_8);
        }
    }

    private static RecordingWebView webView(WebPage page) {
        // The @Config shadow makes Shadow.extract return a RecordingWebView for the page's
        // WebView.
        return Shadow.extract(page.findViewById(R.id.webpage));
    }

    /**
     * Builds WebPage from the intent that the main menu started last.
     */
    private static WebPage next(MainActivity main) {
        return Robolectric.buildActivity(WebPage.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void eachMenuPagePostsItsTabAndTheSessionIdToTheSchoolServer() {
        MainActivity main = startLoggedIn();
        // The booking page sits at the school address that startLoggedIn saved, loopback plus the
        // server's port.
        String page = "http://127.0.0.1:" + server.port() + "/LIBPLUS_BOOKING/index.jsp";
        String session = BasicInfo.getSessionId(ID);
        // Buttons and tab names are paired by index.
        int[] buttons = {R.id.btnSeatAssign, R.id.btnSeatBooking, R.id.btnStatus, R.id.btnExtraBooking};
        String[] tabs = {"assign", "reserve", "status", "room"};
        WebPage web = null;
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            web = next(main);
            assertEquals(page, webView(web).url);
            assertEquals("tabNm=" + tabs[i] + "&schoolNo=" + session, webView(web).postData);
        }
        // Home finishes the web page.
        web.findViewById(R.id.btnHome).performClick();
        assertTrue(web.isFinishing());

        // The booking status that a notice opens carries the session id once, as the menu's does.
        main.MyStatus();
        // MyStatus starts the status page directly, without a button click.
        web = next(main);
        assertEquals("tabNm=status&schoolNo=" + session, webView(web).postData);
        // A back key, sent as a down and up pair while the WebView has focus, finishes the page.
        web.findViewById(R.id.webpage).requestFocus();
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }
}
