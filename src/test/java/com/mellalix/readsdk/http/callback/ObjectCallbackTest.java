/*
 * Calls ObjectCallback.onResponse directly with JSON bodies and a request id. Each onSuccess list
 * or onError "code:message" is recorded in the results list in call order. The first test checks
 * that code 1000 parses returnObject into the list type and stores the raw array in the
 * RequestBean saved under the same id. The second checks that error codes reach onError and drop
 * that bean, that 1003 also starts LoginConflictActivity, and that an empty body gives the default
 * error.
 */
package com.mellalix.readsdk.http.callback;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.mellalix.readsdk.ReadSdkStart;
import com.mellalix.readsdk.dao.RequestDao;
import com.mellalix.readsdk.dao.bean.RequestBean;
import com.mellalix.readsdk.ety.SiteNavEty;
import com.mellalix.readsdk.ui.common.activity.LoginConflictActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ObjectCallbackTest {

    /**
     * JUnit makes a new instance for each test, so the list starts empty and indexes 0, 1 and 2
     * count only that test's callbacks.
     */
    private final List<Object> results = new ArrayList<>();

    private ObjectCallback<List<SiteNavEty>> callback() {
        return new ObjectCallback<List<SiteNavEty>>() {
            @Override
            public void onSuccess(List<SiteNavEty> object) {
                results.add(object);
            }

            @Override
            public void onError(int code, String message) {
                results.add(code + ":" + message);
            }
        };
    }

    @Test
    public void successIsParsedIntoTheTypeAndKeptInTheRequestCache() throws Exception {
        ReadSdkStart.start();
        // The bean's id, 42, matches the id passed to onResponse below, and that id ties the
        // answer to the record later found under "ser-42".
        RequestBean bean = new RequestBean(42L, "ser-42");
        bean.save();
        callback().onResponse("{\"resultCode\":1000,\"returnObject\":[{\"navigationId\":3,\"name\":\"读书\"}]}", 42L);
        List<SiteNavEty> navs = (List<SiteNavEty>) results.get(0);
        assertEquals(3L, (long) navs.get(0).getNavigationId());
        assertEquals("读书", navs.get(0).getName());
        RequestBean cached = RequestDao.getRequestBean("ser-42");
        assertEquals("[{\"navigationId\":3,\"name\":\"读书\"}]", cached.getDataContent());

        // An empty array for id 7, which has no saved bean, is expected to reach onSuccess as
        // null.
        callback().onResponse("{\"resultCode\":1000,\"returnObject\":[]}", 7L);
        assertNull(results.get(1));
    }

    @Test
    public void errorCodesReachOnErrorAndDropTheCacheAndConflictOpensTheLoginDialog() throws Exception {
        ReadSdkStart.start();
        new RequestBean(43L, "ser-43").save();
        callback().onResponse("{\"resultCode\":2012,\"returnObject\":\"请先登录\"}", 43L);
        assertEquals("2012:请先登录", results.get(0));
        assertNull(RequestDao.getRequestBean("ser-43"));

        callback().onResponse("{\"resultCode\":1003,\"returnObject\":\"账号在别处登录\"}", 44L);
        assertEquals("1003:账号在别处登录", results.get(1));
        Intent started = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(LoginConflictActivity.class.getName(), started.getComponent().getClassName());

        callback().onResponse("", 45L);
        assertEquals(ResultCode.DEFAULT_ERROR_CODE + ":" + ResultCode.DEFAULT_ERROR_MSG, results.get(2));
    }
}
