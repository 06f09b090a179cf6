// Stand-in for FBReader (org.geometerplus), an e-book engine whose sources are not published as a
// library and which is not rebuilt here:
// a table-of-contents node and the entries below it.
package org.geometerplus.fbreader.bookmodel;

import java.util.ArrayList;
import java.util.List;

public class TOCTree {
    private final List<TOCTree> subtrees = new ArrayList<>();
    /** The entry's title. */
    public String Text;

    /** The entries directly below this node. */
    public List<TOCTree> subtrees() {
        return subtrees;
    }

    /** The number of entries below this node, at every depth. */
    public int getSize() {
        int size = 0;
        for (TOCTree tree : subtrees) {
            size += 1 + tree.getSize();
        }
        return size;
    }
}
