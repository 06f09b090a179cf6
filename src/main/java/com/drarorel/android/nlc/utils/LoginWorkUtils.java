/*
 * Restores a saved login when the app starts and announces the result. reloginAndLoadData reads
 * the cached LoginBean and uses the "common_login"/"third_login" preference flags to pick a path.
 * One path replays the stored username and password through GetData.commonLogin, whose reply comes
 * back through handler_login. The other replays the cached third-party token through
 * LoginRequestUtil.thirdLogin. Each successful path initialises LoginDataUtils with token, role
 * and alias status, posts a sticky LoginEvent and sends a login log; a third-party reply of "true"
 * first triggers a second username/password login.
 */
package com.drarorel.android.nlc.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.drarorel.android.cajreader.ReaderExLib;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.data.BaseRequestUtil;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.data.LoginRequestUtil;
import com.drarorel.android.nlc.event.LoginEvent;
import com.drarorel.android.nlc.fragment.LettersFragment;
import com.drarorel.android.nlc.manager.MyCnkiAccount;
import com.drarorel.android.nlc.manager.UserData;
import com.drarorel.android.nlc.sdk.BratevelSdkUtils;
import com.drarorel.android.nlc.setting.SPUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

public class LoginWorkUtils {

	/**
	 * Used for preferences, toasts, package info and the device serial, and held for this object's
	 * whole lifetime.
	 */
	private Context mContext;
	
	public LoginWorkUtils(Context context) {
		this.mContext = context;
	}
	
	/**
	 * A cached bean with an empty type, or with the common flag set, goes to commonLogin even if
	 * the third flag is also set. A bean with a type and both flags false matches neither branch,
	 * so nothing is sent and no event is posted.
	 */
	public void reloginAndLoadData() {
		
		LoginBean loginBeanFromCache = LoginDataUtils.getLoginBeanFromCache(mContext);
		
		if (loginBeanFromCache != null) {
			String type = loginBeanFromCache.type;
			boolean commonLogined = SPUtils.getBoolean(mContext, "common_login", false);
			boolean thirdLogined = SPUtils.getBoolean(mContext, "third_login", false);
			if(TextUtils.isEmpty(type) || commonLogined){
				commonLogin();
			}else if(thirdLogined){
				LogSuperUtil.i("mylogin", "第三方信息登录");
				thirdLogin(loginBeanFromCache);
			} 
		}else{
			LogSuperUtil.i("mylogin", "本地没有登录信息，直接进");
			// Posts a LoginEvent with a null bean so subscribers still learn that startup login is
			// finished, with no user.
			triggerLoginEvent(null);
		}
	}
	
	/**
	 * Sends nothing and posts no event when either stored record is empty; otherwise the reply
	 * arrives later as a Message on handler_login.
	 */
	private void commonLogin() {
		String username = LoginDataUtils.getRecord(mContext, "username");
		String password  = LoginDataUtils.getRecord(mContext, "password");
		if (!username.isEmpty() && !password.isEmpty()) {
			LogSuperUtil.i("mylogin", "用户名密码方式去登录");
			GetData.commonLogin(handler_login, username,
					password, GeneralUtils_U.GetSerialNumber(mContext), 0);
		}
	}

