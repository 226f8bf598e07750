/*
 * Checks under Robolectric that a screen-off broadcast makes the service start SettingActivity in
 * a new task when the "checkbox" preference is true, and start nothing once it is false.
 */
package com.evladex.lockscreen.applockplus.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

	@Test
	public void screenOffBringsUpTheLockScreenWhenTheSettingIsOn() {
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = app.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
		// Running onCreate registers the receiver; setting the preference afterwards still works
		// because it is read on each broadcast.
		Robolectric.setupService(MyService.class);

		prefs.edit().putBoolean("checkbox", true).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Broadcasts are delivered on the main looper, so idling it runs onReceive before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
		// Masking keeps only FLAG_ACTIVITY_NEW_TASK, so other flags on the intent don't matter.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

		prefs.edit().putBoolean("checkbox", false).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		// The first start was already taken from the queue, so null means the second broadcast
		// started nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
