package com.velsanix.location.factory;

import android.content.Context;

import com.velsanix.location.provider.DXBLEProvider;
import com.velsanix.location.provider.IProvider;

/**
 * Builds the BLE data provider and initialises it with the caller's context.
 */
public class DXProviderCollection$BLEProviderFactory extends DXProviderFactory {
    final DXProviderCollection this$0;

    public DXProviderCollection$BLEProviderFactory(DXProviderCollection dxProviderCollection) {
        this.this$0 = dxProviderCollection;
    }

    public IProvider createInstance(Context context) {
        DXBLEProvider bleProvider = DXBLEProvider.getInstance();
        // init runs on every createInstance call, even though the provider is a singleton, so
        // repeated calls re-initialise the shared instance.
        bleProvider.init(context);
        return bleProvider;
    }

    public String getPluginName() {
        return "BLEProviderFactory";
    }
}
