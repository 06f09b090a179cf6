/*
 * Marker interface with no methods, for network model types to implement.
 */
package com.lee.upload.network.model;

public interface Entity {
}
