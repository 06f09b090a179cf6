/*
 * Taxi mode inherits drive-mode planning and callbacks unchanged, using the "drive" service.
 */
package com.velsanix.navi.manager;

public class DXTaxiNaviManager extends DXDriveNaviManager {
}
