package com.drarorel.android.nlc.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drarorel.android.nlc.okhttp.OkHttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The request layer's rules with no server running: failures, parameters, answers. */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

    @Test
    public void aLoginThatCannotReachTheServerReportsTheFailureCodeWithAMessage() throws Exception {
        Message[] got = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got[0] = Message.obtain(msg);
            }
        };
        // the login screen's phone login (what 2) fails as a failed login, what 1, with a text to show
        GetData.phoneLogin(handler, "13800000001", "123456", "device-1", 2);
        for (int i = 0; i < 400 && got[0] == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(GetData.LOGIN_FAILURE, got[0].what);
        assertEquals(OkHttpUtil.NET_ERROR, got[0].obj);
    }

    @Test
    public void paramsAreJoinedIntoAQueryEncodedOnlyWhenAsked() {
        assertEquals("?username=王 小&pwd=a&b", BaseRequestUtil.combineParams(false, "username", "王 小", "pwd", "a&b"));
        assertEquals("username=%E7%8E%8B%20%E5%B0%8F&pwd=a%26b", BaseRequestUtil.combineParams(true, "username", "王 小", "pwd", "a&b"));
        assertEquals("", BaseRequestUtil.combineParams(false));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aParamWithoutValueIsRefused() {
        BaseRequestUtil.combineParams(false, "username");
    }

    @Test
    public void anAnswerIsSuccessfulOnlyWithResultTrueAndItsDataIsReadFromData() {
        CommonResult ok = new CommonResult("{\"result\":true,\"data\":{\"picname\":\"p1.png\",\"list\":[{\"content\":\"x\"}]}}");
        assertTrue(ok.isResponseSucc());
        assertEquals("p1.png", ok.getData("picname"));
        assertEquals("x", JsonParseUtil.parseSuggList(ok.getData("list")).get(0).content);

        assertFalse(new CommonResult("{\"result\":false,\"msg\":\"失败\"}").isResponseSucc());
        assertEquals("失败", new CommonResult("{\"result\":false,\"msg\":\"失败\"}").getData("msg"));
        assertFalse(new CommonResult("<html>502</html>").isResponseSucc());
        assertEquals("", new CommonResult(null).getData("list"));
        assertTrue(JsonParseUtil.parseSuggList("not json").isEmpty());
    }
}
