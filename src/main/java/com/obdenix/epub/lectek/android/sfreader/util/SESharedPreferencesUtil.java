/*
 * Wraps one SharedPreferences file per user, named "Reader_" plus the user id (user 5 uses
 * "Reader_5"), with typed get and put methods. Only one instance is held at a time, and
 * getInstance rebuilds it whenever the requested user id differs from the current one. Every put
 * goes through one shared Editor and is committed at once, so each write is persisted
 * synchronously before the method returns.
 */
package com.obdenix.epub.lectek.android.sfreader.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences操作
 */
public class SESharedPreferencesUtil {

    /**
     * Created once per instance and reused by every put; each put commits straight away, so no
     * changes are left pending between calls.
     */
    private SharedPreferences.Editor editor;

    private SharedPreferences sharedPreferences;
    
    public static String CURRENT_CHAPTER_ID = "current_chapter_id_";
    public static String CURRENT_CHAPTER_INDEX = "current_chapter_index_";
    
    private long userId;
    
    private static SESharedPreferencesUtil instance;
    
    private SESharedPreferencesUtil(Context context, long userId) {
		this.userId = userId;
		sharedPreferences = context.getSharedPreferences("Reader_" + userId, Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		editor.commit();
	}
    
    public static SESharedPreferencesUtil getInstance(Context context, long userId) {
    	// Alternating between two user ids rebuilds the instance on every switch; asking again for
    	// the same id reuses it.
    	if (instance == null || instance.userId != userId) {
    		instance = new SESharedPreferencesUtil(context, userId);
    	}
    	return instance;
	}

    public int getInt(String tag, int defaultValue) {
        return sharedPreferences.getInt(tag, defaultValue);
    }

    public void putInt(String tag, int value) {
        editor.putInt(tag, value);
        editor.commit();
    }

    public String getString(String tag, String defaultValue) {
        return sharedPreferences.getString(tag, defaultValue);
    }

    public void putString(String tag, String value) {
        editor.putString(tag, value);
        editor.commit();
    }

    public boolean getBoolean(String tag, boolean defaultValue) {
        return sharedPreferences.getBoolean(tag, defaultValue);
    }

    public void putBoolean(String tag, boolean value) {
        editor.putBoolean(tag, value);
        editor.commit();
    }

    public float getFloat(String tag, float defaultValue) {
        return sharedPreferences.getFloat(tag, defaultValue);
    }

    public void putFloat(String tag, float value) {
        editor.putFloat(tag, value);
        editor.commit();
    }
    
    /**
     * save chapter id 
     * @param bookId
     * @param chapterId
     */
    public void setCurrentChapterId(String bookId, String chapterId){
    	// The key is the prefix followed by the book id, so book "42" is stored under
    	// "current_chapter_id_42"; setCurrentChapterIndex builds its key the same way.
    	editor.putString(CURRENT_CHAPTER_ID + bookId, chapterId);
    	editor.commit();
    }
    
    /**
     * save chapter index
     * @param bookId
     * @param index 
     */
    public void setCurrentChapterIndex(String bookId, int index){
    	editor.putInt(CURRENT_CHAPTER_INDEX + bookId, index);
    	editor.commit();
    }
}
