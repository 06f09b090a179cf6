/*
 * Each visitor holds no state and is kept as a shared static instance. Searches and bounds recurse
 * depth first through DXSceneNode children, while removal goes through DXSceneManager so that
 * objects leave the map before they leave their parent.
 */
package com.velsanix.map.scene;

import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.map.model.DXMarker;

import java.util.ArrayList;

/**
 * The visitors that walk the scene graph: find a node by name, show or hide a subtree, remove a
 * node, clear a node's children, and the bounds of a POI's objects under a node.
 */
public class DXSceneVisitorFactory {

    public static class FindNodeByNameVisitor {
        /** The first node (depth first, node itself included) named name; null when none is. */
        public DXSceneNode visit(DXSceneNode node, String name) {
            if (node == null || name == null) {
                return null;
            }
            // A node whose name is null never matches, since equals is called on the searched
            // name.
            if (name.equals(node.getName())) {
                return node;
            }
            for (DXSceneObject child : node.getChildren()) {
                if (child instanceof DXSceneNode) {
                    DXSceneNode found = visit((DXSceneNode) child, name);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }

    public static class ChildNodeVisibleVisitor {
        public void visit(DXSceneNode node, boolean visible) {
            // A node's setVisible only stores its own flag, so every non-node descendant is set
            // one by one; for example, a node holding a marker and a subnode with a polyline ends
            // with all four flags equal.
            node.setVisible(visible);
            for (DXSceneObject child : new ArrayList<DXSceneObject>(node.getChildren())) {
                if (child instanceof DXSceneNode) {
                    visit((DXSceneNode) child, visible);
                } else {
                    child.setVisible(visible);
                }
            }
        }
    }

    public static class RemoveNodeVisitor {
        public void visit(DXSceneManager sceneManager, DXSceneNode node) {
            // Takes the whole subtree off the map, since the node's removeFromMap reaches every
            // child, then detaches the node from its parent; the children stay attached to it.
            sceneManager.removeChild(node);
        }
    }

    public static class ClearAllChildrenVisitor {
        public void visit(DXSceneManager sceneManager, DXSceneNode node) {
            // A copy is walked because each removeChild shrinks node's list; node itself stays in
            // the tree.
            for (DXSceneObject child : new ArrayList<DXSceneObject>(node.getChildren())) {
                sceneManager.removeChild(child);
            }
        }
    }

    public static class PoiBoundBoxVisitor {
        /** Bounds of the objects under node that stand for poiId (by POI id or id); null when none. */
        public DXLatLngBounds visit(DXSceneManager sceneManager, DXSceneNode node, String poiId) {
            DXLatLngBounds bounds = new DXLatLngBounds();
            collect(node, poiId, bounds);
            return bounds.isValid() ? bounds : null;
        }

        private void collect(DXSceneNode node, String poiId, DXLatLngBounds bounds) {
            for (DXSceneObject child : node.getChildren()) {
                if (child instanceof DXSceneNode) {
                    collect((DXSceneNode) child, poiId, bounds);
                    continue;
                }
                // A leaf matches when its own id is poiId or, for a marker, when its POI id is;
                // poiId must not be null. Nested nodes are searched but are never matched
                // themselves.
                boolean match = poiId.equals(child.getId())
                        || (child instanceof DXMarker && poiId.equals(((DXMarker) child).getPoiId()));
                DXLatLngBounds childBounds = match ? child.getLatLngBounds() : null;
                if (childBounds != null && childBounds.isValid()) {
                    bounds.include(childBounds);
                }
            }
        }
    }

    public static final FindNodeByNameVisitor mFindNodeByteNameVisitor = new FindNodeByNameVisitor();
    public static final ChildNodeVisibleVisitor mChildNodeVisibleVisitor = new ChildNodeVisibleVisitor();
    public static final RemoveNodeVisitor mRemoveNodeVisitor = new RemoveNodeVisitor();
    public static final ClearAllChildrenVisitor mClearAllChildrenVisitor = new ClearAllChildrenVisitor();
    public static final PoiBoundBoxVisitor mPoiBoundBoxVisitor = new PoiBoundBoxVisitor();
}
