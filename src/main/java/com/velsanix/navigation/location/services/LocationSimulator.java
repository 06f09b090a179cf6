/*
 * Declares an empty public class with no fields or methods.
 */
package com.velsanix.navigation.location.services;

public class LocationSimulator {

}
