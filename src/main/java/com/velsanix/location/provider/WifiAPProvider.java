/*
 * Lazily created singleton provider whose init only records the provider manager and returns 0.
 * Unlike the simulation provider, it stores no context and adds no start logic of its own.
 */
package com.velsanix.location.provider;

import android.content.Context;

public class WifiAPProvider extends IProvider {

    private static volatile WifiAPProvider instance = null;

    protected WifiAPProvider() { }

    public static WifiAPProvider getInstance() {
        if (instance == null) {
            synchronized (WifiAPProvider.class) {
                if (instance == null) {
                    instance = new WifiAPProvider();
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized int init(DXProviderManager providerManager, Context context) {
        mProviderManager = providerManager;
        return 0;
    }
}
