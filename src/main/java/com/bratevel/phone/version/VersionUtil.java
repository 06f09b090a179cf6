/*
 * Starts a background version check and handles its result on the calling thread. VersionThread
 * runs on the shared pool and reports back through the Handler created here, which shows the
 * update dialog or, when loading is shown, a toast. The Handler binds to the caller's Looper, so
 * checkVersion must run on a thread that has one.
 */
package com.bratevel.phone.version;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.bratevel.common.handler.JsonHandler;
import com.bratevel.common.threadpool.ThreadPoolExecutorUtil;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.bean.VersionBean;
import com.bratevel.phone.util.ConstantUtil;
import com.bratevel.phone.util.PopupWindowUtil;
import com.bratevel.phone.util.ToastUtil;
import com.bratevel.util_library.BaseParameterUtil;

public class VersionUtil {

	/**
	 * 检查版本更新
	 * @param act
	 * @param isShowLoading 是否显示loading
	 */
	public static void checkVersion(final Activity act,final boolean isShowLoading){
		final PopupWindowUtil pwdDialog = new PopupWindowUtil(act);
		ThreadPoolExecutorUtil.doTask(new VersionThread(new Handler(){
			public void handleMessage(Message msg) {
				
				// The loading popup is hidden first, whatever the result.
				if(isShowLoading){
					pwdDialog.hideLoadingPw();
				}
				
				switch (msg.what) {
				case VersionThread.VERSION_UPDATE:
					VersionBean versionBean = (VersionBean) msg.obj;
					
					VersionView versionView = new VersionView(act);
					String downLoadPath = ConstantUtil.getApkDownloadPath(versionBean.getDownload_url());
					Dialog dialog = versionView.getDialog(versionBean.getDescription(), versionBean.getDownload_url(), downLoadPath, R.drawable.logo);
					if(dialog != null && !dialog.isShowing()){
						dialog.show();
					}
					break;
				case VersionThread.NOT_VERSION_UPDATE:
					// A check without the loading popup stays silent when no update exists.
					if(isShowLoading){
						ToastUtil.show(act, "当前已是最新版本");
					}
					
					break;

				default:
					break;
				}
			};
		}, "https://public.api.example/v1/Version/update", JsonHandler.getVersonUpdateParameter(act),BaseParameterUtil.getVersionCode(act)));
		
		// The popup is shown after the task is submitted. The result message is handled only once
		// this method returns to the Looper, so hide follows show.
		if(isShowLoading){
			pwdDialog.showLoadingPw();
		}
		
	}
	
}
