package com.velsanix.map.scene;

import java.util.UUID;

/**
 * Helpers for scene objects.
 */
public class DXSceneUtility {
    /**
     * A fresh id for a scene object created without one.
     */
    public static String createUUID() {
        // A random UUID string, 36 characters with hyphens, different on each call.
        return UUID.randomUUID().toString();
    }
}
