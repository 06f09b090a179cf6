/*
 * Shows a short toast centred on screen.
 */
package com.bratevel.phone.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

	public static void show(Context context,Object content){
		// A String is shown as text, and an Integer is passed as a string resource id. Any other
		// type, including null, shows nothing.
		if(content instanceof String){
			Toast toast = Toast.makeText(context, ""+content, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}else if(content instanceof Integer){
			Toast toast = Toast.makeText(context, Integer.parseInt("" + content), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		
	}
}
