package com.velsanix.foundation.plugins;

/**
 * A factory or component that can be registered with DXPluginManager.
 */
public interface IDXPluginBase {
    /**
     * register takes its own name argument; this value is not the key there.
     */
    String getPluginName();
}
