/*
 * Holds bindable interview video state: a no-videos flag starting true, a cover image path, and a
 * full-videos flag starting false.
 */
package cn.pelrito.memory.main.view.variable;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

public class InterviewVariable {
    public final ObservableBoolean noVideos = new ObservableBoolean(true);
    public final ObservableField<String> coverPath = new ObservableField<>();
    public final ObservableBoolean fullVideos = new ObservableBoolean(false);

}
