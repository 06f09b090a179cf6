/*
 * Holds bindable user profile fields: avatar, name, login flag, mobile and email with their check
 * states, real name, birth and gender.
 */
package cn.pelrito.memory.main.view.variable;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;

public class UserProfileVariable {
    public final ObservableField<String> userAvatar = new ObservableField<>();
    public final ObservableField<String> userName = new ObservableField<>("");
    public final ObservableBoolean isLogin = new ObservableBoolean(false);
    public final ObservableField<String> mobile = new ObservableField<>();
    public final ObservableField<String> email = new ObservableField<>();
    /**
     * Check states and gender are int codes starting at 0 rather than booleans.
     */
    public final ObservableInt isEmailChecked = new ObservableInt(0);
    public final ObservableInt isMobileChecked = new ObservableInt(0);
    /**
     * Name, real name and birth start as empty strings, while avatar, mobile and email start null.
     */
    public final ObservableField<String> realName = new ObservableField<>("");
    public final ObservableField<String> birth = new ObservableField<>("");
    public final ObservableInt gender = new ObservableInt(0);
}
