/*
 * Holds bindable video edit state: cover and video paths, a click listener, two checked flags,
 * video text, and paths for a board photo and a question board image.
 */
package cn.pelrito.memory.main.view.variable;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

public class VideoEditVariable {
    public final ObservableField<String> coverPath = new ObservableField<>();
    public final ObservableField<String> videoPath = new ObservableField<>();
    public final ObservableField<View.OnClickListener> onViewClick = new ObservableField<>();
    /**
     * Both flags use the no-argument ObservableBoolean constructor, so they start false.
     */
    public final ObservableBoolean sunChecked = new ObservableBoolean();
    public final ObservableBoolean wenxianChecked = new ObservableBoolean();
    public final ObservableField<String> videoText = new ObservableField<>();
    public final ObservableField<String> boardPhotoPath = new ObservableField<>();
    public final ObservableField<String> questionBoardPath = new ObservableField<>();
}
