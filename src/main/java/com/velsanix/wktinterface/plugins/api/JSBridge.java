/*
 * Bridges a web page's plugin calls to native code. execute either answers an action directly
 * (string encoding, request signing, the cached building list, the queued command list) or turns
 * it into a DXCommandArgument for the delegate obtained in initialize. Forwarded calls usually
 * carry a name at index 0 and a URL-encoded JSON string at index 1, which is decoded and parsed
 * first. Native messages return to the page through the callback saved by addMessageListener.
 * initialize must run before any action that needs the context, the delegate or the activity.
 */
package com.velsanix.wktinterface.plugins.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.foundation.utils.HttpUtils;
import com.velsanix.foundation.utils.SignatureUtils;
import com.velsanix.foundation.utils.StringEncoder;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXCommandInvokeDelegate;
import com.velsanix.wktinterface.CallbackContext;
import com.velsanix.wktinterface.CordovaFragment;
import com.velsanix.wktinterface.CordovaInterface;
import com.velsanix.wktinterface.CordovaPlugin;
import com.velsanix.wktinterface.CordovaWebView;
import com.velsanix.wktinterface.PluginResult;
import com.velsanix.wktinterface.PluginResult.Status;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge extends CordovaPlugin {
	public static final String TAG = "BuildingList";
	/**
	 * Set by addMessageListener and null until then; onMessageTransmitted drops messages while it
	 * is null.
	 */
	private CallbackContext watchMessageCallback = null;
	private CallbackContext downladPackageCallback = null;
	private final Object watchMessageCallbackLock = new Object();
	Context mContext;
	/**
	 * Assigned in initialize; every forwarding method checks it for null and skips the command
	 * when it is absent.
	 */
	public DXCommandInvokeDelegate mRecieveCommandDelegate;
	/**
	 * No code in this class assigns it, and while it is null getCommandQueue replies with an empty
	 * list and pageInitFinished does nothing more.
	 */
	public CordovaFragment mFragment = null;
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		// The callback is stored without a reply, so the page's listener stays open until
		// onMessageTransmitted sends a kept result.
		if (action.equals("addMessageListener")) {
			this.watchMessageCallback = callbackContext;
		} else if (action.equals("getCommandQueue")) {
			getCommandQueue(args, callbackContext);
		} else if (action.equals("getEnvironmentParam")
				|| action.equals("isChangingBuilding")) {

		} else if (action.equals("encode")) {
			// With only one argument the key stays the empty string, and a second argument becomes
			// the key.
			String key="";
			if(args.length()>1)
				key=args.getString(1);
			String code = StringEncoder.encode(args.getString(0),key);
			PluginResult result = new PluginResult(PluginResult.Status.OK, code);
			callbackContext.sendPluginResult(result);
		} else if (action.equals("decode")) {
			String key="";
			if(args.length()>1)
				key=args.getString(1);
			String code = StringEncoder.decode(args.getString(0),key);
			PluginResult result = new PluginResult(PluginResult.Status.OK, code);
			callbackContext.sendPluginResult(result);
		} else if (action.equals("postMessage")) {
			postMessage(args, callbackContext);
			return true;
		} else if (action.equals("invokeCallback")) {
			invokeCallback(args, callbackContext);
			// The callback name at index 0 is matched case-insensitively, and the keyboard is
			// hidden only after the callback has been forwarded.
			if("searchPageCallback".equalsIgnoreCase(args.get(0).toString())){
				hiddenSoftKeyboard();
			}
			return true;
		} else if (action.equals("signatureRequest")) {
			signatureRequest(args, callbackContext);
			return true;
		} else if (action.equals("getBuildingListDataByNative")) {
			getBuildingListDataByNative(args, callbackContext);
			return true;
		} else if(action.equals("getBuildingListDataByNative")){
		} else if (action.equals("onMarkerClick")){
			onMarkerClickMessage(args);
		}
		else{
			// Any action not matched above returns false. Every matched branch returns true,
			// including the getEnvironmentParam branch, which sends no result.
			return false;
		}
		return true;
	}
	public void getBuildingListDataByNative(JSONArray args, CallbackContext callbackContext){
		// The cached string from the AppConfig singleton goes under "result". A JSONException is
		// only logged, and the reply is still sent, possibly as an empty object.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("result",
					AppConfig.getInstance().mBuildingListJsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callbackContext.sendPluginResult(new PluginResult(Status.OK,
				jsonObject));
	}
	public void getCommandQueue(JSONArray args, CallbackContext callbackContext) {
		JSONObject jsonObject = new JSONObject();
		try {
			// This default is used when no fragment is attached, so the page then gets an encoded
			// empty array.
			String commandList = "[]";
			if (this.mFragment != null) {

				List<DXCommandArgument> list = this.mFragment.commandInvokeDelegate
						.getCommandQueue();
				// A null queue ends the call without sending any result to the page.
				if (list == null) {
					return;
				}
				JSONArray jsonList = new JSONArray();
				Iterator<DXCommandArgument> iterator = list.iterator();
				while (iterator.hasNext()) {
					DXCommandArgument command = iterator.next();
					JSONObject commandJson = new JSONObject();
					Set<String> keys = command.bundle.keySet();
					for (String key : keys) {
						// Each bundle value is reduced to its string form, so numbers and booleans
						// reach the page as strings.
						String value = command.bundle.get(key).toString();
						commandJson.put(key, value);
					}
					// Written after the bundle entries, so it replaces any bundle key that is also
					// named method.
					commandJson.put("method", command.funcName);
					jsonList.put(commandJson);
				}
				commandList= jsonList.toString();
			}
			// The JSON text is URL-encoded, so the page has to decode commandList before parsing
			// it.
			jsonObject.put("commandList",
							HttpUtils.encodeURLString(commandList));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callbackContext.sendPluginResult(new PluginResult(Status.OK,
				jsonObject));
	}
	public void hiddenSoftKeyboard(){
		// Depends on mContext, which is set only in initialize.
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		hiddenSoftKeyboard(imm);
	}
	public void hiddenSoftKeyboard(InputMethodManager imm){ 
        // Nothing happens when no view has focus, because the window token comes from the focused
        // view.
        if(imm!=null && cordova.getActivity().getCurrentFocus()!=null){// 强制隐藏键盘
            imm.hideSoftInputFromWindow(cordova.getActivity().getCurrentFocus().getWindowToken(),
                       0);
        }
	}
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		Log.d(TAG,"JSBridge initialize");
		// The superclass runs first so the inherited cordova field is ready for the lines below.
		super.initialize(cordova, webView);
		mContext=cordova.getActivity();
		mRecieveCommandDelegate = cordova.getCommonInvokeInterface();
	}
	public void invokeCallback(JSONArray args, CallbackContext callbackContext){
		// Index 1 holds URL-encoded JSON parameters and defaults to an empty string. Index 0, the
		// page's callback name, is stored as the callbackName parameter while funcName stays
		// fixed.
		DXCommandArgument argument = DXCommandArgument
				.parseFromJsonString(HttpUtils
						.decodeURLString(args.optString(1, "")));
		argument.funcName = "invokeCallback";
		argument.setParam("callbackName", args.optString(0));
		if (this.mRecieveCommandDelegate != null) {
			this.mRecieveCommandDelegate.onReceiveCommand(argument);
		}
	}
	public void onMarkerClickMessage(JSONArray args){
			DXCommandArgument argument = DXCommandArgument
				.parseFromJsonString(HttpUtils
						.decodeURLString(args.optString(1, "")));
		// Decoding is the same as in invokeCallback, but the command name comes from index 0.
		argument.funcName = args.optString(0);
		if (this.mRecieveCommandDelegate != null) {
			this.mRecieveCommandDelegate.onReceiveCommand(argument);
		}
	}
	@Override
	public Object onMessage(String id, Object data) {
		// Only the webview timeout is forwarded, as a command with no parameters. Every id returns
		// null.
		if(id.equals("onWebviewTimeOut")){
			DXCommandArgument argument = DXCommandArgument.createWithFuncName("onWebviewTimeOut");
			if (this.mRecieveCommandDelegate != null) {
				this.mRecieveCommandDelegate.onReceiveCommand(argument);
			}
		}
		return null;
	}
	
	/**
	 * Each map entry is copied into a JSON object and sent with keepCallback set, so the same
	 * listener also receives later messages. Returns true on every path, including when no
	 * listener exists and when the copy throws.
	 */
	public boolean onMessageTransmitted(Map<String, Object> message) {
		if (watchMessageCallback != null) {
			JSONObject json;
			try {
				json = new JSONObject();
				Iterator iter = message.keySet().iterator();

				while (iter.hasNext()) {
					String key = (String) iter.next();
					Object value = message.get(key);
					json.put(key, value);
				}
				PluginResult result = new PluginResult(Status.OK, json);
				result.setKeepCallback(true);
				watchMessageCallback.sendPluginResult(result);
			} catch (Exception e) {
				e.printStackTrace();
				return true;
			}
		}

		return true;
	}
	public void onNavigationFinished(JSONArray args) {
	}
	public void postMessage(JSONArray args, CallbackContext callbackContext){
		DXCommandArgument argument = DXCommandArgument.parseFromJsonString(HttpUtils.decodeURLString(args.optString(1, "")));
		argument.funcName = args.optString(0);
		// The delegate gets the command before the pageInitFinished check, so it sees the command
		// even when no fragment is attached.
		if(this.mRecieveCommandDelegate != null){
			mRecieveCommandDelegate.onReceiveCommand(argument);
		}
		if(argument.funcName.equals("pageInitFinished")) {
			// Copied to a final local, so the handler uses the fragment attached now even if
			// mFragment changes before the message runs.
			final CordovaFragment tempFragment = mFragment;
			if(tempFragment == null) { 
				return;
			}
			// A Handler built without a Looper binds to the calling thread's looper, so
			// onPageInitFinished runs later on that thread and not inside this call.
			new Handler(){
				@Override
				public void handleMessage(Message msg) {
					tempFragment.onPageInitFinished();
				}
			}.obtainMessage(0, argument).sendToTarget();
		}
	}
	
	public void signatureRequest(JSONArray args, CallbackContext callbackContext) {
		// Missing arguments default to "post", an empty string and "0". Only the second argument
		// is URL-decoded before signing.
		String signature = SignatureUtils.signatureRequest(
				args.optString(0, "post"),
				HttpUtils.decodeURLString(args.optString(1, "")),
				args.optString(2, "0"));
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("signature", signature);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callbackContext.sendPluginResult(new PluginResult(Status.OK,
				jsonObject));
	}
}
