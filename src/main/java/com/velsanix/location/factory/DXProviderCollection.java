/*
 * Groups three provider plugin factories, for the BLE, Ped and Wifi providers, as static nested
 * subclasses of DXProviderFactory. Each factory receives the owning DXProviderCollection in its
 * constructor and keeps it in a final field. Each createInstance gets its provider through
 * getInstance(), calls init with the given context, and then returns it. Each getPluginName
 * returns the nested class's own name.
 */
package com.velsanix.location.factory;

import android.content.Context;

import com.velsanix.location.provider.DXBLEProvider;
import com.velsanix.location.provider.IProvider;
import com.velsanix.location.provider.PedProvider;
import com.velsanix.location.provider.WifiProvider;

/**
 * 数据提供者插件集合
 */
public class DXProviderCollection {

    public static class BLEProviderFactory extends DXProviderFactory {
        final DXProviderCollection providerCollection;

        public BLEProviderFactory(DXProviderCollection providerCollection) {
            this.providerCollection = providerCollection;
        }

        public IProvider createInstance(Context context) {
            DXBLEProvider bleProvider = DXBLEProvider.getInstance();
            // init runs on every createInstance call, not only the first, so each call passes its
            // own context to init on whatever getInstance returns.
            bleProvider.init(context);
            return bleProvider;
        }

        public String getPluginName() {
            return "BLEProviderFactory";
        }
    }

    // 步频提供者工厂
    public static class PedProviderFactory extends DXProviderFactory {
        final DXProviderCollection providerCollection;

        public PedProviderFactory(DXProviderCollection providerCollection) {
            this.providerCollection = providerCollection;
        }

        public IProvider createInstance(Context context) {
            PedProvider pedProvider = PedProvider.getInstance();
            pedProvider.init(context);
            return pedProvider;
        }

        public String getPluginName() {
            return "PedProviderFactory";
        }
    }

    public static class WifiProviderFactory extends DXProviderFactory {
        final DXProviderCollection providerCollection;

        public WifiProviderFactory(DXProviderCollection providerCollection) {
            this.providerCollection = providerCollection;
        }

        public IProvider createInstance(Context context) {
            WifiProvider wifiProvider = WifiProvider.getInstance();
            wifiProvider.init(context);
            return wifiProvider;
        }

        public String getPluginName() {
            return "WifiProviderFactory";
        }
    }
}
