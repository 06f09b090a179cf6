/*
 * Initializes the DXSDK at application start, then sets its resource URL, access token, config
 * mode 3, debug mode and encrypted bundled assets.
 */
package com.belnezo.location.demo;

import android.app.Application;

import com.velsanix.foundation.api.DXSDK;

/**
 * 应用主类
 * 配置SDK
 */

public class DemoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        //初始化SDK
        DXSDK.init(this);

        //设置离线资源包下载地址
        DXSDK.setServerUrl("https://map1a.daxicn.com/proxyDataEngine/appConfig?type=zip&token=");
        //配置token
        DXSDK.setToken("YOUR_DAXI_TOKEN");
        //设置配置模式
        DXSDK.setConfigVersion(3);
        //设置是否为调试模式
        DXSDK.setIsDebug(true);
        //是否加密内置资源包
        DXSDK.setIsCryptAssets(true);

    }

}
