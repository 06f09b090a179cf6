/*
 * Callback through which a view receives a single file entity.
 */
package com.mellalix.readsdk.ui.common.view;

import com.mellalix.readsdk.ety.FileEty;

public interface IFileView {
    void loadFile(FileEty fileEty);
}
