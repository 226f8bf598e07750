/*
 * Shows a full-screen settings screen above the keyguard with a checkbox whose state is saved
 * under "checkbox" and decides whether MyService runs, plus a press-and-hold scanner image.
 * Holding the image slides a bar down and back while vibrating and playing a sound. Releasing at
 * least a second after the slide began shows success and closes the screen; releasing sooner asks
 * to try again. Checking the box also registers a call-state listener that closes the screen when
 * a call goes off-hook, and onDestroy unregisters it. An interstitial ad is requested on create
 * and shown as soon as it loads.
 */
package com.evladex.lockscreen.applockplus.free;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class SettingActivity extends Activity implements CompoundButton.OnCheckedChangeListener {

	private PublisherInterstitialAd interstitialAd;

	/**
	 * Set when the downward slide starts; both release paths measure elapsed time from it.
	 * Example: slide starts at 5000 ms and release at 5800 ms gives 800 < 1000, so "Try Again".
	 * Being static, one value is shared by every instance.
	 */
	static long startTime;
	TextView Message, MissedCall, slideToUnlock, tv_view, tvformate, tvDate;
	Display display;
	Point size;
	boolean checkbox;
	Boolean lockEnabled;
	KeyguardManager.KeyguardLock keyguardLock;
	MediaPlayer mp;
	int windowwidth;
	int windowheight;
	private Vibrator vb;
	TextView identify;
	Typeface face;
	CheckBox openscreenlock;
	SharedPreferences myprefs;
	int screenW, screenH;
	Vibrator vibe;
	RelativeLayout notificationLayout;
	int againCheck = 0;
	/**
	 * onDestroy must pass this same instance with LISTEN_NONE to undo the registration made in
	 * onCheckedChanged.
	 */
	StateListener phoneStateListener = new StateListener();

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only HOME is reported as handled; super is not called, so no event goes through the
		// default dispatch here.
		return event.getKeyCode() == KeyEvent.KEYCODE_HOME;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The keyguard-dialog type and flags let this window appear over the lock screen and
		// dismiss it.
		this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
		this.getWindow()
				.addFlags(
						WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
								| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		// requestWindowFeature has to run before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.settings);
		InitAdmobInterstitial();
		myprefs = this.getSharedPreferences("SettingPreference",
				Context.MODE_PRIVATE);
		openscreenlock = this.findViewById(R.id.checkBox1);
		// The listener is attached before the saved state is restored, so restoring true fires
		// onCheckedChanged, which writes true back, starts the service and registers the call
		// listener.
		openscreenlock.setOnCheckedChangeListener(this);
		lockEnabled = myprefs.getBoolean("checkbox", false);
		openscreenlock.setChecked(lockEnabled);
		// setChecked notifies only on a real state change, so these repeated calls trigger nothing
		// more.
		if (!myprefs.getBoolean("checkbox", false)) {
			openscreenlock.setChecked(false);
		} else {
			openscreenlock.setChecked(true);
		}

		identify = findViewById(R.id.myTxt);
		face = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		identify.setTypeface(face);
		display = getWindowManager().getDefaultDisplay();
		size = new Point();
		// Screen size in pixels; screenH sets how far the bar travels.
		display.getSize(size);
		screenW = size.x;
		screenH = size.y;
		tvformate = findViewById(R.id.textView1);

		notificationLayout = findViewById(R.id.layoutNotification);
		vibe = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);

		// A 1000 ms countdown with 60 ms ticks; a successful scan cancels it.
		MyCounter myCounter = new MyCounter(1000, 60);
		// finish() does not return early, so the rest of onCreate still runs after a kill value of
		// 1.
		if (getIntent() != null && getIntent().hasExtra("kill")) {
			if (getIntent().getExtras().getInt("kill") == 1) {

				finish();
			}
		}
		bar = findViewById(R.id.bar);
		scannerBackground = R.drawable.bg_sel2;
		bar.setVisibility(View.INVISIBLE);

		imageView = findViewById(R.id.righttrans);
		imageView.setBackgroundResource(R.drawable.bg_sel2);
		imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The down slide ends at screenH / 2.7 pixels from the view's position, e.g. 1920
				// / 2.7 ≈ 711; moveAnimation2 runs the same path in reverse.
				int barX = (int) bar.getX();
				final TranslateAnimation moveAnimation = new TranslateAnimation(
						0, 0, barX, (float) (screenH / 2.7));
				final TranslateAnimation moveAnimation2 = new TranslateAnimation(
						0, 0, (float) (screenH / 2.7), barX);

				// Only the down slide gets its duration here; the return slide gets it when the
				// down slide ends.
				moveAnimation.setDuration(1000);

				switch (event.getAction()) {
				// Returning true for DOWN keeps this view receiving the gesture; without it,
				// ACTION_UP would never arrive.
				case MotionEvent.ACTION_DOWN:
					imageView.setBackgroundResource(scannerBackground);

					bar.setVisibility(View.VISIBLE);
					bar.setAnimation(moveAnimation);
					bar.startAnimation(moveAnimation);
					vibe.vibrate(2000);

					moveAnimation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
							// Timing starts at animation start, not at touch-down. Any earlier
							// player is released first, so only one plays at a time.
							startTime = System.currentTimeMillis();
							if (mp != null) {
								mp.release();
							}
							mp = MediaPlayer.create(SettingActivity.this,
									R.raw.scan_music);
							mp.start();
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// Chains the return slide so the bar goes down and back in one press.
							moveAnimation2.setDuration(1000);
							bar.setAnimation(moveAnimation2);
							bar.startAnimation(moveAnimation2);
						}
					});
					moveAnimation2
							.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									// Exactly 1000 ms matches neither branch here, while ACTION_UP
									// uses >= and counts it as success.
									if ((System.currentTimeMillis() - startTime) > 1000) {
										identify.setTextColor(getResources()
												.getColor(R.color.green));
										identify.setText("Registration successful..!");
										myCounter.cancel();

										mp.stop();
										finish();
									} else if ((System.currentTimeMillis() - startTime) < 1000) {
										identify.setTextColor(getResources()
												.getColor(R.color.red));
										identify.setText("Try Again");

										mp.stop();
									}
								}
							});

					return true;

				case MotionEvent.ACTION_UP:
					// Release hides the bar, plays the return slide, and stops the vibration and
					// the down slide before judging the hold time.
					bar.setVisibility(View.INVISIBLE);
					imageView.setBackgroundResource(scannerBackground);
					bar.setAnimation(moveAnimation2);
					bar.startAnimation(moveAnimation2);
					vibe.cancel();
					moveAnimation.cancel();

					if ((System.currentTimeMillis() - startTime) >= 1000) {

						identify.setTextColor(getResources().getColor(
								R.color.green));
						identify.setText("Registration successful..!");
						myCounter.cancel();
						// the player only exists once the scan animation has started
						if (mp != null) {
							mp.stop();
						}
						finish();
					} else if ((System.currentTimeMillis() - startTime) < 1000) {
						identify.setTextColor(getResources().getColor(
								R.color.red));
						identify.setText("Try Again...!");

						if (mp != null) {
							mp.stop();
						}
					}
					break;
				}
				// ACTION_UP and all other actions end up here returning false.
				return false;
			}

		});

		// The service is started on every create, whatever the checkbox state.
		startService(new Intent(this, MyService.class));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(
				phoneStateListener, PhoneStateListener.LISTEN_NONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_HOME;
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * When the countdown runs out it cancels vb and closes the screen; a successful scan cancels
	 * it first.
	 */
	public class MyCounter extends CountDownTimer {
		public MyCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			vb.cancel();
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// Back is swallowed, so it cannot dismiss this screen.
		return;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.checkBox1:

			// commit() writes synchronously, which matters because turnOnOffLockScreen reads this
			// same preference right after.
			SharedPreferences.Editor editor = myprefs.edit();
			editor.putBoolean("checkbox", isChecked);
			editor.commit();

			if (isChecked) {

				// Any exception is swallowed; if startService or listen throws,
				// turnOnOffLockScreen is skipped for that check.
				try {
					startService(new Intent(this, MyService.class));

					TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					telephonyManager.listen(phoneStateListener,
							PhoneStateListener.LISTEN_CALL_STATE);

					turnOnOffLockScreen();
				} catch (Exception e)
				{
				}
			} else {
				turnOnOffLockScreen();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Acts on the stored preference rather than on isChecked, so it must run after the commit
	 * above.
	 */
	private void turnOnOffLockScreen() {

		if (myprefs.getBoolean("checkbox", false)) {
			startService(new Intent(this, MyService.class));
		} else {
			stopService(new Intent(this, MyService.class));
		}

	}

	class StateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);

			switch (state) {
			// Only off-hook (a call answered or dialled) closes the screen; ringing and idle are
			// ignored.
			case TelephonyManager.CALL_STATE_OFFHOOK:
				System.out.println("Call Activity");
				finish();
				break;

			default:
				break;
			}
		}
	}

	// ---------------------------------------AdMob
	// Interstitial----------------------------------------//

	public void InitAdmobInterstitial() {

		// Loading is asynchronous; the listener shows the ad as soon as it finishes loading, and
		// isLoaded guards show().
		interstitialAd = new PublisherInterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

		interstitialAd.loadAd(adRequest);

		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {

				if (interstitialAd.isLoaded()) {

					interstitialAd.show();

				}
			}
		});

	}

	ImageView bar;
	int scannerBackground;
	ImageView imageView;

}
