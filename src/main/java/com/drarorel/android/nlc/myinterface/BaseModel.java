/*
 * Marker interface with no methods, implemented by the book models.
 */
package com.drarorel.android.nlc.myinterface;

public interface BaseModel {

}
