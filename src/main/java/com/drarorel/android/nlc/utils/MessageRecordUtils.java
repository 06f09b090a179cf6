/*
 * Keeps per-key records as JSON array strings in the private "message" preferences. putRecord
 * appends, getRecord returns the stored text or "", and clearRecord resets a key to "".
 */
package com.drarorel.android.nlc.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

public class MessageRecordUtils {

    public static void putRecord(Context context, String key, String record) {
        SharedPreferences message = context.getSharedPreferences("message", Context.MODE_PRIVATE);
        String mRecord = message.getString(key, "");
        SharedPreferences.Editor edit = message.edit();
        // An empty slot takes record as it is, without parsing. Otherwise both strings are parsed
        // and the new elements are appended, so stored "[1,2]" plus "[3]" gives "[1,2,3]". If
        // either string fails to parse, nothing is written.
        if (mRecord.isEmpty()) {
            edit.putString(key, record).commit();
        } else {
            try {

                JSONArray jsonArray = new JSONArray(mRecord);
                JSONArray jsonArray1 = new JSONArray(record);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    jsonArray.put(jsonArray1.get(i));
                }
                edit.putString(key, jsonArray.toString()).commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    public static String getRecord(Context context, String key) {
        SharedPreferences message = context.getSharedPreferences("message", Context.MODE_PRIVATE);
        return message.getString(key, "");
    }

    public static void clearRecord(Context context, String key) {
        SharedPreferences message = context.getSharedPreferences("message", Context.MODE_PRIVATE);
        // Writing "" instead of removing the key means the next putRecord takes the empty branch.
        message.edit().putString(key, "").commit();

    }

}
