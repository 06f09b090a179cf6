/*
 * Sets the music stream volume when the page asks and replies with success once it is applied. Any
 * other action returns false.
 */
package com.velsanix.wktinterface.plugins.system;

import android.content.Context;
import android.media.AudioManager;

import com.velsanix.wktinterface.CallbackContext;
import com.velsanix.wktinterface.CordovaPlugin;

import org.json.JSONArray;
import org.json.JSONException;

public class SystemVolume extends CordovaPlugin{
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		if (action.equals("setSystemVolume")) {
			setSystemVolume(args.getDouble(0));
			callbackContext.success();
		} else{
			return false;
		}
		return true;
	}
	public void setSystemVolume(double percent){
		AudioManager audioManager =(AudioManager) cordova.getActivity().getSystemService(Context.AUDIO_SERVICE);
		 int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	        // The argument multiplies the stream maximum directly, so 0.5 with a maximum of 15
	        // gives 7.5, truncated to 7.
	        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,(int) ((double)maxVolume*percent), 0);
	}
	
}
