/*
 * Opens SettingActivity as a lock screen each time the screen turns off, but only while the saved
 * "checkbox" preference is true. The receiver listens only between onCreate and onDestroy, and the
 * service cannot be bound.
 */
package com.evladex.lockscreen.applockplus.free;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class MyService extends Service {

	BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The preference is read on every broadcast, so toggling it takes effect without
			// restarting the service.
			if (getSharedPreferences("SettingPreference", Context.MODE_PRIVATE)
					.getBoolean("checkbox", false)) {
				Intent lock = new Intent(context, SettingActivity.class);
				// Starting an activity from a non-activity context requires
				// FLAG_ACTIVITY_NEW_TASK.
				lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(lock);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOffReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
