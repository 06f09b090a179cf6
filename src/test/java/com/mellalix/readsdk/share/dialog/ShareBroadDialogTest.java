/*
 * Opens ShareBroadDialog on a bare activity for resource 501, finds the target labelled 微信 by
 * walking the dialog's custom view, and clicks it. The last broadcast the application recorded
 * must carry the package-scoped share action, the resource id and the title, and the dialog must
 * then be closed.
 */
package com.mellalix.readsdk.share.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.ReadSdkStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The detail screen's share panel hands the chosen target to the host as a broadcast. */
@RunWith(RobolectricTestRunner.class)
public class ShareBroadDialogTest {

    /**
     * This is a depth-first search that checks a view before its children and returns the first
     * TextView whose text equals the label. It returns null when nothing matches, so a missing
     * label makes the test fail at performClick.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void choosingATargetBroadcastsTheShare() throws Exception {
        ReadSdkStart.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareBroadDialog dialog = new ShareBroadDialog(activity);
        dialog.showUrl(501, 1, "红楼梦", "一部小说", "", "http://m.readsdk.example/share/501");
        findText(dialog.findViewById(R.id.custom_view), "微信").performClick();

        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        // Any broadcasts sent earlier come first in the recorded list, so the share is taken from
        // the end.
        Intent share = sent.get(sent.size() - 1);
        assertEquals(activity.getPackageName() + ".SHAREBROADCAST", share.getAction());
        assertEquals(501L, share.getLongExtra("res_id", 0));
        assertEquals("红楼梦", share.getStringExtra("share_title"));
        assertEquals(false, dialog.isShowing());
    }
}
