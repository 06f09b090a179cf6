/*
 * Debug-only logging helper that tags each message with the calling class and method, read from a
 * freshly built stack trace. One static flag gates all output. It starts false and turns on when
 * passed true to isDebug(boolean) or when the device serial matches a fixed list. The string,
 * throwable and byte-array overloads all pass through logd(String,int), which builds the tag and
 * location suffix for Logd.
 */
package com.velsanix.foundation.utils;

import android.os.Build;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class MapLog {
	static boolean misDebug=false;
	
	static 
	{
		autoDebug();
	}
	
	static void Logd(String tag, String msg)
	{
		// Adds the "Locating:" prefix only when the tag lacks that word, so it never appears twice
		// and all output can be filtered by it.
		tag = tag.indexOf("Locating") >= 0 ? tag : "Locating:" + tag;
		
		Log.d(tag, msg);
	}

	static void autoDebug()
	{
		try {
			// Each check ORs into the flag, so a true value is never reset here; if reading the
			// serial throws, the flag stays as it was.
			misDebug = misDebug || android.os.Build.SERIAL.equals("8f652f70");
			misDebug = misDebug || android.os.Build.SERIAL.equals("4d00f1ee64b26087");
			misDebug = misDebug || android.os.Build.SERIAL.equals("4e56e231");
			misDebug = misDebug || android.os.Build.SERIAL.equals("JTJ4C16224011336");

		}
		catch (Throwable e)
		{
			
		}
	}

	public static boolean isDebug() {
		return misDebug;
	}

	public static boolean isDebug(boolean mDebug) {
		 // The serial check runs after the assignment, so passing false on a listed device still
		 // leaves debug on.
		 misDebug= mDebug;
		autoDebug();
		return misDebug;
	}

	public static void logd(String log) {
		logd(log,2);
	}

	/**
	 * 
	 * @param log
	 * @param backwardLevel 追溯代码迹的层数，1表示例logd函数的调用点，2表示调用点的上层调用点。
	 */
	public static void logd(String log, int backwardLevel) {
		if(!isDebug())
		{
			return;
		}
		Error e=new Error();
		// Frame 0 is this method and 1 its direct caller, so the wrappers' level 2 points at
		// whoever called the wrapper.
		String line = e.getStackTrace()[backwardLevel].toString();
		String stackTrace = line.substring(0, line.lastIndexOf("("));
		
		String tag="";
		String betray="";
		int dolarIndex= stackTrace.lastIndexOf("$");
		// Without a '$', e.g. "a.b.Foo.bar" yields suffix ".bar", fileName "a.b.Foo", tag
		// ".Foo.bar", and "a.b" is removed from the location text.
		if(dolarIndex<0)
		{
			//java进程无匿名类的场合
			int dotIndex=stackTrace.lastIndexOf(".");
			String suffix=stackTrace.substring(dotIndex);
			String fileName=stackTrace.substring(0,dotIndex);
			dotIndex=fileName.lastIndexOf(".");
			betray="("+line.replace(fileName.substring(0,dotIndex), "")+")";
			tag=fileName.substring(dotIndex)+suffix;
		}
		else
		{
			//java进程带匿名类的场合
			tag=stackTrace.substring(dolarIndex);
			betray=line.substring(dolarIndex);
			betray="("+betray+")";
		}
		Logd(tag,log+"\t"+betray);
	}
	
	public static void logd(Throwable t) {
		if(!isDebug())
		{
			return;
		}
		logd(t.getMessage(),2);
		StringWriter writer=new StringWriter();
		PrintWriter out=new PrintWriter(writer);
		t.printStackTrace(out);
		logd(writer.toString(),2);
	}

	public static void logd(byte[] buf) {
		if(!isDebug())
		{
			return;
		}
		String log;
		if(null==buf||0==buf.length)
		{
			log="buf="+buf;
		}
		else
		{
			StringBuilder builder=new StringBuilder();
			// Dumps at most the first 1024 bytes as hex pairs; the last space is trimmed and the
			// prefix still shows the full length.
			for(int i=0;i<buf.length&&i<1024;i++)
			{
				builder.append(String.format("%02X ", buf[i]&0xFF));
			}
			builder.setLength(builder.length()-1);
			log="["+buf.length+"]:"+builder;
		}
		logd(log,2);
	}

	public static void logdcaller() {
		if(!isDebug())
		{
			return;
		}
		Error e=new Error();
		e.printStackTrace();
	}

	public static void logdcaller(String log) {
		if(!isDebug())
		{
			return;
		}
		logd(log,2);
		// Level 3 reaches one frame above this method's caller.
		logd("Caller "+log,3);
	}
}
