package com.bravivan.konkaepp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.bravivan.konkamobile.activity.FullscreenActivity;
import com.bravivan.konkamobile.activity.LoginActivity;
import com.bravivan.konkamobile.activity.WebViewActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

	/** The manifest's launcher: the splash, which hands on to Login after its delay. */
	@Test
	public void launcherShowsSplashThenLogin() throws Exception {
		Activity splash = StartApp.launch();
		assertTrue(splash.findViewById(R.id.ImgSkip).isShown());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		LoginActivity login = next(splash, LoginActivity.class);
		assertTrue(splash.isFinishing());
		assertTrue(login.findViewById(R.id.edtUser) instanceof EditText);
		assertTrue(login.findViewById(R.id.edtPwd) instanceof EditText);
		assertTrue(login.findViewById(R.id.chkSavePwd) instanceof CheckBox);
		assertTrue(login.findViewById(R.id.loginButton) instanceof ImageButton);
	}

	/** The splash shows the news pictures the server lists; a tap on one opens its news. */
	@Test
	public void splashNewsPictureOpensItsNews() throws Exception {
		Activity splash = StartApp.launch();
		LinearLayout pictures = splash.findViewById(R.id.lnloading);
		waitFor("the news pictures", () -> pictures.getChildCount() == 2);
		assertTrue(pictures.getChildAt(1).isShown());
		pictures.getChildAt(1).performClick();
		Intent news = started(splash, WebViewActivity.class);
		assertEquals(server.url("/article.do?id=2"), news.getStringExtra("access_url"));
	}

	/** Back leaves the splash: Login does not open after the splash's delay. */
	@Test
	public void backOnTheSplashOpensNoLogin() {
		ActivityController<FullscreenActivity> splash = Robolectric.buildActivity(FullscreenActivity.class).setup();
		splash.get().onBackPressed();
		assertTrue(splash.get().isFinishing());
		splash.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void emptyUserNameIsRefusedBeforeAnyRequest() {
		LoginActivity login = open(LoginActivity.class);
		typeLogin(login, "", SALES_PWD, false);
		assertEquals(login.getString(R.string.UserCheckError), ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(com.bravivan.konkamobile.activity.selfLocation.user);
	}
}
