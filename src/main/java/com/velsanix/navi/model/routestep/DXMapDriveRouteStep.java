package com.velsanix.navi.model.routestep;

/**
 * Holder class; the Browse, Navigation and Simulate variants are separate classes.
 */
public class DXMapDriveRouteStep {
}
