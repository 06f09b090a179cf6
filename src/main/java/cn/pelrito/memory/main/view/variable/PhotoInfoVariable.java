/*
 * Holds bindable photo text: description and tag text start as empty strings, while the title
 * starts null.
 */
package cn.pelrito.memory.main.view.variable;

import android.databinding.ObservableField;

public class PhotoInfoVariable {
    public final ObservableField<String> photoDesc = new ObservableField<>("");
    public final ObservableField<String> tagText = new ObservableField<>("");
    public final ObservableField<String> title = new ObservableField<>();
}
