/*
 * Holds a location strategy whose init and start methods have empty bodies.
 */
package com.velsanix.location.strategy;

public class DXMetroLocationStrategy {
    public void init(){
    }

    public void start(){
    }
}
