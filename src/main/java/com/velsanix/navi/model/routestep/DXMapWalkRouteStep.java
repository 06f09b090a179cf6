package com.velsanix.navi.model.routestep;

/**
 * Holds the Browse, Navigation and Simulate walk step classes.
 */
public class DXMapWalkRouteStep {
}
