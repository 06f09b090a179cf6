/*
 * A PopupWindow whose dismiss() does not close it but only tells the IMyPopuWindow listener, and
 * does nothing if none is set; superdismiss closes it for real.
 */
package com.bratevel.common.pw;

import android.view.View;
import android.widget.PopupWindow;

public class MyPopuWindow extends PopupWindow{
	public IMyPopuWindow ipopw;
	public MyPopuWindow(View contentView, int width, int height,boolean focusable) {
		super(contentView, width, height, focusable);
	}
	
	public void superdismiss(){
		super.dismiss();
	}
	
	@Override
	public void dismiss() {
		if(ipopw != null){
			ipopw.idismiss();
		}
	}

	public void setIMyPopuWindow(IMyPopuWindow ipopw){
		this.ipopw=ipopw;
	}
	
	public interface IMyPopuWindow{
		public void idismiss();
	}
}
