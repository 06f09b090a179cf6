/*
 * Process-wide holders that one screen fills and another reads, as public static fields with no
 * synchronization. Nothing in this class sets, clears or resets them, so each value lasts until
 * some caller overwrites it.
 */
package com.bratevel.phone.util;

import com.bratevel.phone.bean.CommentSubBean;
import com.bratevel.phone.bean.ImageListBean;
import com.bratevel.phone.bean.ListItemSubBean;
import com.bratevel.phone.bean.ListItemSubMediaBean;
import com.bratevel.phone.bean.OfflineMagSubBean;

import java.util.List;

public class ProvideData {

	public static ImageListBean imgbean;
	public static List<ListItemSubBean> ibLists;
	public static ListItemSubMediaBean lsbean;
	public static String magId;
	public static List<OfflineMagSubBean> offLists;
	
	public static List<CommentSubBean> combeans;
	
	public static String act_id;
	
	/**当前正在发送的评论/回复内容**/
	public static String sendContent;
	public static int send_tag;
}
