/*
 * Base plugin for creating views. It has an empty plugin name, and createInstance returns null
 * unless a subclass overrides it.
 */
package com.velsanix.navi.factory;

import android.content.Context;

import com.velsanix.foundation.plugins.IDXPluginBase;
import com.velsanix.navi.api.DXNaviView;

public class DXNaviViewFactory implements IDXPluginBase {

    /*
     * override function
     * */
    @Override
    public String getPluginName() {
        return "";
    }

    public DXNaviView createInstance(Context context) {
        return null;
    }

}
