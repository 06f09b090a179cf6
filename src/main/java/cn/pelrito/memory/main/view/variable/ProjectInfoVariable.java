package cn.pelrito.memory.main.view.variable;

import android.databinding.ObservableField;
import android.view.View;

/**
 * A project's title, description, address and the click that chooses the address.
 */
public class ProjectInfoVariable {
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> content = new ObservableField<>();
    public final ObservableField<String> address = new ObservableField<>();
    public final ObservableField<View.OnClickListener> chooseAddressClick = new ObservableField<>();
}
