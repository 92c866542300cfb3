/*
 * Shadow that records the URL and body given to WebView.postUrl in static fields. Its helper
 * builds the web screen from an intent so the post is captured, then sends that post to the server
 * by hand and returns the page.
 */
package com.bravivan.konkaepp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView, which also keeps what the screen posts (its own shadow keeps only loaded URLs). */
@Implements(WebView.class)
public class PostingWebView extends ShadowWebView {
	static String url;
	static byte[] body;

	@Implementation
	protected void postUrl(String url, byte[] postData) {
		// The statics hold only the latest post, so one page() call must finish before another
		// starts.
		PostingWebView.url = url;
		body = postData;
	}

	/** Opens the web screen of the intent and sends its post to the server: the page it shows. It posts to the intent's URL alone. */
	static String page(Intent web) throws Exception {
		// Clearing url first makes the check below fail when the screen posts nothing.
		url = null;
		Robolectric.buildActivity(Class.forName(web.getComponent().getClassName()).asSubclass(Activity.class), web).setup();
		assertEquals(web.getStringExtra("access_url"), url);
		return ShopTestBase.post(url, new String(body, StandardCharsets.UTF_8));
	}
}
