/*
 * Overrides the base factory, which returns null, to build a bus navigation service and initialize
 * it with the given framework before returning it.
 */
package com.velsanix.navi.factory;

import com.velsanix.navi.framework.DXNaviFramework;
import com.velsanix.navi.service.DXBusNaviService;
import com.velsanix.navi.service.DXNaviService;

public class DXBusNaviServiceFactory extends  DXNaviServiceFactory {

    @Override
    public DXNaviService createInstance(DXNaviFramework naviFramework) {

        DXBusNaviService busService = new DXBusNaviService();

        busService.initialize(naviFramework);

        return busService;
    }
}
