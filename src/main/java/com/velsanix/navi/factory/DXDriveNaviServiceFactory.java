/*
 * Overrides the base factory, which returns null, to build a driving navigation service and
 * initialize it with the supplied framework before handing it back.
 */
package com.velsanix.navi.factory;

import com.velsanix.navi.framework.DXNaviFramework;
import com.velsanix.navi.service.DXDriveNaviService;
import com.velsanix.navi.service.DXNaviService;

public class DXDriveNaviServiceFactory extends  DXNaviServiceFactory {

    @Override
    public DXNaviService createInstance(DXNaviFramework naviFramework) {

        DXDriveNaviService driveService = new DXDriveNaviService();

        driveService.initialize(naviFramework);

        return driveService;
    }
}
