package cn.pelrito.memory;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import cn.pelrito.memory.app.Memory;
import cn.pelrito.memory.main.entity.UserInfo;
import cn.pelrito.memory.main.model.UserModel;
import cn.pelrito.memory.main.net.MainRequestBuilder;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The memory SDK as the host starts it: Memory.init, then the token of a user signed in on the
 * stand-in server (reader01), whose user info the SDK loads.
 */
public final class MemoryTestUser {

    private MemoryTestUser() {
    }

    /**
     * Returns the cached user info after login. If the login answer has no ssotoken, getString
     * throws a JSON error.
     */
    public static UserInfo signIn() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // one process runs every test: the request builder made for an earlier test's application goes
        java.lang.reflect.Field builder = MainRequestBuilder.class.getDeclaredField("singleton");
        builder.setAccessible(true);
        // Without this, the builder would keep the application of the test that first used it.
        builder.set(null, null);
        Memory.init(app);
        String ssotoken;
        // The token is fetched from the server's login endpoint over HTTP, rather than issued in
        // the store as MemoryTestSupport does.
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url("http://app.library.example/app/newLogin?username=reader01&password=secret01").build()).execute()) {
            ssotoken = new JSONObject(response.body().string()).getString("ssotoken");
        }
        Memory.getInstance().setLoginToken(ssotoken, "");
        await(() -> UserModel.getUserInfo(app) != null);
        return UserModel.getUserInfo(app);
    }

    /** Runs the main looper until the condition holds (worker threads post their results there). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of about 75 ms each (50 ms idled plus 25 ms asleep), roughly 15 s.
        // Unlike MemoryTestSupport.await it never throws; the caller's assertions decide.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        // A last idle runs the tasks posted in the round that made the condition true.
        ShadowLooper.idleMainLooper();
    }
}
