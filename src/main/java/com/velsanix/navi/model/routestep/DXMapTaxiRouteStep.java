package com.velsanix.navi.model.routestep;

/**
 * Holds the taxi step classes.
 */
public class DXMapTaxiRouteStep {
}
