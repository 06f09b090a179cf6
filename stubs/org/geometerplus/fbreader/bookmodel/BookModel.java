// Stand-in for FBReader (org.geometerplus), an e-book engine whose sources are not published as a
// library and which is not rebuilt here:
// an open book's model, here only its table of contents.
package org.geometerplus.fbreader.bookmodel;

public class BookModel {
    public final TOCTree TOCTree = new TOCTree();
}
