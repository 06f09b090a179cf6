/*
 * Application subclass that keeps the application context in a static field for getContextObject
 * and installs MyCrashHandler with it at startup.
 */
package com.velsanix.foundation.utils;

import android.app.Application;
import android.content.Context;

public class NaviApplication extends Application {
	private static Context context;

	public static Context getContextObject(){
	    return context;
	}
	@Override
	public void onCreate() {
	    context = getApplicationContext();
	    MyCrashHandler ch = MyCrashHandler.getInstance();
	    ch.init(this.getApplicationContext());

	}

	
}
