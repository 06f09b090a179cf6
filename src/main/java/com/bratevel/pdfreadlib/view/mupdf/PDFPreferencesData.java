/*
 * Saves a decode flag per id in the private "mId_decode" preferences with a blocking commit; ids
 * never saved read back as true.
 */
package com.bratevel.pdfreadlib.view.mupdf;

import android.content.Context;

public class PDFPreferencesData {

	public static void setDecodeById(Context context, String mId, boolean isDecode){
		context.getSharedPreferences("mId_decode", Context.MODE_PRIVATE).edit().putBoolean(mId, isDecode).commit();
	}
	
	public static boolean getDecodeById(Context context, String mId){
		return context.getSharedPreferences("mId_decode", Context.MODE_PRIVATE).getBoolean(mId, true);
	}
}
