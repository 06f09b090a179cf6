/*
 * Builds and owns one location client's named providers. BLE, step and WiFi providers come from
 * factories that a plugin may replace. The GPS, WiFi AP, simulator, position and AoA providers are
 * process-wide singletons that init points at this manager. enableProviders turns on exactly the
 * named set and turns off the rest, which is how the client stops everything.
 */
package com.velsanix.location.provider;

import android.content.Context;
import android.content.Intent;

import com.velsanix.foundation.plugins.DXPluginManager;
import com.velsanix.foundation.plugins.IDXPluginBase;
import com.velsanix.location.factory.DXProviderCollection;
import com.velsanix.location.factory.DXProviderFactory;
import com.velsanix.location.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The data providers of one location client by name ("provider_gps", "provider_ble",
 * "provider_ped", "provider_wifi", "provider_wifi_ap", "provider_simulator", "provider_lc_aoa",
 * "provider_position"). A locator registers its handlers on the ones it needs and enables them;
 * the others are disabled.
 */
public class DXProviderManager {

    /** Told when a system settings screen that a provider opened returns. */
    public interface OnSystemSettingListener {
        boolean onSystemSettingComplete(int requestCode, int resultCode, Intent data);
    }

    /**
     * A HashMap, so providers are enabled and disabled in no fixed order.
     */
    private final Map<String, IProvider> mProviders = new HashMap<>();
    private final ArrayList<OnSystemSettingListener> mSystemSettingListeners = new ArrayList<>();

    /**
     * Makes every provider. BLE, step and WiFi come from their plugin factories (a host may
     * register its own under "BLEProviderFactory", "PedProviderFactory", "WifiProviderFactory").
     */
    public void init(Context context) {
        // One collection is shared by the three plugin-replaceable factories.
        DXProviderCollection collection = new DXProviderCollection();
        add("provider_ble", context, new DXProviderCollection.BLEProviderFactory(collection));
        add("provider_ped", context, new DXProviderCollection.PedProviderFactory(collection));
        add("provider_wifi", context, new DXProviderCollection.WifiProviderFactory(collection));

        GPSProvider gps = GPSProvider.getInstance();
        gps.init(context);
        // The GPS and AoA singletons take the newest manager, so a second client's init takes them
        // over from the first.
        gps.mProviderManager = this;
        mProviders.put("provider_gps", gps);

        WifiAPProvider.getInstance().init(this, context);
        mProviders.put("provider_wifi_ap", WifiAPProvider.getInstance());
        SimulateDataProvider.getInstance().init(this, context);
        mProviders.put("provider_simulator", SimulateDataProvider.getInstance());
        PositionProvider.getInstance().init(this, context);
        mProviders.put("provider_position", PositionProvider.getInstance());
        LCAoaProvider aoa = LCAoaProvider.getInstance();
        aoa.init(context);
        aoa.mProviderManager = this;
        mProviders.put("provider_lc_aoa", aoa);
    }

    private void add(String name, Context context, DXProviderFactory builtIn) {
        DXProviderFactory factory = builtIn;
        IDXPluginBase plugin = DXPluginManager.getInstance().get(builtIn.getPluginName());
        // A plugin under the factory's name replaces it only if it is a DXProviderFactory.
        if (plugin instanceof DXProviderFactory) {
            factory = (DXProviderFactory) plugin;
        }
        IProvider provider = factory.createInstance(context);
        // A factory that returns null leaves the name unregistered, so getProvider gives null for
        // it. startLocation skips such names.
        if (provider != null) {
            provider.mProviderManager = this;
            mProviders.put(name, provider);
        }
    }

    public IProvider getProvider(String name) {
        return mProviders.get(name);
    }

    /** Enables the named providers and disables all others. */
    public void enableProviders(ArrayList<String> names) {
        for (Map.Entry<String, IProvider> e : mProviders.entrySet()) {
            // Names not in the map are ignored, and duplicates in the list have no effect.
            boolean enable = names.contains(e.getKey());
            try {
                e.getValue().setEnable(enable);
            } catch (RuntimeException ex) {
                LogUtils.log(e.getKey() + " can't be " + (enable ? "enabled" : "disabled") + ": " + ex);
            }
        }
    }

    /** Stops every provider. */
    public void disableAll() {
        enableProviders(new ArrayList<String>());
    }

    public void unregisterSystemSettingListener(OnSystemSettingListener listener) {
        mSystemSettingListeners.remove(listener);
    }
}
