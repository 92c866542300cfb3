package com.bravivan.konkaepp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import com.bravivan.konkamobile.activity.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

	/** The manifest's launcher: the splash, which hands on to Login after its delay. */
	@Test
	public void launcherShowsSplashThenLogin() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class)).setup().get();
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
