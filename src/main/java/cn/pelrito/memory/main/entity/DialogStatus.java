/*
 * Holds one mutable flag that records whether a dialog has already been shown.
 */
package cn.pelrito.memory.main.entity;

public class DialogStatus {
    public boolean showDialogYet = false;
}
