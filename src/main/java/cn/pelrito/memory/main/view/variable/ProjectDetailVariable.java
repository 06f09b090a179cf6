/*
 * Holds bindable project detail state: a photo project flag, the cover, the title, a numeric state
 * starting at 0, and upload progress.
 */
package cn.pelrito.memory.main.view.variable;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.view.View;

public class ProjectDetailVariable {
    public final ObservableBoolean photoProjectVisible = new ObservableBoolean(true);
    public final ObservableField<String> cover = new ObservableField<>();
    public final ObservableField<String> projectTitle = new ObservableField<>();
    public final ObservableInt projectState = new ObservableInt(0);
    /**
     * Progress visibility uses View constants and starts GONE; progress and progressMax start at
     * 0, and progressText is set separately rather than derived from the two numbers.
     */
    public final ObservableInt uploadProgressVisible = new ObservableInt(View.GONE);
    public final ObservableInt progressMax = new ObservableInt();
    public final ObservableInt progress = new ObservableInt();
    public final ObservableField<String> progressText = new ObservableField<>();
}
