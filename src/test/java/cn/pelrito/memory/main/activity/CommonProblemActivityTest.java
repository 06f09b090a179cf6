/*
 * Checks the help screen and the web page screen. On CommonProblemActivity each tap on the first
 * question toggles its answer, so after the first tap it must be hidden and after the second
 * visible again. WebviewActivity is started with the router's extras and must load the given
 * address into its WebView.
 */
package cn.pelrito.memory.main.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import cn.pelrito.memory.MemoryTestSupport;
import cn.pelrito.memory.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonProblemActivityTest {

    @Rule
    public final MemoryTestSupport.Session session = new MemoryTestSupport.Session();

    @Test
    public void aQuestionFoldsItsAnswerAndAWebPageOpensItsAddress() throws Exception {
        CommonProblemActivity help = Robolectric.buildActivity(CommonProblemActivity.class).setup().get();
        View answer = help.findViewById(R.id.answer_1_tv);
        help.findViewById(R.id.problem_1_layout).performClick();
        assertEquals(View.GONE, answer.getVisibility());
        help.findViewById(R.id.problem_1_layout).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());

        // as Router.startWebviewActivity starts it
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), WebviewActivity.class)
                .putExtra("extra_url", "https://api.example/protocol.html").putExtra("from_scheme", false);
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        // Robolectric's shadow WebView fetches nothing but records the last URL it was given, and
        // that URL is what is compared.
        assertEquals("https://api.example/protocol.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
