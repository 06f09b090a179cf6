/*
 * Exposes text-to-speech and music-stream volume actions to the page. execute routes each action
 * to the DXTTSController singleton or to AudioManager calls on the activity. Volumes are exchanged
 * as percentages of the music stream's maximum. Only init and getSystemVolume send a result back.
 */
package com.velsanix.wktinterface.plugins.system;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.velsanix.map.DXTTSController;
import com.velsanix.wktinterface.CallbackContext;
import com.velsanix.wktinterface.CordovaPlugin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeakNative extends CordovaPlugin{
	/**
	 * Overwritten by every execute call, so it always holds the latest call's callback.
	 */
	private CallbackContext callbackContext = null;
	/**
	 * Static, so every instance shares one value. silence sets it to true on mute and to false on
	 * restore.
	 */
	private static boolean slienceFlag = false;
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		this.callbackContext = callbackContext;
		if (action.equals("init")) {
			
			// The volume is read before the speech engine is initialized and is sent back as the
			// init result.
			int systemVolume = getSystemVolume();
			DXTTSController.getInstance().initialize(this.webView.getContext());
			this.callbackContext.success(systemVolume);
		} else if (action.equals("speak")) {
			// Expects an object at index 0 with a "text" string. A missing key throws
			// JSONException out of execute.
			JSONObject jsonObject = args.getJSONObject(0);
			String speakStr = jsonObject.getString("text");
			DXTTSController.getInstance().startSpeaking(speakStr);
		} else if (action.equals("cancel")) {
			DXTTSController.getInstance().stopSpeaking();
		} else if (action.equals("silence")){
			JSONObject jsonObject = args.getJSONObject(0);
			silence(jsonObject);
		}else if (action.equals("setSystemVolume")) {
			setSystemVolume(args.getDouble(0));
		} else if(action.equals("getSystemVolume")) {
			this.callbackContext.success(getSystemVolume());
		} else{
			return false;
		}
		return true;
	}
	public int getSystemVolume(){
		AudioManager audioManager =(AudioManager) cordova.getActivity().getSystemService(Context.AUDIO_SERVICE);
		int getMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Float division keeps the fraction, so a current volume of 7 out of a maximum of 15 gives
        // 46.67, truncated to 46.
        double percentage = (float)currentVolume / getMaxVolume * 100.0F;
        return (int)percentage;
	}
	public void setSystemVolume(double percent){
		AudioManager audioManager = (AudioManager) cordova.getActivity().getSystemService(Context.AUDIO_SERVICE);
	}
	public void silence(JSONObject jsonObject){
		AudioManager audioManager =(AudioManager) cordova.getActivity().getSystemService(Context.AUDIO_SERVICE);
		// A missing "silence" or "systemVolume" key throws JSONException, which is caught below,
		// and the volume stays as it was.
		try {
			// Mute sets the music stream to 0. Unmute restores "systemVolume", which is a
			// percentage and is converted back to a stream step.
			if (jsonObject.getBoolean("silence")== true){
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,0, 0);
				slienceFlag = true;
			
			}else{
				int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				// For example, 50 percent of a maximum of 15 gives 7.5, which rounds to 8.
				int volume = (int) Math.round(jsonObject.getInt("systemVolume") * maxVolume / 100.0);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,volume, 0);
				slienceFlag = false;
			}
		} catch (JSONException e) {
			Log.e("speak","silence err");
			e.printStackTrace();
		}
	}

}
