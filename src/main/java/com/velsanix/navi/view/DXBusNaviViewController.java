/*
 * Navigation controller that adds nothing to DXNaviBaseViewController and inherits all of its
 * behavior.
 */
package com.velsanix.navi.view;

public class DXBusNaviViewController extends DXNaviBaseViewController {
}
