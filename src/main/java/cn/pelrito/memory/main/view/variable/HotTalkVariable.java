/*
 * Holds bindable state for a hot talk list: an observable list of Talk items and two View
 * visibility values, both starting VISIBLE.
 */
package cn.pelrito.memory.main.view.variable;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableInt;
import android.databinding.ObservableList;
import android.view.View;

import cn.pelrito.memory.main.entity.Talk;

public class HotTalkVariable {
    /**
     * An ObservableArrayList notifies bound views when items are added or removed.
     */
    public final ObservableList<Talk> hotAds = new ObservableArrayList<>();
    public final ObservableInt hotAdVisible = new ObservableInt(View.VISIBLE);
    public final ObservableInt hotTalksVisible = new ObservableInt(View.VISIBLE);
}
