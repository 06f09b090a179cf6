/*
 * Holds bindable search screen state: empty-result and show-result flags, the keyword, and View
 * visibility values for the cancel and close controls.
 */
package cn.pelrito.memory.main.view.variable;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.view.View;

public class SearchVariable {
    /**
     * Uses the no-argument constructor, which starts the flag at false like showSearchResult.
     */
    public final ObservableBoolean searchEmpty = new ObservableBoolean();
    public final ObservableBoolean showSearchResult = new ObservableBoolean(false);
    public final ObservableInt cancelVisible = new ObservableInt(View.GONE);
    public final ObservableField<String> keyword = new ObservableField<>();
    public final ObservableInt closeIconVisible = new ObservableInt(View.GONE);
}
