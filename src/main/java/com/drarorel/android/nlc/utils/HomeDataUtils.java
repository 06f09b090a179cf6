/*
 * Keeps small strings in the private "homedata" SharedPreferences file, either as a plain value
 * per key or as a list stored as one string joined with '_'. putBorrowData reads the current list
 * through getBorrowData, puts a new item first unless it is already present, and writes the joined
 * string back. clearRecord and deleteBorrowData store an empty string rather than removing the
 * key.
 */
package com.drarorel.android.nlc.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class HomeDataUtils {

	public static void putRecord(Context ctx,String key,String info){
		SharedPreferences sp = ctx.getSharedPreferences("homedata", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, info);
		// commit writes the change synchronously before returning.
		edit.commit();
	}
	
	public static String getRecord(Context ctx,String key){
		SharedPreferences sp = ctx.getSharedPreferences("homedata", Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}
	
	public static void clearRecord(Context ctx,String key){
		SharedPreferences sp = ctx.getSharedPreferences("homedata", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, "");
		edit.commit();
	}
	
	public static void putBorrowData(Context ctx,String key,String info){
		SharedPreferences sp = ctx.getSharedPreferences("homedata", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		ArrayList<String>aList = getBorrowData(ctx, key);
		// An item that is already present is not moved and keeps its old position.
		if(!aList.contains(info)){
			aList.add(0, info);
		}
		String value = "";
		// Joins with '_' and no trailing separator, so the list [b, a] becomes "b_a".
		for(int i=0;i<aList.size();i++){
			if(i == aList.size()-1){
				value += aList.get(i);
			}else{
				value +=aList.get(i)+"_";
			}
		}
		edit.putString(key, value);
		edit.commit();
	}
	
	public static void deleteBorrowData(Context ctx,String key){
		SharedPreferences sp = ctx.getSharedPreferences("homedata", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, "");
		edit.commit();
	}
	
	public static ArrayList<String> getBorrowData(Context ctx,String key){
		ArrayList<String>aList = new ArrayList<String>();
		SharedPreferences sp = ctx.getSharedPreferences("homedata", Context.MODE_PRIVATE);
		String value = sp.getString(key, "");
		// Splitting on '_' means an item that itself contains '_' comes back as several items. A
		// value without '_' is a single item, and an empty value gives an empty list.
		if(value.contains("_")){
			String[] split = value.split("_");
			for(String str : split){
				aList.add(str);
			}
		}else if(!"".equals(value)){
			aList.add(value);
		}
		return aList;
	}
}
