/*
 * Base provider plugin factory: createInstance returns null unless a subclass overrides it, as the
 * nested factories in DXProviderCollection do, and getPluginName returns the class name.
 */
package com.velsanix.location.factory;

import android.content.Context;

import com.velsanix.foundation.plugins.IDXPluginBase;
import com.velsanix.location.provider.IProvider;

// 描述: 数据提供者插件工厂基类

public class DXProviderFactory implements IDXPluginBase{

    public IProvider createInstance(Context context) {
        return null;
    }

    public String getPluginName() {
        return "DXProviderFactory";
    }
}
