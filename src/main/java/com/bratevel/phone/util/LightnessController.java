/*
 * Reads and writes the system screen brightness setting and its auto/manual mode through
 * Settings.System, and copies a chosen brightness into the given activity's window so it takes
 * effect at once. Two static flags link the calls: setLightness sets isChangeBrightness after a
 * successful change, and setActLightness does work only while that flag is set, then clears both
 * flags. Because isAutoBrightness starts true and is never set back to true, only the first
 * effective setActLightness call in a process switches the system mode to automatic.
 */
package com.bratevel.phone.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

public class LightnessController {
	/**
	 * True until the first setActLightness call that gets past its guard, then false for the rest
	 * of the process.
	 */
	private static boolean isAutoBrightness = true;
	/**
	 * Set by setLightness after it has written the setting and the window, and cleared by
	 * setActLightness, so each setLightness allows one setActLightness run.
	 */
	private static boolean isChangeBrightness = false;

	public static boolean isAutoBrightness(Activity activity) {
		boolean automicBrightness = false;
		ContentResolver aContentResolver = activity.getContentResolver();
		try {
			automicBrightness = Settings.System.getInt(aContentResolver,
					Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Exception e) {
			// Any failure, such as a missing mode setting, leaves the result false.
			e.printStackTrace();
		}
		return automicBrightness;
	}

	public static void setLightness(Activity activity, int brightness) {
		try {
			ContentResolver resolver = activity.getContentResolver();
			Settings.System.putInt(resolver, "screen_brightness", brightness);
			WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();
			// Maps the 0..255 setting scale to the window's 0..1 scale, for example 128 gives
			// about 0.502; zero or negative input gives 1/255, the dimmest nonzero level.
			localLayoutParams.screenBrightness = brightness <= 0 ? 1 / 255f	: brightness / 255f;
			activity.getWindow().setAttributes(localLayoutParams);
			isChangeBrightness = true;
			Uri localUri = Settings.System
					.getUriFor("screen_brightness");
			// Tells observers of the screen_brightness setting that it changed.
			activity.getContentResolver().notifyChange(localUri, null, true);
		} catch (Exception e) {
			// If putInt throws, the window is left as it was and isChangeBrightness is not set.
			Toast.makeText(activity, "无法改变亮度", Toast.LENGTH_SHORT).show();
		}
	}

	public static int getLightness(Activity activity) {
		// Returns -1 when the setting is absent.
		return Settings.System.getInt(activity.getContentResolver(),
				"screen_brightness", -1);
	}

	public static void stopAutoBrightness(Activity activity) {
		Settings.System.putInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	public static void startAutoBrightness(Activity activity) {
		Settings.System.putInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}

	public static void setBrightness(Activity act, int grade, float f) {
		WindowManager.LayoutParams layoutparams = act.getWindow()
				.getAttributes();
		// Here f is used as is, on the window's 0..1 scale, and the system setting is not touched.
		layoutparams.screenBrightness = f;
		act.getWindow().setAttributes(layoutparams);
	}

	public static void setActLightness(Activity act, int brightness) {
		try {
			// Does nothing unless setLightness has succeeded since the last run of this method.
			if(!isChangeBrightness){
				return;
			}
			 // Runs only on the first effective call, because isAutoBrightness is cleared at the
			 // end.
			 if(isAutoBrightness){
				 startAutoBrightness(act);
			 }
			ContentResolver aContentResolver = act.getContentResolver();
			Settings.System.putInt(aContentResolver, "screen_brightness",
					brightness);
			WindowManager.LayoutParams localLayoutParams = act.getWindow()
					.getAttributes();
			// Same 0..255 to 0..1 mapping as setLightness, with a floor of 1/255.
			localLayoutParams.screenBrightness = brightness <= 0 ? 1 / 255f
					: brightness / 255f;
			act.getWindow().setAttributes(localLayoutParams);
			Uri localUri = Settings.System
					.getUriFor("screen_brightness");
			act.getContentResolver().notifyChange(localUri, null, true);
			isAutoBrightness = false;
			isChangeBrightness = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
