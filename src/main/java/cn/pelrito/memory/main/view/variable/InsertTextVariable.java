/*
 * Holds bindable text content and a caller-supplied click listener, the same fields as
 * InsertBoardVariable; both start null.
 */
package cn.pelrito.memory.main.view.variable;

import android.databinding.ObservableField;
import android.view.View;

public class InsertTextVariable {
    public final ObservableField<String> content = new ObservableField<>();
    public final ObservableField<View.OnClickListener> onViewClick = new ObservableField<>();
}
