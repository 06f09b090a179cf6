/*
 * Empty options holder. DXNaviView.init accepts it but never reads it.
 */
package com.velsanix.navi.api;

public class DXNaviViewOptions {
}
