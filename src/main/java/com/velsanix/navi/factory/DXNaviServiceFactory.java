/*
 * Base plugin for creating services. Its plugin name and createInstance both return null, so
 * factories that build services, such as the bus and drive factories, override createInstance.
 */
package com.velsanix.navi.factory;

import com.velsanix.foundation.plugins.IDXPluginBase;
import com.velsanix.navi.framework.DXNaviFramework;
import com.velsanix.navi.service.DXNaviService;

public class DXNaviServiceFactory implements IDXPluginBase
{
    /*
     * override function
     * */

    @Override
    public String getPluginName() {
        return null;
    }

    public DXNaviService createInstance(DXNaviFramework naviFramework) {
        return null;
    }
}
