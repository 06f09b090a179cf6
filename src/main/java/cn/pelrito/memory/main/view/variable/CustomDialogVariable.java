/*
 * Holds the bindable state of a two-button dialog: the title, the button labels and click
 * listeners, and a flag for showing a single button.
 */
package cn.pelrito.memory.main.view.variable;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import cn.pelrito.memory.R;

import com.calvemex.library.utils.AppUtils;

public class CustomDialogVariable {
    public final ObservableField<String> title = new ObservableField<>();
    /**
     * Button labels default to the localized cancel and confirm strings, read once when the object
     * is built, so callers set them only to override.
     */
    public final ObservableField<String> cancelText = new ObservableField<>(AppUtils.getString(R.string.mm_cancel));
    public final ObservableField<String> confirmText = new ObservableField<>(AppUtils.getString(R.string.mm_confirm));
    public final ObservableField<View.OnClickListener> cancelClick = new ObservableField<>();
    public final ObservableField<View.OnClickListener> confirmClick = new ObservableField<>();
    /**
     * Starts false, so the two-button form is the default.
     */
    public final ObservableBoolean isOneButton = new ObservableBoolean(false);
}
