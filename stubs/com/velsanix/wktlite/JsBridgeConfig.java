// Stand-in for the JsBridge library's settings (outside code named in this package): the name of
// the page-side object (protocol) and the module classes every bridge loads.
package com.velsanix.wktlite;

import com.velsanix.wktlite.module.JsModule;

import java.util.ArrayList;
import java.util.List;

public class JsBridgeConfig {
    private static final JsBridgeConfig sSetting = new JsBridgeConfig();
    private String mProtocol = "JsBridge";
    private final List<Class<? extends JsModule>> mDefaultModules = new ArrayList<>();

    public static JsBridgeConfig getSetting() {
        return sSetting;
    }

    public JsBridgeConfig setProtocol(String protocol) {
        mProtocol = protocol;
        return this;
    }

    public String getProtocol() {
        return mProtocol;
    }

    @SafeVarargs
    public final JsBridgeConfig registerDefaultModule(Class<? extends JsModule>... modules) {
        for (Class<? extends JsModule> module : modules) {
            if (!mDefaultModules.contains(module)) {
                mDefaultModules.add(module);
            }
        }
        return this;
    }

    List<Class<? extends JsModule>> getDefaultModules() {
        return mDefaultModules;
    }
}
