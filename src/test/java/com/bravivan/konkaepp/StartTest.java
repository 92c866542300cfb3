package com.bravivan.konkaepp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import com.bravivan.konkamobile.activity.LoginActivity;

import java.time.Duration;

import org.junit.Test;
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
