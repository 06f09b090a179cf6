package com.drarorel.android.cajreader;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A DOM node list as the catalogue parser reads it.
 */
public class NdList {
    private final NodeList nodes;

    public NdList(NodeList nodes) {
        this.nodes = nodes;
    }

    public int getLength() {
        return nodes == null ? 0 : nodes.getLength();
    }

    public Node item(int index) {
        return nodes.item(index);
    }
}
