/*
 * Builds the update prompt. The constructor inflates the layout and creates one untitled Dialog
 * with a transparent background. getDialog fills in the text, wires both buttons and sets the
 * layout as the dialog's content. The yes button opens the download address through an ACTION_VIEW
 * intent, and both buttons dismiss the dialog.
 */
package com.bratevel.phone.version;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;

public class VersionView {
	private Context mContext;
	private View rootView;
	private boolean binded = false;
	private String downUrl = null;
	private String filePath = null;
	private int rIconId = 0;
	private Dialog versionDialog;
	private TextView contentTv;
	private Button noBtn,yesBtn;
	public VersionView(Context mContext) {
		this.mContext = mContext;
		rootView = LayoutInflater.from(mContext).inflate(R.layout.version_layout,
				null);
		contentTv  = (TextView) rootView.findViewById(R.id.version_tv_content);
		noBtn  = (Button) rootView.findViewById(R.id.version_btn_no);
		yesBtn = (Button) rootView.findViewById(R.id.version_btn_yes);
		  versionDialog=new Dialog(mContext);
	       versionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
	       versionDialog.getWindow().setBackgroundDrawableResource(R.color.update_transparent); 
	}


	/**
	 * Listeners are replaced on every call, so the yes button uses the yesUrl of the latest call.
	 */
	public View getView(String content, final String yesUrl, String filePath, int rIconId) {
		this.filePath = filePath;
		this.rIconId = rIconId;
		contentTv.setText(content);
		noBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(versionDialog != null){
					versionDialog.dismiss();
				}
			}
		});
		yesBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty or null address opens nothing, but the dialog is still dismissed.
				if(versionDialog != null && !TextUtils.isEmpty(yesUrl)){
					gotoWebActivity(yesUrl);
				}
				
				versionDialog.dismiss();
			}
		});
		
		
		return rootView;
	}
	
	public void gotoWebActivity(String url){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(url);
		// The text/html type routes the address to an app that views web content.
		intent.setDataAndType(uri, "text/html");
		mContext.startActivity(intent);
	}

	/**
	 * Repeated calls reuse the same Dialog and view, which are created once in the constructor.
	 */
	public Dialog getDialog(String content, final String yesUrl, String filePath,
			int rIconId) {
		View  view = getView(content, yesUrl, filePath, rIconId);
		versionDialog.setContentView(view);
		return versionDialog;
	}
}
