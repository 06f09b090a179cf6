/*
 * Checks two helpers without a server: BaseRequestUtil.combineParams, which joins alternating
 * names and values into a query, and the answer parsers CommonResult and JsonParseUtil.
 */
package com.drarorel.android.nlc.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request layer's rules: query parameters and the parsing of answers. */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

    @Test
    public void paramsAreJoinedIntoAQueryEncodedOnlyWhenAsked() {
        // Unencoded, the query starts with "?" and values stay as given, so "a&b" and the space
        // pass through.
        assertEquals("?username=王 小&pwd=a&b", BaseRequestUtil.combineParams(false, "username", "王 小", "pwd", "a&b"));
        // Encoded, there is no leading "?" and UTF-8 percent-encoding applies. A space becomes
        // %20, not +.
        assertEquals("username=%E7%8E%8B%20%E5%B0%8F&pwd=a%26b", BaseRequestUtil.combineParams(true, "username", "王 小", "pwd", "a&b"));
        // No pairs give an empty string, without a "?".
        assertEquals("", BaseRequestUtil.combineParams(false));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aParamWithoutValueIsRefused() {
        // An odd number of arguments leaves a name without a value.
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
        // A non-JSON body counts as failure, not as an error.
        assertFalse(new CommonResult("<html>502</html>").isResponseSucc());
        // A null body makes getData answer "".
        assertEquals("", new CommonResult(null).getData("list"));
        // Unparseable text gives an empty list rather than an exception.
        assertTrue(JsonParseUtil.parseSuggList("not json").isEmpty());
    }
}
