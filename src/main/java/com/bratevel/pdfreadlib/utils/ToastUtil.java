/*
 * Shows a short toast from either a string or a string resource id; any other type, null included,
 * shows nothing.
 */
package com.bratevel.pdfreadlib.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static void show(Context context,Object obj) {
		if(obj instanceof String) {
			Toast.makeText(context, obj+"", Toast.LENGTH_SHORT).show();
		} else if (obj instanceof Integer) {
			int resId = Integer.parseInt(obj+"");
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		}
	}
}
