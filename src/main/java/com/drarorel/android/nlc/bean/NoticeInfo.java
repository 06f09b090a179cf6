package com.drarorel.android.nlc.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Title:NoticeInfo
 * Description:解析通知的实体类
 */
public class NoticeInfo implements Serializable{
	
	/**
	 * count : 29
	 * result : true
	 * rows :
	 * [{"id":"8a0082126e6c53374b2c","title":"消息推送","type":"notification","time":"2017-12-06
	 * 11:55:17","board":"开发部"}]
	 */
	
	public int count;
	/**
	 * Success flag; rows may be null or empty when it is false.
	 */
	public boolean result;
	public ArrayList<NoticeListBean> rows;

	/**
	 * Non-static inner class that implements Serializable, so a NoticeInfo with a non-empty
	 * rows list can be serialized.
	 */
	public class NoticeListBean implements Serializable {
		/**
		 * noticeid : 8a0036295b66ed49Z
		 * title : 版权时序智能识别平台
		 * subPerson : 行业应用部
		 * subTime : 2017-11-28 08:26:13
		 * pubTime : 2017-12-01 16:43:08
		 * updTime : 2017-12-01 16:43:08
		 * src : 行业应用部
		 * board : 国图公告
		 * status : 1
		 * source : 行业应用部
		 * praisecount : 24~35人点赞
		 * collectcount : 24~35人收藏
		 * tops : 2
		 * annxurl :
		 * titlesrc : 超星logo.png
		 * pushmethod : null
		 * content : <img
		 * src="app/resource/newsimg/8a934f5936109ff2013610c9b7de0001.png"
		 * style="max-width: 100%;" title="jubao.png" />
		 */

		public String annxurl;
		public String board;
		public String collectcount;
		public String content;
		public String noticeid;
		/**
		 * Counts can be range text such as "24~35人点赞"; display them and do not parse them.
		 */
		public String praisecount;
		public String pubTime;
		public String pushmethod;
		public String source;
		public String src;
		public String status;
		public String subPerson;
		public String subTime;
		public String title;
		public String titlesrc;
		/**
		 * An int here, so a missing key leaves it at 0.
		 */
		public int tops;
		public String updTime;

		@Override
		public String toString() {
			return "NoticeListBean{" +
					"noticeid='" + noticeid + '\'' +
					", title='" + title + '\'' +
					", subPerson='" + subPerson + '\'' +
					", subTime='" + subTime + '\'' +
					", pubTime='" + pubTime + '\'' +
					", updTime='" + updTime + '\'' +
					", src='" + src + '\'' +
					", board='" + board + '\'' +
					", status='" + status + '\'' +
					", source='" + source + '\'' +
					", praisecount='" + praisecount + '\'' +
					", collectcount='" + collectcount + '\'' +
					", tops=" + tops +
					", annxurl='" + annxurl + '\'' +
					", titlesrc='" + titlesrc + '\'' +
					", pushmethod='" + pushmethod + '\'' +
					", content='" + content + '\'' +
					'}';
		}
	}

	/**
	 * 时间戳转换的类
	 */
	public class TimeBean {
		/**
		 * year : 118
		 * month : 11
		 * date : 2
		 * hours : 9
		 * minutes : 15
		 * seconds : 2
		 * time : 1512176102529
		 * day : 6
		 * timezoneOffset : -480
		 */

		public int year;
		/**
		 * In the sample, year 118 with time 1512176102529 matches a year offset from 1900 and a
		 * zero-based month, so add 1900 and 1 respectively before display.
		 */
		public int month;
		public int date;
		public int hours;
		public int minutes;
		public int seconds;
		/**
		 * Epoch milliseconds; prefer this field over the split fields when rebuilding a date.
		 */
		public long time;
		public int day;
		/**
		 * Offset in minutes; the sample value -480 corresponds to UTC+8.
		 */
		public int timezoneOffset;
	}
}
