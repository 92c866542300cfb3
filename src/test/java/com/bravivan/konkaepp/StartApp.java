package com.bravivan.konkaepp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravivan.konkamobile.activity.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (not part of the test run): starts the manifest's launcher under
 * Robolectric with the stand-in server running and prints what each screen shows.
 */
public class StartApp extends AppTestBase {

	/** Resolves the manifest's launcher and starts it. */
	static Activity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		return Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class)).setup().get();
	}

	@Test
	public void start() throws Exception {
		Activity splash = launch();
		print(splash);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		print(next(splash, LoginActivity.class));
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
	}

	private static void print(View v, String indent) {
		if (v.getId() > 0 && v.getId() >>> 24 == 0x7f) {
			String line = indent + v.getClass().getSimpleName() + " " + v.getResources().getResourceEntryName(v.getId());
			if (v instanceof TextView) {
				TextView t = (TextView) v;
				line += " text=\"" + t.getText() + "\"" + (t.getHint() != null ? " hint=\"" + t.getHint() + "\"" : "");
			}
			if (v instanceof CheckBox)
				line += " checked=" + ((CheckBox) v).isChecked();
			System.out.println(line);
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent);
	}
}