	/**
	 * The bean's fields are copied into finals so the anonymous callback can hand the original
	 * third-party values on to handleThirdLoginResponse. A network failure is only logged, so no
	 * LoginEvent is posted on that path.
	 */
	private void thirdLogin(final LoginBean bean) {
		final String thirdToken = bean.thirdToken;
		final String username = bean.username;
		final String gender = bean.gender;
		final String icon = bean.icon;
		String unionId = bean.unionid;
		String clientId = GeneralUtils.GetSerialNumber(mContext);
		final String type = bean.type;
		LoginRequestUtil.thirdLogin(thirdToken, username, gender, icon,clientId, type,unionId,new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				if(info!=null){
					String result = info.result;
					LogSuperUtil.i("thirdlogin", "result="+result);
					LogSuperUtil.i("Tag", "第三方登陆信息"+result);
					LogSuperUtil.i("Tag", "服务器时间"+BaseRequestUtil.getCurrentTimeMills());
					// An empty body shows a toast and stops here, without posting any event.
					if(TextUtils.isEmpty(result)){
						CommonUtils.show(mContext, "获取第三方登录信息失败");
					}else{
						handleThirdLoginResponse(bean, result,thirdToken,username,gender,icon,type);
					}
					
				}else{
					LogSuperUtil.i("thirdlogin", "=null");
					CommonUtils.show(mContext, "获取第三方登录信息为空");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogSuperUtil.i("thirdlogin", "arg0="+error+",arg1="+msg);
				LogSuperUtil.i("Tag", "arg0="+error+",arg1="+msg);
				
			}
		});
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this object, so
	 * construction must happen on such a thread. what 0 carries the JSON reply, what 1 carries
	 * text to toast, and any other value is ignored.
	 */
	private Handler handler_login = new Handler() {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 0:
				String result = (String) msg.obj;
				handleLoginResponse(result);
				break;
			case 1:
				Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	/**
	 * Gson maps the reply onto LoginBean and success is the string "200" in its result field.
	 * Unlike the third-party path, this path does not rewrite the cached bean. Any other result
	 * shows a toast and posts no event.
	 */
	private void handleLoginResponse(String result) {
		LoginBean loginBean = new Gson().fromJson(result, LoginBean.class);
		String loginResult = loginBean.result;
		
		if ("200".equals(loginResult)) {//登录成功
			String token = loginBean.token;
			String userRole = loginBean.role;
			String aliasstatus = loginBean.aliasstatus;
			
			LoginDataUtils.init(token, userRole,aliasstatus);
					
			CommonUtils.show(mContext, "登录成功");
			
			triggerLoginEvent(loginBean);
			
			sendLoginLog(loginBean);
		}else{//登录失败
			CommonUtils.show(mContext, "登录失败");
			LogSuperUtil.i("mylogin", "失败");
		}
		
	}

	/**
	 * Prepares the shared account instance and the letters managers for the current user. It
	 * points the reader library's "DocumentPath" at that account's documents directory and clears
	 * the pending article download list.
	 */
	protected void startGetLettersData() {
		//初始化当前账户及信件相关的管理器
		MyCnkiAccount curAccount = MyCnkiAccount.getInstance();
		curAccount.setContext(mContext);
		MyCnkiAccount.getUserDir();
		UserData.initial(curAccount);
		ReaderExLib.SetSysMetrics("DocumentPath",curAccount.getUserDocumentsDir());
		LettersFragment.getBooksManager().initial(curAccount);
		LettersFragment.getCnkiArticlesDownloadManager().clearDownloadList();
	}
	
	/**
	 * A sticky post keeps this event so that subscribers registering later still receive the last
	 * login state.
	 */
	private void triggerLoginEvent(LoginBean loginBean) {
		LoginEvent event = new LoginEvent(LoginEvent.LoginType.LOGIN, loginBean);
		EventBus.getDefault().postSticky(event);
	}
	

	/**
	 * Handles two reply shapes, chosen by the "result" field. "200" means a full login. "true"
	 * means the server returned a username and password that need a further common login. Any
	 * other tag, or a parse failure, shows the same format-error toast.
	 */
	private void handleThirdLoginResponse(final LoginBean bean, String result, final String thirdToken,
			final String username, final String gender, final String icon, final String type) {
		try {
			JSONObject object = new JSONObject(result);
			
			// getString throws when "result" is missing, and the outer catch reports it as a
			// format error.
			String tag = object.getString("result");
			if("200".equals(tag)){
				 LoginBean loginBean = new Gson().fromJson(result, LoginBean.class);
				 
				 LoginDataUtils.saveLoginInfo(mContext, true, loginBean.commName, "", "");
			     // The parsed reply is overwritten with the cached type, icon, username, gender
			     // and token. It is then saved back to the cache so the next relaunch can replay
			     // the third-party login.
			     loginBean.type = bean.type;
			     loginBean.icon = bean.icon;
			     loginBean.username = bean.username;
			     loginBean.gender = bean.gender;
			     loginBean.thirdToken =  bean.thirdToken;
			     
			     String bean2Json = new Gson().toJson(loginBean);
			     //保存登录数据到缓存
			     LoginDataUtils.saveLoginData2Cache(mContext, bean2Json);
			     LoginDataUtils.init(loginBean.token, loginBean.role,loginBean.aliasstatus);
			     
			   //保存用户信息
	             BratevelSdkUtils.toSaveMellaLixUser(mContext, loginBean);

	             triggerLoginEvent(loginBean);
	             
	             sendLoginLog(loginBean);

	             LogSuperUtil.i("Tag", "用户名0："+bean.account);
			}else if("true".equals(tag)){

				
				// Both keys are required, because a missing one throws into the outer catch before
				// any request is made.
				final String thirdusername = object.getString("username");
				final String password = object.getString("password");
				LoginRequestUtil.commonLogin(thirdusername,password,
						GeneralUtils.GetSerialNumber(mContext),
						new BaseRequestUtil.CommonCallBack() {

							@Override
							public void onSucc(String result) {
								LogSuperUtil.i("mylogin", "result="+result);
								try {
									JSONObject object = new JSONObject(result);
									
									String role = "";
					                if(object.has("role")){
					                	role = object.getString("role");
					                };
					                
					                bean.thirdToken = thirdToken;
					                bean.username = username;
					                bean.gender = gender;
									bean.icon = icon;
									bean.type = type;
									bean.role = role;
									
									if(object.has("cardno")){
										bean.cardno = object.getString("cardno");
									}
					                String token ="";
					                if(object.has("token")){
					                	token = object.getString("token");
					                };
					                LoginDataUtils.saveLoginInfo(mContext, true, username, "", "");
					                // These records are what commonLogin reads on a later
					                // relaunch, whereas saveLoginInfo above stores the third-party
					                // display name.
					                LoginDataUtils.putRecord(mContext, "username", thirdusername);
					                LoginDataUtils.putRecord(mContext, "password", password);
					                
					                Gson gson = new Gson();
					                if(object.has("account")){
					                	bean.account = object.getString("account");
					                };
					                if(object.has("mobile")){
					                	bean.mobile = object.getString("mobile");
					                };
					                if(object.has("commName")){
					                	bean.commName = object.getString("commName");
					                };

					                String bean2Json = gson.toJson(bean);
					                LoginDataUtils.saveLoginData2Cache(mContext, bean2Json);
					                LoginDataUtils.init(token, bean.role,bean.aliasstatus);
									
									//保存用户信息
						            BratevelSdkUtils.toSaveMellaLixUser(mContext, bean);

						            triggerLoginEvent(bean);
						             
						            sendLoginLog(bean);

						            LogSuperUtil.i("Tag", "用户名1："+bean.account);
								} catch (Exception e) {
									LogSuperUtil.i("mycrash", "e="+e);
									CommonUtils.show(mContext, "登录失败");
								}
							}
				
							@Override
							public void onFail(String fail) {
							}
						});
			}else{
				CommonUtils.show(mContext, "获取第三方数据格式异常");
				LogSuperUtil.i("Tag", "第三方登陆异常1");
			}
		} catch (Exception e) {
			CommonUtils.show(mContext, "获取第三方数据格式异常");
			LogSuperUtil.i("Tag", "第三方登陆异常2");
		}
		
	}

	/**
	 * Reports the account, role, device model plus product, serial, SDK level as text (for example
	 * 28 becomes "28") and the app versionName, authorised with the login token. Any exception,
	 * such as a missing package entry, is logged and swallowed so the login flow is not
	 * interrupted.
	 */
	private void sendLoginLog(LoginBean loginBean) {
		PackageManager manager = mContext.getPackageManager();
		
		try {
			String username = loginBean.account;
			String userrole = loginBean.role;
			String client = android.os.Build.MODEL+android.os.Build.PRODUCT;
			String clientid = GeneralUtils.GetSerialNumber(mContext);
			String clientos = android.os.Build.VERSION.SDK_INT+"";
			String baseos = "Android";
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
			// 当前应用的版本名称
			String version = info.versionName;
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("username", username);
			jsonObject.put("userrole", userrole);
			jsonObject.put("client", client);
			jsonObject.put("clientid", clientid);
			jsonObject.put("clientos", clientos);
			jsonObject.put("baseos", baseos);
			jsonObject.put("version", version);
			GetData.sendLoginLog(jsonObject,loginBean.token);
		} catch (Exception e) {
			e.printStackTrace();
			LogSuperUtil.i("mylogin", "e="+e);
		}
		
	}
	
	/** 
	 * 判断服务是否开启 
	 */  
	public static boolean isServiceWorked(Context context, String serviceName) {  
	    ActivityManager myManager = (ActivityManager) context 
	            .getSystemService(Context.ACTIVITY_SERVICE);  
	    // Integer.MAX_VALUE asks for every running service the platform will report. On Android
	    // 8.0 and later that list is limited to the caller's own services.
	    ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager 
	            .getRunningServices(Integer.MAX_VALUE);  
	    for (int i = 0; i < runningService.size(); i++) {  
	        // The comparison is an exact string match, so serviceName must be the fully qualified
	        // class name.
	        if (runningService.get(i).service.getClassName().toString()  
	                .equals(serviceName)) {  
	            return true;  
	        }  
	    }  
	    return false;  
	} 
}
