/*
 * Declares a callback for a clicked scene object, which is typed only as Object.
 */
package com.velsanix.map.api;

public interface DXOnSceneObjectClickListener
{
    void onClickSceneObject(Object sceneObject);
}
