// Stand-in for FBReader (org.geometerplus), an e-book engine whose sources are not published as a
// library and which is not rebuilt here:
// the e-book reader with its open book's model. No book is opened here, so the model's table of
// contents is empty and there is no current entry.
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.zlibrary.core.application.ZLApplication;

public class FBReaderApp extends ZLApplication {
    public final BookModel Model = new BookModel();

    /** The table-of-contents entry at the reading position, or null with no book open. */
    public TOCTree getCurrentTOCElement() {
        return null;
    }
}
