package com.calvemex.common.base.entity;

/**
 * Marker interface of the entities the server sends and the module stores.
 */
public interface Entity {
}
