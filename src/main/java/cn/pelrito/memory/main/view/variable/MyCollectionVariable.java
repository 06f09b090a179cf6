/*
 * Holds one bound flag for empty collection data, starting false.
 */
package cn.pelrito.memory.main.view.variable;

import android.databinding.ObservableBoolean;

public class MyCollectionVariable {
    public final ObservableBoolean emptyData = new ObservableBoolean(false);
}
