/*
 * Adds nothing and inherits every no-op default of DXRouteOverlay.
 */
package com.velsanix.navi.model.overlay;

public class DXWKTRouteOverlay extends DXRouteOverlay{
}
