/*
 * Shows a dialog that lists the given strings and reports the tapped one to the listener. The
 * constructor stores the list and the listener, then init inflates the layout, wires the click
 * handler and binds the adapter. The dialog closes after each pick.
 */
package com.mellalix.readsdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseHolderAdapter;
import com.mellalix.readsdk.config.listener.ISyncListener;
import com.mellalix.readsdk.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 长按弹出的选项列表对话框
 */
public class CommonLongPressDialog extends Dialog {

    private MyListView listView;
    private List<String> titleList = new ArrayList<>();
    private DialogAdapter dialogAdapter;
    private Context context;
    private ISyncListener syncListener;

    public CommonLongPressDialog(Context context, List<String> list, ISyncListener listener) {
        super(context, R.style.CommonDialogStyle);
        this.syncListener = listener;
        this.titleList = list;
        this.context = context;


        // The fields must be set before init, because the click handler and the adapter read
        // titleList and syncListener.
        init();
    }

    private void init() {
        // initView must run first, since it sets the content view and finds listView, which the
        // next two steps use.
        initView();
        initEvent();
        processLogic();
    }

    private void initView() {
        setContentView(R.layout.layout_longpress_dialog);
        listView = (MyListView) findViewById(R.id.listview);

        // This is three quarters of the screen width with integer division, so a 1080 px screen
        // gives 810 px.
        int layoutWidth = ScreenUtil.screenWidth * 3 / 4;
        getWindow().setLayout(layoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initEvent() {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Hands back the string itself rather than its index, and closes the dialog only after
            // the callback returns.
            syncListener.clickConfirm(titleList.get(position));
            dismiss();
        });
    }

    private void processLogic() {
        dialogAdapter = new DialogAdapter(context, titleList);
        listView.setAdapter(dialogAdapter);
    }

    /**
     * 选项列表adapter
     */
    private class DialogAdapter extends BaseHolderAdapter<String> {
        public DialogAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public int getContentView(int position) {
            return R.layout.adapter_longpress_dialog;
        }

        @Override
        public void onInitView(View view, int position) {

            TextView tvTitle = (TextView) get(view, R.id.tv_title);
            tvTitle.setText(titleList.get(position));

        }
    }
}
