/*
 * Checks a server for a newer app version on a worker thread and reports the result to a Handler.
 * run posts the body to the given address and turns the JSON reply into a VersionBean. It then
 * compares the bean's number with the local version given to the constructor. Each path through
 * run sends exactly one message: VERSION_UPDATE with the bean in obj, or an empty
 * NOT_VERSION_UPDATE.
 */
package com.bratevel.phone.version;

import android.os.Handler;
import android.os.Message;

import com.bratevel.common.net.ApiClient;
import com.bratevel.phone.bean.VersionBean;

import org.json.JSONObject;

public class VersionThread extends Thread {

	public static final int NOT_VERSION_UPDATE = 0;
	public static final int VERSION_UPDATE = 1;
	private String url; 
	private String body; 
	private Handler mHandler;
	private double version = 0.0;
	
	/**
	 * 检查版本更新
	 * 
	 * @param mHandler
	 * @param url  接口地址
	 * @param body 参数
	 * @param version 本地版本号， 例如 1.2， 1.3
	 */
	public VersionThread(Handler mHandler, String url,String body,double version){
		this.mHandler = mHandler;
		this.url = url;
		this.body = body;
		this.version = version;
	}
	
	@Override
	public void run() {
		
		ApiClient apiClient = new ApiClient();
		String json =apiClient.http_single_post(url, body);
		VersionBean versionBean = getVersionBean(json);
		if(versionBean != null){
			int status = versionBean.getStatus();
			if(status != 0){
				double number = versionBean.getNumber();
				// An update is reported only when the server number is strictly greater. For
				// example, local 1.2 with server 1.3 gives VERSION_UPDATE, while server 1.2 gives
				// NOT_VERSION_UPDATE.
				if(!(number <= version)){
					Message message = new Message();
					message.what = VERSION_UPDATE;
					message.obj = versionBean;
					mHandler.sendMessage(message);
				}else {
					mHandler.sendEmptyMessage(NOT_VERSION_UPDATE);
				}
			}else {
				mHandler.sendEmptyMessage(NOT_VERSION_UPDATE);
			}
		}else {
			mHandler.sendEmptyMessage(NOT_VERSION_UPDATE);
		}
	}
	
	private VersionBean getVersionBean(String json){
		
		// Any failure to parse the reply, including a null reply, is caught and returns null,
		// which run treats as no update.
		try {
			JSONObject jsonObject = new JSONObject(json);
			VersionBean versionBean = new VersionBean();
			int status= jsonObject.optInt("status");
			// The data fields are read only for status 1, but status and error are stored for
			// every reply that parses.
			if(status == 1){
				JSONObject jsonObject2 = jsonObject.optJSONObject("data");
				if(jsonObject2 != null){
					versionBean.setDescription(jsonObject2.optString("description"));
					versionBean.setDownload_url(jsonObject2.optString("download_url"));
					versionBean.setNumber(jsonObject2.optDouble("number"));
					versionBean.setRelease_time(jsonObject2.optString("release_time"));
				}
			}
			
			versionBean.setStatus(status);
			versionBean.setError(jsonObject.optString("error"));
			
			return versionBean;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

}
