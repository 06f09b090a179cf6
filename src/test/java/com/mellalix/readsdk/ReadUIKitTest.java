package com.mellalix.readsdk;

import com.mellalix.readsdk.download.download.DownloadManger;
import com.mellalix.readsdk.share.ShareConfig;
import com.mellalix.readsdk.share.ShareItemType;
import com.mellalix.readsdk.utils.SDcardUtil;
import com.mellalix.readsdk.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReadUIKitTest {

    @Test
    public void startUpStoresTheSiteAndPreparesFoldersAndDownloads() throws Exception {
        ReadSdkStart.start();
        assertEquals(ReadSdkStart.SITE_ID, SPUtil.getSiteId());
        assertEquals("YOUR_APP_ID", SPUtil.getAppId());
        assertTrue(ReadSdkStart.await(() -> DownloadManger.getDownloadQueueInstance() != null));
        assertTrue(new File(SDcardUtil.getImageDir()).isDirectory());
        assertTrue(new File(SDcardUtil.getDownloadDir()).isDirectory());
        assertNotNull(ReadUIKit.getUUID());
        assertArrayEquals(new ShareItemType[]{ShareItemType.TYPE_QQ, ShareItemType.TYPE_WEIXIN, ShareItemType.TYPE_CLIPBROAD},
                ShareConfig.getItemTypes());
    }
}
