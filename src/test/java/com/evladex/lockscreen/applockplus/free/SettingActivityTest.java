/*
 * Drives SettingActivity through Robolectric: each test opens a fully set-up activity, optionally
 * after saving the "checkbox" preference, then acts on it through touches, keys, clicks, intents
 * or the phone state. Its checks cover the window, views, preferences, started or stopped
 * services, finishing and the ad log. scan imitates holding the scanner view for a given time and
 * returns the message view for the caller to check.
 */
package com.evladex.lockscreen.applockplus.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Before
	public void setUp() {
		// the host's set-up: Robolectric's MediaPlayer decodes no audio without it
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
	}

	private static SettingActivity open() {
		return Robolectric.setupActivity(SettingActivity.class);
	}

	private static void saveCheckbox(boolean on) {
		RuntimeEnvironment.getApplication().getSharedPreferences("SettingPreference", Context.MODE_PRIVATE)
				.edit().putBoolean("checkbox", on).commit();
	}

	/**
	 * Presses the scanner, runs main-looper tasks until activity.mp is replaced, then advances the
	 * clock and releases.
	 */
	private static TextView scan(SettingActivity activity, long heldMillis) {
		View scanner = activity.findViewById(R.id.righttrans);
		MediaPlayer before = activity.mp;
		long t = SystemClock.uptimeMillis();
		scanner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// The 20-task limit makes a scan that never swaps the player fail at the next assertion
		// instead of looping forever.
		for (int i = 0; i < 20 && activity.mp == before; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertNotSame("the scan animation started", before, activity.mp);
		// The clock and the release event's time both move by heldMillis, so the hold measures the
		// same whichever one the activity reads.
		ShadowSystemClock.advanceBy(Duration.ofMillis(heldMillis));
		scanner.dispatchTouchEvent(MotionEvent.obtain(t, t + heldMillis, MotionEvent.ACTION_UP, 0, 0, 0));
		return activity.findViewById(R.id.myTxt);
	}

	@Test
	public void opensFullScreenWithSavedSettingAndStartsService() {
		saveCheckbox(true);
		SettingActivity activity = open();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertNotNull(activity.findViewById(R.id.righttrans));
		assertEquals(activity.face, ((TextView) activity.findViewById(R.id.myTxt)).getTypeface());
		assertNotNull(activity.face);
		assertTrue(((CheckBox) activity.findViewById(R.id.checkBox1)).isChecked());
		assertEquals(MyService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void holdingTheScannerUnlocks() {
		SettingActivity activity = open();
		// A 1100 ms hold is expected to count as a successful scan.
		TextView message = scan(activity, 1100);
		assertEquals("Registration successful..!", message.getText().toString());
		assertEquals(activity.getResources().getColor(R.color.green), message.getCurrentTextColor());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tooShortATouchAsksAgain() {
		SettingActivity activity = open();
		// A 300 ms hold is expected to be too short.
		TextView message = scan(activity, 300);
		assertEquals("Try Again...!", message.getText().toString());
		assertEquals(activity.getResources().getColor(R.color.red), message.getCurrentTextColor());
		assertFalse(activity.isFinishing());
		MediaPlayer first = activity.mp;
		scan(activity, 300);
		// Reaching END shows that a new scan releases the previous MediaPlayer rather than leaving
		// it open.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
	}

	@Test
	public void closesOnKillRequest() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("kill", 1);
		// A "kill" extra of 1 is expected to make the activity finish during setup.
		assertTrue(Robolectric.buildActivity(SettingActivity.class, intent).setup().get().isFinishing());
	}

	@Test
	public void keysDoNotLeave() {
		SettingActivity activity = open();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The back key is sent both as key events and as a direct onBackPressed call, so neither
		// path may close the activity.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
	}

	@Test
	public void showsTheInterstitialOnceLoaded() {
		open();
		// The ad load is posted to the main looper, so idling runs the load callback, which is
		// expected to call show and write the log line.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowLog.getLogsForTag("PublisherInterstitialAd").stream()
				.anyMatch(log -> log.msg.contains("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")));
	}

	@Test
	public void checkboxTurnsTheLockOnAndOff() {
		SettingActivity activity = open();
		// Takes the service start made at opening off the queue, so the next read sees only the
		// start caused by the click.
		shadowOf(activity).getNextStartedService();
		CheckBox checkBox = activity.findViewById(R.id.checkBox1);
		checkBox.performClick();
		assertTrue(activity.myprefs.getBoolean("checkbox", false));
		assertEquals(MyService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
		checkBox.performClick();
		assertFalse(activity.myprefs.getBoolean("checkbox", true));
		assertEquals(MyService.class.getName(),
				shadowOf(activity).getNextStoppedService().getComponent().getClassName());
		// A freshly opened activity must read the saved false back into the checkbox.
		assertFalse(((CheckBox) open().findViewById(R.id.checkBox1)).isChecked());
	}

	@Test
	public void phoneCallClosesTheLockScreen() {
		SettingActivity activity = open();
		((CheckBox) activity.findViewById(R.id.checkBox1)).performClick();
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		// Idling delivers the call-state change to any listener the activity registered.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
