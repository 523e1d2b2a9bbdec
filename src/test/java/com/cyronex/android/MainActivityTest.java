/*
 * Runs MainActivity through setup and checks the WebView that MajorView configures: the start URL,
 * JavaScript turned on, and a user agent ending in " shop-mobile". It then checks that initModle
 * given a URL loads that URL instead.
 */
package com.cyronex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.cyronex.android.view.MajorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(HttpClientTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheShop() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MajorView majorView = activity.findViewById(R.id.major_view);
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("http://m.shop.example", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getUserAgentString().endsWith(" shop-mobile"));

        // A second initModle on the same view replaces the page; the first one, from MainActivity,
        // passed null.
        majorView.initModle(activity, "http://m.shop.example/item/1");
        assertEquals("http://m.shop.example/item/1", shadowOf(webView).getLastLoadedUrl());
    }
}
