/*
 * Declares an empty public class with no fields or methods.
 */
package com.drarorel.android.nlc;

public class DataBindingTriggerClass {
}
