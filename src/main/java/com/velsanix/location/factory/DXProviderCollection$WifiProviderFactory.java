package com.velsanix.location.factory;

import android.content.Context;

import com.velsanix.location.provider.IProvider;
import com.velsanix.location.provider.WifiProvider;

/**
 * Wi-Fi provider plugin; the shared instance is initialised before it is returned.
 */
public class DXProviderCollection$WifiProviderFactory extends DXProviderFactory {
    final DXProviderCollection this$0;

    public DXProviderCollection$WifiProviderFactory(DXProviderCollection dxProviderCollection) {
        this.this$0 = dxProviderCollection;
    }

    public IProvider createInstance(Context context) {
        WifiProvider wifiProvider = WifiProvider.getInstance();
        // Each call re-runs init on the same singleton with whatever context is passed.
        wifiProvider.init(context);
        return wifiProvider;
    }

    public String getPluginName() {
        return "WifiProviderFactory";
    }
}
