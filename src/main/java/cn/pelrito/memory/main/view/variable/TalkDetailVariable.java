/*
 * Holds the bindable state of one talk's detail screen: text, author, creation time, praise and
 * collect counts with their flags, tags through a TalkTagAdapter, nested video fields, comment
 * input and a whisper flag.
 */
package cn.pelrito.memory.main.view.variable;

import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.view.View;

import cn.pelrito.memory.main.adapter.TalkTagAdapter;

public class TalkDetailVariable {
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> content = new ObservableField<>();
    public final ObservableField<String> userAvatar = new ObservableField<>();
    public final ObservableField<String> userName = new ObservableField<>();
    public final ObservableField<String> createTime = new ObservableField<>();
    public final ObservableInt praiseCount = new ObservableInt();
    public final ObservableInt collectCount = new ObservableInt();
    /**
     * These flags use ObservableField<Boolean> rather than ObservableBoolean, so unlike a
     * primitive they can be set to null; each starts with a value.
     */
    public final ObservableField<Boolean> hasPraised = new ObservableField<>(false);
    public final ObservableField<Boolean> emptyComment = new ObservableField<>(true);
    public final ObservableField<TalkTagAdapter> tagAdapter = new ObservableField<>();
    /**
     * Nests a VideoVariable, so the video source and cover are bound through this field, which
     * starts null until one is set.
     */
    public final ObservableField<VideoVariable> videoVariable = new ObservableField<>();
    public final ObservableField<String> inputComment = new ObservableField<>();
    public final ObservableField<Boolean> isWhisper = new ObservableField<>(false);
    public final ObservableField<View.OnClickListener> lookListener = new ObservableField<>();

    /**
     * The media type is an int code starting at 1, not a Boolean or an enum.
     */
    public final ObservableInt mediaType = new ObservableInt(1);

    public final ObservableField<Boolean> hasCollected = new ObservableField<>(false);

}
