package com.velsanix.foundation.plugins;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of plugins by name ("factory_view_indoor", "factory_object_map", ...). The SDK looks a
 * name up and falls back to its built-in choice when nothing is registered under it.
 */
public class DXPluginManager {
    private static DXPluginManager sInstance;
    private final Map<String, IDXPluginBase> mPlugins = new HashMap<>();

    /**
     * Created lazily under the class lock.
     */
    public static synchronized DXPluginManager getInstance() {
        if (sInstance == null) {
            sInstance = new DXPluginManager();
        }
        return sInstance;
    }

    public synchronized void register(String name, IDXPluginBase plugin) {
        // Registering a name again replaces the earlier plugin.
        mPlugins.put(name, plugin);
    }

    public synchronized IDXPluginBase get(String name) {
        // Null when nothing is registered, which is the caller's cue to fall back.
        return mPlugins.get(name);
    }
}
