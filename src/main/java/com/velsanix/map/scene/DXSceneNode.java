/*
 * Children live in one list, and addChild keeps each child under a single parent by first
 * detaching it from its old node. removeChild clears the back link only when the child was really
 * in the list. Adding to and removing from the map fan out to every child, and the bounds are the
 * union of the children's valid bounds.
 */
package com.velsanix.map.scene;

import com.velsanix.foundation.geometry.DXLatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Scene graph node: a scene object that holds child objects. Adding and removing a child puts it
 * on the map or takes it off with the node.
 */
public class DXSceneNode extends DXSceneObject {
    protected List<DXSceneObject> _children = new ArrayList<DXSceneObject>();

    public DXSceneNode() {
        super();
        _rtti = "DXSceneNode";
    }

    public List<DXSceneObject> getChildren() {
        return _children;
    }

    public void addChild(DXSceneObject child) {
        // A child already here is left alone, so adding it twice keeps one entry and its place in
        // the list.
        if (child == null || _children.contains(child)) {
            return;
        }
        if (child._parent != null) {
            child._parent.removeChild(child);
        }
        child._parent = this;
        _children.add(child);
    }

    public void removeChild(DXSceneObject child) {
        if (_children.remove(child)) {
            child._parent = null;
        }
    }

    @Override
    public void addToMap() {
        // Iterates a copy so that a child which changes this list while being added or removed
        // cannot break the loop.
        for (DXSceneObject child : new ArrayList<DXSceneObject>(_children)) {
            child.addToMap();
        }
    }

    @Override
    public void removeFromMap() {
        for (DXSceneObject child : new ArrayList<DXSceneObject>(_children)) {
            child.removeFromMap();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
    }

    @Override
    public DXLatLngBounds getLatLngBounds() {
        DXLatLngBounds bounds = new DXLatLngBounds();
        for (DXSceneObject child : _children) {
            DXLatLngBounds childBounds = child.getLatLngBounds();
            if (childBounds != null && childBounds.isValid()) {
                bounds.include(childBounds);
            }
        }
        return bounds.isValid() ? bounds : null;
    }
}
