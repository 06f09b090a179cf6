/*
 * Broadcast receiver whose onReceive does nothing, so every delivered intent is ignored.
 */
package com.bratevel.phone.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
