/*
 * Single-method callback that reports a changed selection as an int index.
 */
package com.velsanix.map.api;

public interface DXSelectDialogListener {
    void onSelectChanged(int index);
}
