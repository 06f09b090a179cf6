package com.velsanix.navi.model.routestep;

/**
 * Holds the Browse, Navigation and Simulate subway step classes.
 */
public class DXMapSubwayRouteStep {
}
