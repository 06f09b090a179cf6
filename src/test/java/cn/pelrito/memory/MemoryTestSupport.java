package cn.pelrito.memory;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import cn.pelrito.memory.main.model.UserModel;
import cn.pelrito.memory.main.net.MainRequestBuilder;

import com.drarorel.android.nlc.utils.MemoryUtils;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server and the memory SDK the way the main app does (MemoryUtils: init, then
 * the token of the host's login), as the first user of data.json.
 */
public final class MemoryTestSupport {

    /**
     * Static helpers only; never instantiated.
     */
    private MemoryTestSupport() {
    }

    /** A test's session: the server and the logged-in SDK before it, the server stopped after it. */
    public static final class Session extends ExternalResource {
        /**
         * Set in before(), so it is null until the rule has run. Tests read the server's store
         * through it.
         */
        public StandInServer server;

        @Override
        protected void before() throws Throwable {
            server = startLoggedIn();
        }

        @Override
        protected void after() {
            // Stopped through the static call; the field is not needed to tear the server down.
            StandInServer.stop();
        }
    }

    /** Inits the SDK, logs the first user in with a fresh token and waits for the user's record. */
    public static StandInServer startLoggedIn() throws Exception {
        StandInServer server = StandInServer.start();
        Application app = ApplicationProvider.getApplicationContext();
        // the request builder is a process-wide singleton holding the first test's application
        Field builder = MainRequestBuilder.class.getDeclaredField("singleton");
        builder.setAccessible(true);
        // Clearing the field makes the next use build a new builder for this test's application.
        // Without it, requests would go through an earlier test's context.
        builder.set(null, null);
        // as the main app does: MemoryUtils sets the SDK up and hands it the SSO token of its login
        MemoryUtils.Memoryinit(app);
        // The first row of the users table is the one logged in. Tests that read users.get(0) rely
        // on this.
        JSONObject user = server.store().table("users").get(0);
        MemoryUtils.MemoryLogin(server.store().issueToken(user), "");
        // The login answers asynchronously. Returning earlier would let a test start before the
        // user is cached.
        await(() -> UserModel.getUserInfo(app) != null);
        return server;
    }

    /** Taps the confirm button of the confirm dialog (CustomDialog) on show. */
    public static void confirm() throws InterruptedException {
        // A one-element array, so the lambda can hand the found view out.
        View[] button = new View[1];
        await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // The shown list also keeps dialogs that are no longer showing. Only a showing
                // dialog whose confirm view already has a listener counts.
                View confirm = dialog.isShowing() ? dialog.findViewById(R.id.confirm_tv) : null;
                if (confirm != null && confirm.hasOnClickListeners()) {
                    button[0] = confirm;
                    return true;
                }
            }
            return false;
        });
        button[0].performClick();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it), up to 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // This is a wall-clock deadline. A condition already true returns without idling the
        // looper at all.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The pause gives worker threads time to post their answers before the next check.
            Thread.sleep(20);
        }
    }
}
