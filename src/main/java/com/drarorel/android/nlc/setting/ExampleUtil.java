package com.drarorel.android.nlc.setting;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * Push helpers: the network check before retrying a tag or alias, the rule for valid tags and
 * aliases (letters, digits, _, @, !, #, $, &, *, +, =, ., |, CJK characters), and a toast.
 */
public class ExampleUtil {
    /**
     * Anchored, so every character must be in the set. E.g. "tag_1" passes, but "tag 1" fails on
     * the space.
     */
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\\u4E00-\\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    public static boolean isValidTagAndAlias(String s) {
        // Null or empty is rejected before the regex runs.
        return !TextUtils.isEmpty(s) && TAG_ALIAS.matcher(s).matches();
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(String toast, Context context) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }
}
