/*
 * Holds bindable home menu state: user name and avatar, the selected menu item id, and a message
 * count with its visibility.
 */
package cn.pelrito.memory.main.view.variable;

import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.view.View;

public class HomeMenuVariable {
    /**
     * Starts as an empty string rather than null, unlike the avatar.
     */
    public final ObservableField<String> userName = new ObservableField<>("");
    public final ObservableField<String> userAvatar = new ObservableField<>();
    public final ObservableInt menuItemSelectId = new ObservableInt();
    public final ObservableInt msgCount = new ObservableInt(0);
    /**
     * Holds an Android View visibility constant, starting at GONE to match the initial count of 0.
     */
    public final ObservableInt msgCountVisible = new ObservableInt(View.GONE);


}
