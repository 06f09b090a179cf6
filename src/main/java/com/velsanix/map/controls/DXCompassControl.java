/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.velsanix.map.controls;

public class DXCompassControl
{
}
