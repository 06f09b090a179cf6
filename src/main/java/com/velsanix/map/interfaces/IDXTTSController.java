/*
 * Declares methods to initialize with an Android Context, start speaking given text, stop, and
 * uninitialize.
 */
package com.velsanix.map.interfaces;

import android.content.Context;

public interface IDXTTSController {

	public void initialize(Context context);
	
	public void startSpeaking (String text);

	void initSpeechSynthesizer();

	public void stopSpeaking();

	void unInitialize();
}
