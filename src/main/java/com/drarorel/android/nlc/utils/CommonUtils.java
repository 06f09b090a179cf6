package com.drarorel.android.nlc.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.drarorel.android.nlc.view.ViewUtils;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * General helpers: toasts, the app's alert dialogs, dates, stay times and phone info.
 */
public class CommonUtils extends ViewUtils {

    /** The login screen, started by name from the not-logged-in dialog. */
    private static final String LOGIN_ACTIVITY = "com.drarorel.android.nlc.person.activity.LogInActivity";

    /**
     * Either click also closes the dialog. The view passed in is the button that was pressed.
     */
    public interface DialogListener {
        void leftClick(View view);

        void rightClick(View view);
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    /** Joins the ids with commas, e.g. [1, 2] gives "1,2". */
    public static String combineStr(ArrayList<String> list) {
        return TextUtils.join(",", list);
    }

    /** Today as yyyy-MM-dd. */
    public static String getCurrentDate() {
        // Locale.CHINA keeps the digits and format the same whatever the device locale is.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** Days from today until the date (yyyyMMdd or yyyy-MM-dd); negative once it has passed. */
    public static int dateInterval(String date) {
        // Dashes are dropped so both forms parse as yyyyMMdd. Null becomes "", which fails to
        // parse and gives 0.
        String digits = date == null ? "" : date.replace("-", "").trim();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            long due = format.parse(digits).getTime();
            // Today is formatted and parsed back to drop the time of day, so both ends are
            // midnight; e.g. tomorrow gives 1.
            long today = format.parse(format.format(new Date())).getTime();
            return (int) TimeUnit.MILLISECONDS.toDays(due - today);
        } catch (ParseException e) {
            // An unparsable date gives 0, the same as a date of today.
            return 0;
        }
    }

    /** The current time in minutes, the unit of the stay-time logs. */
    public static Long getCurrentMinute() {
        // Whole minutes since the epoch, e.g. 120000 ms is 2.
        return System.currentTimeMillis() / 60000L;
    }

    /** Whole minutes since the given getCurrentMinute() value; 0 when there is none. */
    public static int getStayMinute(Long startMinute) {
        if (startMinute == null) {
            return 0;
        }
        // Both ends are floored minute counts, so a 30-second stay across a minute boundary counts
        // as 1.
        return (int) (getCurrentMinute() - startMinute);
    }

    /** Wraps an HTML fragment so it fits the screen: images scale to the width. */
    public static String getNewContent(String html) {
        // Case-insensitive, so <IMG also gets the style. A null fragment gives an empty body.
        String body = html == null ? "" : html.replaceAll("(?i)<img", "<img style=\"max-width:100%;height:auto\"");
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"></head><body>"
                + body + "</body></html>";
    }

    /** The device's model, system and app version, sent with the install, update and start logs. */
    public static JSONObject getPhoneInfo(Context context) {
        JSONObject json = new JSONObject();
        // Any failure, including missing package info, leaves out the keys after it but still
        // returns the object.
        try {
            json.put("clientid", GeneralUtils.GetSerialNumber(context));
            // Model and product are joined with no separator.
            json.put("client", Build.MODEL + Build.PRODUCT);
            json.put("clientos", Build.VERSION.SDK_INT + "");
            json.put("baseos", "Android");
            json.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /** Whether one of this app's screens is open in a task. */
    public static boolean isInStack(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // From API 21 this returns only the caller's own tasks, which is enough, since only this
        // package is looked for. At most 100 tasks are checked.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.baseActivity != null && context.getPackageName().equals(task.baseActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        // True when at least one activity resolves the intent. Check this before startActivity.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * A dialog with the message, a left button (left out when its text is empty) and a right
     * button; both close it and call the listener.
     */
    public static void showAlterDialog(Context context, String message, String left, String right, final DialogListener listener) {
        // Back and outside taps do nothing, so only a button closes this dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setCancelable(false);
        final AlertDialog dialog = builder.create();
        // A null or empty left text leaves a dialog with one button.
        if (!TextUtils.isEmpty(left)) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, left, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (listener != null) {
                        // The dialog closes on any button click by itself, and the listener is
                        // optional.
                        listener.leftClick(dialog.getButton(which));
                    }
                }
            });
        }
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, right, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.rightClick(dialog.getButton(which));
                }
            }
        });
        dialog.show();
    }

    public static void showCommonDialog(Activity activity, String message, String left, String right, DialogListener listener) {
        showAlterDialog(activity, message, left, right, listener);
    }

    /** The reader-card renewal confirmation. */
    public static void showDaoqiDialog(Context context, String message, String left, String right, DialogListener listener) {
        showAlterDialog(context, message, left, right, listener);
    }

    /** A message with one "确定" button. */
    public static void showCommonAlertDialog(Activity activity, String message) {
        // With a null listener, the button only closes the dialog.
        showAlterDialog(activity, message, null, "确定", null);
    }

    /** A title and message with one "确定" button that calls the listener. */
    public static void showTipDialog(Activity activity, String title, String message, final View.OnClickListener listener) {
        // Unlike showAlterDialog, this one closes on back, and then the listener is not called.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onClick(dialog.getButton(which));
                }
            }
        });
        dialog.show();
    }

    /** Tells the user to log in, and opens the login screen on "登录". */
    public static void showNotLoginAlertDialog(final Context context, String message) {
        showAlterDialog(context, message, "取消", "登录", new DialogListener() {
            @Override
            public void leftClick(View view) {
            }

            @Override
            public void rightClick(View view) {
                // Started by class name, so this class needs no reference to the login screen.
                Intent intent = new Intent().setClassName(context, LOGIN_ACTIVITY);
                // A context that is not an activity needs NEW_TASK to start an activity.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }
}
