/*
 * Holds a bindable video data source and cover image, both starting null.
 */
package cn.pelrito.memory.main.view.variable;

import android.databinding.ObservableField;

public class VideoVariable {
    public final ObservableField<String> dataSource = new ObservableField<>();
    public final ObservableField<String> coverImg = new ObservableField<>();
}
