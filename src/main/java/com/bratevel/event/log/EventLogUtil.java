/*
 * Helpers that each build one analytics event and hand it to the EventLog singleton. Each helper
 * wraps its fields in a "content" map. Because EventLog merges the passed map into the event,
 * "content" and, for share events, "id" end up as top-level keys beside "event" and "timestamp".
 */
package com.bratevel.event.log;

import android.content.Context;

import com.bratevel.phone.util.PreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class EventLogUtil {
	
	public static void doEventSessionDuration(Context context, long duration) {
		// 会话时长
		EventLog el = EventLog.getInstance();
		// For a duration of 42, the queued event is {event: sessionDuration, timestamp: seconds,
		// content: {accountId: ..., duration: "42"}}.
		Map eventMap = new HashMap();
		Map contentMap = new HashMap();
		contentMap.put("accountId", PreferencesUtil.getUserId(context));
		// The duration is turned into a string, so it is sent quoted rather than as a number.
		contentMap.put("duration", ""+duration);
		eventMap.put("content", contentMap);
		el.addEventLog("sessionDuration", eventMap);
	}
	
	public static void doEventMagzineReadDuration(Context context,
			String articleEventId, long duration, String pid) {
		// 杂志阅读时长
		EventLog el = EventLog.getInstance();
		Map eventMap = new HashMap();
		Map contentMap = new HashMap();
		contentMap.put("accountId", PreferencesUtil.getUserId(context));
		contentMap.put("id", articleEventId);
		contentMap.put("bid", pid);
		contentMap.put("duration", "" + duration);
		eventMap.put("content", contentMap);
		el.addEventLog("magazineReadDuration", eventMap);
	}
	
	/**
	 * articleOrNews only chooses the event name; both names carry the same fields.
	 */
	public static void doEventReadDuration(Context context, String articleEventId, String magazineId,  String pid,long duration, int articleOrNews) {
		// 文章阅读时长
		EventLog el = EventLog.getInstance();
		Map eventMap = new HashMap();
		Map contentMap = new HashMap();
		contentMap.put("accountId", PreferencesUtil.getUserId(context));
		contentMap.put("id", articleEventId);
		contentMap.put("mid", magazineId);
		contentMap.put("bid", pid);
		contentMap.put("duration", duration+"");
		eventMap.put("content", contentMap);
		// 1 marks a news item
		if(articleOrNews==1){
			el.addEventLog("newsReadDuration", eventMap);
		}else{
			el.addEventLog("articleReadDuration", eventMap);
		}
	}

	public static void doEventShareArtical(String articleEventId, String shareType) {
		// 文章分享
		EventLog el = EventLog.getInstance();
		Map eventMap = new HashMap();
		Map contentMap = new HashMap();
		contentMap.put("type", shareType);
		// Unlike the duration events, the shared item's id sits on the event itself, not inside
		// content.
		eventMap.put("id", articleEventId);
		eventMap.put("content", contentMap);
		el.addEventLog("articleShare", eventMap);
	}
	
	public static void doEventShareNews(String articleEventId, String shareType) {
		// 动态分享
		EventLog el = EventLog.getInstance();
		Map eventMap = new HashMap();
		Map contentMap = new HashMap();
		contentMap.put("type", shareType);
		eventMap.put("id", articleEventId);
		eventMap.put("content", contentMap);
		el.addEventLog("newsShare", eventMap);
	}
	
	public static void doEventShareMagzine(String articleEventId, String shareType) {
		// 杂志分享 
		EventLog el = EventLog.getInstance();
		Map eventMap = new HashMap();
		Map contentMap = new HashMap();
		contentMap.put("type", shareType);
		eventMap.put("id", articleEventId);
		eventMap.put("content", contentMap);
		el.addEventLog("magazineShare", eventMap);
	}

}
