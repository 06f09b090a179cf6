/*
 * Pairs bindable text content with a click listener that a caller supplies; both start null.
 */
package cn.pelrito.memory.main.view.variable;

import android.databinding.ObservableField;
import android.view.View;

public class InsertBoardVariable {
    public final ObservableField<String> content = new ObservableField<>();
    public final ObservableField<View.OnClickListener> onViewClick = new ObservableField<>();
}
