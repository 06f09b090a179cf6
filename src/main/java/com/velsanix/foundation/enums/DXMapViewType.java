package com.velsanix.foundation.enums;

/**
 * Kind of map view the SDK builds: the web map alone, or the web map over an outdoor map.
 */
public enum DXMapViewType {
    UniMap,
    DualMap
}
