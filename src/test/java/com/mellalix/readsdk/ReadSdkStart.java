package com.mellalix.readsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.mellalix.readsdk.share.ShareConfig;
import com.mellalix.readsdk.share.ShareItemType;
import com.mellalix.readsdk.utils.SPUtil;
import com.mellalix.readsdk.utils.SharedPreferencesUtil;
import com.sdk.UserClient;
import com.sdk.callback.RequestCallback;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the reader SDK as the host's guide screen does, and waits for its background set-up.
 */
public final class ReadSdkStart {
    public static final int SITE_ID = 1690;

    public static Context start() throws InterruptedException {
        Context context = ApplicationProvider.getApplicationContext();
        // Keeps the preferences object from any earlier start in this process, so ready() waits
        // for this start's own set-up. It would otherwise pass at once on the leftover object.
        SharedPreferencesUtil before = ready(null) ? SharedPreferencesUtil.getSP() : null;
        ReadUIKit.initLoginClass(Activity.class);
        ReadUIKit.initPermissionClass(Activity.class);
        ReadUIKit.init(context, SITE_ID, "YOUR_APP_ID", "YOUR_SECRET_KEY");
        ShareConfig.init(ShareItemType.TYPE_QQ, ShareItemType.TYPE_WEIXIN, ShareItemType.TYPE_CLIPBROAD);
        long end = System.currentTimeMillis() + 10_000;
        // Stops on readiness or after ten seconds. A timeout does not fail, so callers still await
        // whatever they need.
        while (!ready(before) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return context;
    }

    private static boolean ready(SharedPreferencesUtil before) {
        try {
            // An IllegalStateException from getSP() or getSecretKey() counts as not ready. Only a
            // new preferences object holding the key passed to init counts as ready.
            return SharedPreferencesUtil.getSP() != before && SPUtil.getSecretKey().equals("YOUR_SECRET_KEY");
        } catch (IllegalStateException notYet) {
            return false;
        }
    }

    /**
     * Signs reader01 in to the SDK as the host does, with the given reader role, and waits for the answer.
     */
    public static String login(String role) throws InterruptedException {
        String[] answer = new String[1];
        UserClient.login("reader01", "secret01", "", role, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
            }

            @Override
            public void onFailed(int code, String message) {
                answer[0] = message;
            }
        });
        // Either callback fills the slot. This returns the success result or the failure message,
        // or null if nothing arrives within ten seconds.
        await(() -> answer[0] != null);
        return answer[0];
    }

    /**
     * Whether every request the SDK sent is answered and its answer handled on the main thread.
     */
    public static boolean answered() {
        okhttp3.Dispatcher calls = com.obdenix.http.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Empty OkHttp queues are not enough, because a finished call's result may still be
        // waiting on the main looper.
        return calls.queuedCallsCount() == 0 && calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
    }

    /**
     * Runs the main looper until the condition holds or ten seconds pass.
     */
    public static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Work posted to the main looper runs only when the test idles it, so each pass drains
            // it before checking.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
