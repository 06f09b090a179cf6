/*
 * Subway mode inherits the transit manager unchanged, including its "bus" service.
 */
package com.velsanix.navi.manager;

public class DXSubwayNaviManager extends DXBusNaviManager {
}
