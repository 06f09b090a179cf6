/*
 * Builds the JSON request bodies the app posts to its server, all as static methods that create a
 * fresh object per call and keep no state. Most public builders start from getBaseParameter, which
 * gathers device and app identity fields, and then add keys for the request. The purchase,
 * recharge and VIP builders serialize a separate payload, DES-encrypt that string into "content",
 * and attach the user's account id beside it in clear form. Private helpers return null when a put
 * fails. Public methods catch and print JSON errors instead of throwing, so a caller can get back
 * an object that is missing some keys.
 */
package com.bratevel.common.handler;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bratevel.phone.bean.AdBean;
import com.bratevel.phone.bean.FollowInfoEntrySubBean;
import com.bratevel.phone.bean.InfoEntrySubBean;
import com.bratevel.phone.des.DES;
import com.bratevel.phone.util.CommonBaseUtil;
import com.bratevel.phone.util.ConstantUtil;
import com.bratevel.phone.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHandler {

	// 基本参数
	public static JSONObject getBaseParameter(Context mActivity) {

		JSONObject obj = new JSONObject();

		// Each CommonBaseUtil value goes in under a fixed key. If a put throws, the later keys are
		// skipped, but the partly filled object is still returned rather than null.
		try {
			obj.put("udid", CommonBaseUtil.getUdid(mActivity));
			obj.put("platform", CommonBaseUtil.getPlatform(mActivity));
			obj.put("os", CommonBaseUtil.getOs(mActivity));
			obj.put("osType", CommonBaseUtil.getOsType(mActivity));
			obj.put("appId", CommonBaseUtil.getAppId(mActivity));
			obj.put("version", CommonBaseUtil.getVersion(mActivity));
			obj.put("bundleId", CommonBaseUtil.getBundleId(mActivity));
		} catch (Exception e) {

			e.printStackTrace();
		}
		return obj;

	}

	/**
	 * @Title: getAccount
	 * @Description: 接口数据用户账号。
	 * @param username
	 *            用户帐号
	 * @param password
	 *            MD5加密后密码
	 * @param email
	 *            用户邮箱
	 * @return JSONObject 返回类型
	 */
	private static JSONObject getAccount(String username, String password, String email) {

		try {

			JSONObject obj = new JSONObject();

			obj.put("username", username);
			obj.put("password", password);
			obj.put("email", email);

			return obj;

		} catch (Exception e) {

			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Nests the account under "account" next to the base fields, as in {udid, platform, …,
	 * account:{username, password, email}}. Android's JSONObject.put removes the key when the
	 * value is null, so a failed getAccount leaves "account" absent.
	 */
	public static JSONObject getUserLoginJson(Context context, String username, String password, String email) {
		JSONObject userJson = getBaseParameter(context);
		JSONObject accountArrays = getAccount(username, password, email);
		try {
			userJson.put("account", accountArrays);

		} catch (Exception e) {

			e.printStackTrace();
		}
		return userJson;

	}

	/**
	 * @Title: getBuyJsonData
	 * @Description: 购买杂志 -封装json 参数
	 * @param context
	 * @param orderId
	 * @param type
	 * @param id
	 * @param month
	 * @return String 返回类型
	 */
	public static String getBuyJsonData(Context context, String orderId, String type, String id, int month) {
		JSONObject bodys = getBaseParameter(context);
		
		// The plain payload is serialized first, and that string is what gets encrypted. The
		// server therefore sees only ciphertext under "content", while "account" stays readable
		// next to it.
		JSONObject conten = getBuyInfo(orderId, type, id, month);
		String content = conten.toString();
		try {
			content = DES.encryptDES(content);
			bodys.put("content", content);
			// The account goes outside the encrypted content as {"accountId": …}, taken from
			// stored preferences.
			bodys.put("account", getAccountId(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("ww", "obj:  " + bodys.toString());
		return bodys.toString();
	}

	/**
	 * Uses the same envelope as getBuyJsonData, but the encrypted payload holds only the amount
	 * and a timestamp. The one-argument private overload of the same name builds that payload.
	 */
	public static String getRechargeJsonData(Context context, String amount) {
		JSONObject bodys = getBaseParameter(context);
		JSONObject conten = getRechargeJsonData(amount);
		String content = conten.toString();
		try {
			content = DES.encryptDES(content);
			bodys.put("content", content);
			bodys.put("account", getAccountId(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bodys.toString();
	}

	/**
	 * Uses the same envelope again. The encrypted payload is a shopcar holding the fixed VIP id
	 * plus a timestamp.
	 */
	public static String buyVip(Context context) {
		JSONObject objs = getBaseParameter(context);
		JSONObject conten = getBuyVip();
		String content = conten.toString();
		try {
			content = DES.encryptDES(content);
			objs.put("content", content);
			objs.put("account", getAccountId(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("mg", "obj:  " + objs.toString());
		return objs.toString();
	}

	/**
	 * @Title: getBuyVip
	 * @Description: 兑换vip参数
	 * @return JSONObject 返回类型
	 */
	private static JSONObject getBuyVip() {

		JSONObject content;
		try {
			content = new JSONObject();
			content.put("shopcar", getBuyVipJson());
			// Appending "" turns the timestamp into a JSON string. getVersonUpdateParameter, by
			// contrast, stores its timestamp as a raw value.
			content.put("timestamp", ConstantUtil.getTimestamp() + "");
			return content;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Unlike the shopcar array that getMultiple builds for getBuyInfo, the VIP shopcar is a single
	 * object.
	 */
	private static JSONObject getBuyVipJson() {
		JSONObject obj;
		try {
			obj = new JSONObject();
			// 固定的VIP商品ID
			obj.put("id", "vip12");
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static JSONObject getRechargeJsonData(String amount) {
		JSONObject content;
		try {
			content = new JSONObject();
			content.put("amount", amount);
			content.put("timestamp", ConstantUtil.getTimestamp() + "");
			return content;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * @Title: getAccountId
	 * @Description: 传入用户认证id
	 * @param context
	 * @return JSONObject 返回类型
	 */
	private static JSONObject getAccountId(Context context) {
		JSONObject account;
		try {
			account = new JSONObject();
			// Stores whatever PreferencesUtil.getUserId returns, without checking it.
			account.put("accountId", PreferencesUtil.getUserId(context));
			return account;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @Title: getBuyInfo
	 * @Description: 购买杂志封装购买杂志的信息
	 * @return JSONObject 返回类型
	 */
	private static JSONObject getBuyInfo(String orderId, String type, String id, int month) {

		JSONObject content;
		try {
			content = new JSONObject();
			content.put("orderId", orderId);
			// The shopcar is an array with one item, e.g. orderId "A1", type "mag", id "7", month
			// 3 gives {orderId:"A1", shopcar:[{type:"mag", id:"7", month:3}], timestamp:"…"}.
			content.put("shopcar", getMultiple(type, id, month));
			content.put("timestamp", ConstantUtil.getTimestamp() + "");
			return content;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * 
	 * @Description: 购买类型的json封装
	 * @return JSONArray 返回类型
	 */
	private static JSONArray getMultiple(String type, String id, int month) {
		JSONArray shopcar;
		try {

			shopcar = new JSONArray();
			JSONObject objs = new JSONObject();
			objs.put("type", type);
			objs.put("id", id);
			// Only a positive month is added. A month of 0 or -1 produces just {type, id}, which
			// getFavJson relies on.
			if (month > 0) {
				objs.put("month", month);
			}
			shopcar.put(objs);
			return shopcar;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * @Title: getCommnetJson
	 * @Description: 提交评论列表
	 * @param id
	 * @param type
	 * @param handle
	 * @param content
	 * @return JSONObject 返回类型
	 */
	public static JSONObject getCommnetJson(String id, String type, int handle, String content) {
		// Has no base parameters and no encryption. handle is stored as a number and id as a
		// string.
		JSONObject objs;
		try {
			objs = new JSONObject();
			objs.put("id", id);
			objs.put("type", type);
			objs.put("handle", handle);
			objs.put("content", content);
			return objs;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * @Title: getFavJson
	 * @Description:收藏杂志或书籍
	 * @param id
	 * @param type
	 * @param handle
	 * @return JSONObject 返回类型
	 */
	public static JSONObject getFavJson(String id, String type, int handle) {
		JSONObject objs;
		try {
			objs = new JSONObject();
			// Passing -1 keeps month out, so data becomes [{type, id}].
			objs.put("data", getMultiple(type, id, -1));
			objs.put("handle", handle);
			return objs;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Only JSONException is caught, so stored user info must exist before .username can be read.
	 */
	public static String getFavParams(Context context, String magazineId, String brandId) {
		JSONObject body = getBaseParameter(context);
		try {
			body.put("token", CommonBaseUtil.getAlias(context));
			body.put("magazineId", magazineId);
			body.put("brandId", brandId);
			body.put("username", PreferencesUtil.getUserInfo(context).username);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body.toString();
	}

	public static JSONObject getFavJson(List<InfoEntrySubBean> data, int handle, Context context) {
		JSONObject body = JsonHandler.getBaseParameter(context);
		JSONArray array = new JSONArray();
		try {
			// The two issueType checks are independent. An item of any other type still adds an
			// empty {} to the array, so the array length always equals data.size().
			for (InfoEntrySubBean subBean : data) {
				JSONObject obj = new JSONObject();
				if ("book".equals(subBean.issueType)) {
					obj.put("id", subBean.bookId);
					obj.put("type", "book");
				}
				if ("mag".equals(subBean.issueType)) {
					obj.put("id", subBean.magazineId);
					obj.put("type", "mag");
				}
				array.put(obj);
			}

			body.put("data", array);
			body.put("handle", handle);

		} catch (JSONException e) {

			e.printStackTrace();
		}
		return body;

	}

	/**
	 * Sends brand ids as plain array values rather than objects. An empty list gives an empty
	 * brandList, and any exception makes the method return null.
	 */
	public static JSONObject getFollowJson(ArrayList<FollowInfoEntrySubBean> data, int handle, Context context) {
		try {
			JSONArray array = new JSONArray();
			for (FollowInfoEntrySubBean subBean : data) {
				array.put(subBean.getBrandId());
			}

			JSONObject obj = JsonHandler.getBaseParameter(context);
			obj.put("brandList", array);
			obj.put("handle", handle);
			return obj;
		} catch (Exception e) {

			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A minimal body with no base parameters. The brand id stays a string here.
	 */
	public static JSONObject getFollowJson(String id, int handle) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("brandId", id);
			obj.put("handle", handle);
			return obj;
		} catch (Exception e) {

			e.printStackTrace();
		}
		return null;
	}

	public static JSONObject postAddComment(String magId, String type, String commnet) {
		JSONObject obj;
		try {
			// The id must parse as an integer, e.g. "12" becomes the number 12. Text such as "abc"
			// throws NumberFormatException, which is caught, and the method returns null. handle
			// is always 1.
			int id = Integer.parseInt(magId);
			obj = new JSONObject();
			obj.put("id", id);
			obj.put("type", type);
			obj.put("handle", 1);
			obj.put("content", commnet);
			return obj;
		} catch (Exception e) {

			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns a fixed ad with type 1, no url and a hard-coded target, without any network call.
	 */
	public static AdBean getAdBean() {
		AdBean bean = new AdBean();

		bean.type = 1;
		bean.url = null;
		bean.target = "http://www.readerhub.example";

		return bean;
	}

	/**
	 * Like getCommnetJson but with commentId added. It returns the serialized string, and ""
	 * instead of null when a put fails.
	 */
	public static String getCommentParams(String id, String type, int handle, String content, String commentId) {
		JSONObject obj;
		try {
			obj = new JSONObject();
			obj.put("id", id);
			obj.put("type", type);
			obj.put("handle", handle);
			obj.put("content", content);
			obj.put("commentId", commentId);
			return obj.toString();
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return "";
	}

	
	public static String getVersonUpdateParameter(Activity mActivity){

		// Repeats the seven base fields instead of calling getBaseParameter, adds a timestamp from
		// CommonBaseUtil, and returns the result as a string.
		JSONObject obj = new JSONObject();

		try {
			obj.put("udid", CommonBaseUtil.getUdid(mActivity));
			obj.put("platform", CommonBaseUtil.getPlatform(mActivity));
			obj.put("os", CommonBaseUtil.getOs(mActivity));
			obj.put("osType", CommonBaseUtil.getOsType(mActivity));
			obj.put("appId", CommonBaseUtil.getAppId(mActivity));
			obj.put("version", CommonBaseUtil.getVersion(mActivity));
			obj.put("bundleId", CommonBaseUtil.getBundleId(mActivity));
			obj.put("timestamp", CommonBaseUtil.getTimestamp());
		} catch (Exception e) {

			e.printStackTrace();
		}
		return obj.toString();
	
	}
	
}
