package com.velsanix.location.factory;

import android.content.Context;

import com.velsanix.location.provider.IProvider;
import com.velsanix.location.provider.PedProvider;

// 步频提供者工厂
public class DXProviderCollection$PedProviderFactory extends DXProviderFactory {
    /**
     * Step-rate provider plugin; the shared instance is initialised before it is returned.
     */
    final DXProviderCollection this$0;

    public DXProviderCollection$PedProviderFactory(DXProviderCollection dxProviderCollection) {
        this.this$0 = dxProviderCollection;
    }

    public IProvider createInstance(Context context) {
        PedProvider pedProvider = PedProvider.getInstance();
        // Each call re-runs init on the same singleton with whatever context is passed.
        pedProvider.init(context);
        return pedProvider;
    }

    public String getPluginName() {
        return "PedProviderFactory";
    }
}
