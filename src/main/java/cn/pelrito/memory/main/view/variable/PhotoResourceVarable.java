/*
 * Holds a bindable title and a caller-supplied click listener for adding a photo; both start null.
 */
package cn.pelrito.memory.main.view.variable;

import android.databinding.ObservableField;
import android.view.View;

public class PhotoResourceVarable {
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<View.OnClickListener> addPhotoClick = new ObservableField<>();

}
