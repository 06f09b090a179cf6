package com.sdk;

import com.mellalix.readsdk.ReadSdkStart;
import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserClientTest {

    private static DownloadEty download(long userId, long resId, int resType, int status) {
        DownloadEty ety = new DownloadEty(SPUtil.getSiteId(), userId, resId, resId, status);
        ety.setResType(resType);
        ety.setResName("res" + resId);
        ety.save();
        return ety;
    }

    @Test
    public void hostReadsTheUsersDownloadsAndTheWifiSetting() throws Exception {
        ReadSdkStart.start();
        SPUtil.setUserId(7);
        download(7, 11, 4, 2);
        download(7, 12, 4, 1);
        download(7, 13, 2, 2);
        download(8, 14, 4, 2);

        List<DownloadEty> finished = UserClient.getDownloadData(1, 4);
        assertEquals(1, finished.size());
        assertEquals(11, finished.get(0).getResId());
        assertEquals("res11", finished.get(0).getResName());
        assertEquals(12, UserClient.getDownloadData(2, 0).get(0).getResId());

        assertFalse(UserClient.getEnableDownloadWithoutWifi());
        UserClient.setEnableDownloadWithoutWifi(true);
        assertTrue(UserClient.getEnableDownloadWithoutWifi());
    }
}
