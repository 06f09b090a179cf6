/*
 * Factory for the navigation map-state view controller that creates no Fragment and keeps the
 * framework passed to setFramework in the protected mFramework field.
 */
package com.velsanix.navi.mapstate;

import androidx.fragment.app.Fragment;

import com.velsanix.map.core.DXViewControllerFactory;
import com.velsanix.navi.framework.DXNaviFramework;

public class DXMapStateNaviUIFactory extends DXViewControllerFactory {


    protected DXNaviFramework mFramework = null;

    @Override
    public Fragment createInstance() {
        return null;
    }

    public void setFramework(DXNaviFramework framework) {
        this.mFramework = framework;
    }

}
