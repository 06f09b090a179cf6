/*
 * A dialog with confirm and cancel buttons and a check box. The buttons forward to the listener
 * given at construction, and the check box writes its state straight to SPUtil.setEnableDownload,
 * the setting ResDownloadDialog reads to allow downloading when not on Wi-Fi.
 */
package com.mellalix.readsdk.ui.audio.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.utils.SPUtil;
import com.mellalix.readsdk.utils.ScreenUtil;

public class DownloadNetDialog extends Dialog {
    private Context mContext;
    private TextView tvCancel;
    private TextView tvEnsure;
    private CheckBox checkedText;

    private IonButtonClickListener listener;

    public DownloadNetDialog(Context context, IonButtonClickListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_download_dialog, null);
        tvEnsure = view.findViewById(R.id.dialog_tv_sure);
        tvCancel = view.findViewById(R.id.dialog_tv_cancel);
        checkedText = view.findViewById(R.id.dialog_check_view);
        // The listener is dereferenced on each click, so it must be non-null; the dialog does not
        // dismiss itself, leaving that to the listener.
        tvEnsure.setOnClickListener(l -> listener.onClickEnsure());
        tvCancel.setOnClickListener(l -> listener.onClickCancel());
        checkedText.setOnCheckedChangeListener((buttonView, isChecked) -> onClickCheckBox(isChecked));

        WindowManager.LayoutParams attr = new WindowManager.LayoutParams();
        // Three quarters of the screen width, multiplied before dividing so integer division drops
        // only the final remainder: 1080 gives 810.
        attr.width = ScreenUtil.screenWidth * 3 / 4;
        attr.height = WindowManager.LayoutParams.MATCH_PARENT;
        addContentView(view, attr);
    }

    private void onClickCheckBox(boolean isChecked) {
        // Saved on every toggle, without waiting for either button.
        SPUtil.setEnableDownload(isChecked);
    }

    public interface IonButtonClickListener {
        void onClickEnsure();

        void onClickCancel();
    }
}
