/*
 * Holds two bound flags, for empty data and for login, defaulting to not empty and logged in.
 */
package cn.pelrito.memory.main.view.variable;

import android.databinding.ObservableBoolean;

public class EmptyStateVariable {
    public final ObservableBoolean emptyData = new ObservableBoolean(false);
    public final ObservableBoolean isLogin = new ObservableBoolean(true);
}
