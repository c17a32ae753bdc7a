/*
 * Switches the launcher's hotspot button between its enabled and disabled images when a Wi-Fi
 * hotspot state broadcast arrives.
 */
package com.lanvatra.windowsmobilelauncher.broadcastreciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanvatra.windowsmobilelauncher.HomeLauncherActivity;
import com.lanvatra.windowsmobilelauncher.R;

public class WifiAPReceiver  extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(intent.getAction())) {

			// A missing extra defaults to 0, which falls to the disabled image.
			int state = intent.getIntExtra(
						"wifi_state", 0);

			// 13 is the "hotspot enabled" state
			if (state == 13) {
				Log.e("Hotspot", "enabled");
				// This writes to a static view on HomeLauncherActivity, so that field must already
				// be assigned when the broadcast arrives.
				HomeLauncherActivity.btnSHotspot.setImageResource(R.drawable.slider_setting_hotspot);
			} else {
				Log.e("Hotspot", "disabled");
				HomeLauncherActivity.btnSHotspot.setImageResource(R.drawable.unpressed_slider_setting_hotspot);
			}
		}
	}
}
