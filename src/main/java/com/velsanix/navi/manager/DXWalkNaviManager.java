/*
 * Walk mode inherits drive-mode behavior unchanged, so it also plans through "drive".
 */
package com.velsanix.navi.manager;

public class DXWalkNaviManager extends DXDriveNaviManager{
}
