/*
 * Plain holder of two public strings with no logic.
 */
package com.velsanix.location.entity;

public class DXInitLocatorEntry {

    // 厂商名称
    public String factoryName;

    public String name;
}
