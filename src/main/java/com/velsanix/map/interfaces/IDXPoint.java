/*
 * An empty class with no fields or methods in the map interfaces package.
 */
package com.velsanix.map.interfaces;

public class IDXPoint {
}
