/*
 * Holds a bindable title and an empty-data flag that starts false.
 */
package cn.pelrito.memory.main.view.variable;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

public class TagTalksVariable {
    public final ObservableBoolean emptyData = new ObservableBoolean(false);
    public final ObservableField<String> title = new ObservableField<>();
}
