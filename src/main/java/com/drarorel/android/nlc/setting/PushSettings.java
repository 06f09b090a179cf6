/*
 * Brings two stored message switches, keyed "message_wenjin" and "message_zixun", into a settled
 * "0"/"1" state and mirrors them as push tags through JPushInterface.setTags. initPushSettings
 * reads both values once into static fields. Exactly one of four blocks then runs, chosen by which
 * values are empty, and it writes back the settled values and sends the matching tag set. Within
 * that block, values other than "0" or "1" match no branch, so nothing is written or sent for
 * them. Finally, when CountryLibraryApplication.token is set, it calls GetData.openJPush.
 */
package com.drarorel.android.nlc.setting;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.utils.SPUtil;

import java.util.HashSet;
import java.util.Set;

public class PushSettings {
    /**
     * Values read at the start of initPushSettings. The writes below do not update them, so every
     * later check in the method tests the state as it was first stored, and this keeps the four
     * blocks mutually exclusive.
     */
    static String wenjin;
    static String zixun;

    /**
     * The code calls isEmpty on both reads directly, so SPUtil.getString must return a non-null
     * string for a missing key, or this throws NullPointerException.
     */
    public static void initPushSettings(Context mContext) {
        wenjin = SPUtil.getInstance().getString("message_wenjin");
        zixun = SPUtil.getInstance().getString("message_zixun");

        // Nothing is stored yet, so both switches default to on and both tags are registered.
        if (wenjin.isEmpty() && zixun.isEmpty()){
            /**初始化文津和资讯都为1*/
            SPUtil.getInstance().putString("message_wenjin","1");
            SPUtil.getInstance().putString("message_zixun","1");
            Set<String> tags = new HashSet<>();
            tags.add("wen_jin");
            tags.add("zi_xun");
            // The callback only logs the result code i; a failed tag update is not retried and
            // does not change the stored values.
            JPushInterface.setTags(mContext, tags, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    Log.e("tag", "i" + i);
                }
            });
        }

        // Both values are present, so each recognised combination is written back unchanged and
        // the tag set is rebuilt to match. The push tags therefore follow the stored switches each
        // time this runs.
        if (!wenjin.isEmpty() && !zixun.isEmpty()){
            /**文津消息为0资讯消息为1的时候初始化极光打开资讯*/
           if (wenjin.equals("0") && zixun.equals("1")){
               SPUtil.getInstance().putString("message_wenjin", "0");
               SPUtil.getInstance().putString("message_zixun", "1");
               Set<String> tags = new HashSet<>();
               tags.add("zi_xun");
               JPushInterface.setTags(mContext, tags, new TagAliasCallback() {
                   @Override
                   public void gotResult(int i, String s, Set<String> set) {
                   }
               });
           }else if (wenjin.equals("0") && zixun.equals("0")){
               SPUtil.getInstance().putString("message_wenjin","0");
               SPUtil.getInstance().putString("message_zixun","0");
               // With both switches off, no topic tag is added, so the set that is sent holds
               // neither wen_jin nor zi_xun.
               Set<String> tags = new HashSet<>();
               tags.add("");
               tags.add("");
               JPushInterface.setTags(mContext, tags, new TagAliasCallback() {
                   @Override
                   public void gotResult(int i, String s, Set<String> set) {
                   }
               });
           }else if (wenjin.equals("1") && zixun.equals("0")){
               SPUtil.getInstance().putString("message_wenjin","1");
               SPUtil.getInstance().putString("message_zixun","0");
               Set<String> tags = new HashSet<>();
               tags.add("wen_jin");
               JPushInterface.setTags(mContext, tags, new TagAliasCallback() {
                   @Override
                   public void gotResult(int i, String s, Set<String> set) {
                   }
               });
           }else if (wenjin.equals("1") && zixun.equals("1")){
               SPUtil.getInstance().putString("message_wenjin","1");
               SPUtil.getInstance().putString("message_zixun","1");
               Set<String> tags = new HashSet<>();
               tags.add("wen_jin");
               tags.add("zi_xun");
               // Only this branch wraps setTags in a try. Any exception from the call is
               // swallowed, and the values written just above stay stored.
               try {
                   JPushInterface.setTags(mContext, tags, new TagAliasCallback() {
                       @Override
                       public void gotResult(int i, String s, Set<String> set) {
                       }
                   });
               } catch (Exception e) {

               }
           }
        }

        // Only wenjin is stored, and zixun is filled in as "1" whatever wenjin holds. For example,
        // wenjin "0" becomes 0/1 with only the zi_xun tag, and wenjin "1" becomes 1/1 with both
        // tags.
        if (!wenjin.isEmpty() && zixun.isEmpty()){
            /**资讯为空,文津消息为0的时候初始化文津消息为0,资讯为1*/
            if (wenjin.equals("0")){
                SPUtil.getInstance().putString("message_wenjin","0");
                SPUtil.getInstance().putString("message_zixun","1");
                Set<String> tags = new HashSet<>();
                tags.add("zi_xun");
                JPushInterface.setTags(mContext, tags, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                    }
                });
            }
            /**资讯为空,文津消息为1的时候初始化文津消息为1,资讯为1*/
            if (wenjin.equals("1")) {
                SPUtil.getInstance().putString("message_wenjin","1");
                SPUtil.getInstance().putString("message_zixun","1");
                Set<String> tags = new HashSet<>();
                tags.add("wen_jin");
                tags.add("zi_xun");
                JPushInterface.setTags(mContext, tags, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                    }
                });
            }
        }
        // Only zixun is stored, and wenjin is filled in as "1". For example, zixun "0" becomes 1/0
        // with only the wen_jin tag, and zixun "1" becomes 1/1 with both tags.
        if (!zixun.isEmpty() && wenjin.isEmpty()){
            /**文津为空,资讯消息为0的时候初始化文津消息为1,资讯为0*/
            if (zixun.equals("0")){
                SPUtil.getInstance().putString("message_wenjin","1");
                SPUtil.getInstance().putString("message_zixun","0");
                Set<String> tags = new HashSet<>();
                tags.add("wen_jin");
                JPushInterface.setTags(mContext, tags, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                    }
                });
            }
            /**初始化资讯为1的时候消息为1*/
            if (zixun.equals("1")){
                SPUtil.getInstance().putString("message_wenjin","1");
                SPUtil.getInstance().putString("message_zixun","1");
                Set<String> tags = new HashSet<>();
                tags.add("wen_jin");
                tags.add("zi_xun");
                JPushInterface.setTags(mContext, tags, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                    }
                });
            }
        }

        // Runs only when the token is non-null. Every branch below calls GetData.openJPush, but
        // only an empty "message_pay" is also set to "1", so a stored "0" stays as it is.
        if (CountryLibraryApplication.token != null){
            String pay = SPUtil.getInstance().getString("message_pay");
            if (pay.isEmpty()) {
                GetData.openJPush();// 开启极光，用于接收会话
                SPUtil.getInstance().putString("message_pay", "1");// 保存开启问答的状态
            }else if (pay.equals("0")){
                GetData.openJPush();// 开启极光，用于接收会话
            }else{
                GetData.openJPush();// 开启极光，用于接收会话
            }
        }
    }
}
