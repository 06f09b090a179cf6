/*
 * Builds a focusable popup anchored at the bottom of the screen. It holds a white ListView of
 * payment labels. setdata fills the label adapter and a parallel PaymentBean list together. A row
 * tap closes the popup, then hands the bean at the tapped index to onPopuItemClick. The two lists
 * change only in setdata, which keeps them in step.
 */
package com.bratevel.phone.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bratevel.phone.bean.PaymentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of ways to pay for an issue or book, shown from the bottom; a subclass acts on the
 * chosen one in {@link #onPopuItemClick}.
 */
public class BuyPopuwindowUtil {

    private final PopupWindow popupWindow;
    private final ArrayAdapter<String> adapter;
    /**
     * Kept index for index with the adapter's labels, so a tapped row position finds its bean.
     */
    private final List<PaymentBean> payments = new ArrayList<PaymentBean>();

    public BuyPopuwindowUtil(Activity act) {
        ListView listView = new ListView(act);
        listView.setBackgroundColor(0xFFFFFFFF);
        adapter = new ArrayAdapter<String>(act, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is closed before the callback, so onPopuItemClick runs with it already
                // dismissed.
                hidePopuWindow();
                onPopuItemClick(payments.get(position), position);
            }
        });
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background, even a transparent one, together with outside-touchable lets a touch
        // outside the list dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
    }

    public void setdata(List<PaymentBean> list) {
        payments.clear();
        adapter.clear();
        // A null list leaves both lists empty, so the popup shows no rows.
        if (list != null) {
            payments.addAll(list);
            for (PaymentBean bean : list) {
                // A type 0 bean shows its price: title "Issue" with price 6 gives "Issue  ¥6". Any
                // other type shows the title alone.
                adapter.add(bean.type == 0 ? bean.title + "  ¥" + bean.price : bean.title);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void showPopuWindow(View parent) {
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void hidePopuWindow() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    protected void onPopuItemClick(PaymentBean bean, int position) {
    }
}
