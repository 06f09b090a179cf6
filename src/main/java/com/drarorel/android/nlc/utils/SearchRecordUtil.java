/*
 * Persists small string lists in SharedPreferences by joining each list into one string with a
 * separator and splitting it back on read. Search history lives in a preferences file named after
 * the search URL, under the key "record", most recent first. "Attention" lists share one file
 * called "attention", with one key per list, kept without duplicates in insertion order. Each
 * writer reads the current list, edits it and rewrites the whole string with a synchronous commit.
 * The same files also hold a first-run flag and a per-URL remind switch.
 */
package com.drarorel.android.nlc.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class SearchRecordUtil
{
    public static void putRecord(Context context, String record, String searchUrl)
    {
        SharedPreferences sp = context.getSharedPreferences(searchUrl, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // An existing entry is moved to the front instead of being added a second time, so each
        // record is kept once: with stored "b/,/a", putting "a" yields "a/,/b". The list has no
        // size cap, so history grows with every new term.
        List<String> list = getRecord(context, searchUrl);
        if (list.contains(record))
        {
            list.remove(record);
        }
        
        list.add(0, record);
        String str = "";
        
        // The separator goes only between entries, so a single record is stored bare, which
        // getRecord handles in its last branch.
        for (int i = 0; i < list.size(); i++)
        {
            if (i == list.size() - 1)
                str += list.get(i);
            else
                str += list.get(i) + "/,/";
        }
        edit.putString("record", str).commit();
    }

    public static ArrayList<String> getRecord(Context context, String searchUrl)
    {
        SharedPreferences sp = context.getSharedPreferences(searchUrl, Context.MODE_PRIVATE);
        ArrayList<String> list = new ArrayList<String>();
        String str = sp.getString("record", "");
        // There are three cases: a separator present means several entries, an empty string means
        // no history and gives an empty list, and anything else is one entry.
        if (str.contains("/,/"))
        {
            String[] s = str.split("/,/");
            
            for (String string : s)
            {
                list.add(string);
            }
            
        }
        else if ("".equals(str))
        {
            return list;
        }
        else
        {
            list.add(str);
        }
        return list;
    }
    
    public static void clearRecord(Context context, String searchUrl)
    {
        SharedPreferences sp = context.getSharedPreferences(searchUrl, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Only the history string is emptied; the remindRecord flag in the same file is kept.
        edit.putString("record", "").commit();
    }
    
    public static ArrayList<String> getAttention(Context context, String key)
    {
        SharedPreferences sp = context.getSharedPreferences("attention", Context.MODE_PRIVATE);
        ArrayList<String> list = new ArrayList<String>();
        String str = sp.getString(key, "");
        if (str.contains("-.-"))
        {
            String[] s = str.split("-.-");
            
            for (String string : s)
            {
                list.add(string);
            }
            
        }
        else if ("".equals(str))
        {
            return list;
        }
        else
        {
            list.add(str);
        }
        return list;
    }
    
    public static void putAttention(Context context, String key, String cls)
    {
        SharedPreferences sp = context.getSharedPreferences("attention", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        List<String> list = getAttention(context, key);
        // New entries go to the end and repeats are ignored, unlike putRecord, which moves a
        // repeat to the front.
        if (!list.contains(cls))
        {
            list.add(cls);
        }
        
        String str = "";
        
        for (int i = 0; i < list.size(); i++)
        {
            if (i == list.size() - 1)
                str += list.get(i);
            else
                str += list.get(i) + "-.-";
        }
        edit.putString(key, str).commit();
    }

    public static void deleteAttention(Context context, String key, String cls)
    {
        SharedPreferences sp = context.getSharedPreferences("attention", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        List<String> list = getAttention(context, key);
        // List.remove(Object) drops only the first match, which is enough because putAttention
        // never stores duplicates.
        if (list.contains(cls))
        {
            list.remove(cls);
        }
        
        String str = "";
        
        for (int i = 0; i < list.size(); i++)
        {
            if (i == list.size() - 1)
                str += list.get(i);
            else
                str += list.get(i) + "-.-";
        }
        
        edit.putString(key, str).commit();
    }
    
    public static boolean isFirst(Context context)
    {
        boolean is = false;
        SharedPreferences sp = context.getSharedPreferences("attention", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        String option = sp.getString("isfirst", "");
        // Returns true only on the first call for this app's data; the marker written here makes
        // every later call return false.
        if (option.isEmpty())
        {
            is = true;
            edit.putString("isfirst", "111").commit();
        }
        return is;
    }
    
    public static void putRemindRecord(Context context, String searchUrl, boolean mRemindRecord)
    {
        SharedPreferences sp = context.getSharedPreferences(searchUrl, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Stored beside the history for the same searchUrl and read back by getRemindRecord, which
        // defaults to false.
        edit.putBoolean("remindRecord", mRemindRecord).commit();
    }

    public static boolean getRemindRecord(Context context, String searchUrl)
    {
        SharedPreferences sp = context.getSharedPreferences(searchUrl, Context.MODE_PRIVATE);
        return sp.getBoolean("remindRecord", false);
    }

}
