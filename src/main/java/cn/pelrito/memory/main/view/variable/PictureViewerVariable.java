package cn.pelrito.memory.main.view.variable;

import android.databinding.ObservableField;

import cn.pelrito.memory.main.adapter.TalkTagAdapter;

/**
 * The picture viewer's title, text and tags.
 */
public class PictureViewerVariable {
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> content = new ObservableField<>();
    public final ObservableField<TalkTagAdapter> tagAdapter = new ObservableField<>();
}
