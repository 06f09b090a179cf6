package cn.pelrito.memory.main.widget;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.MmDialogNoticeBinding;

/**
 * The recording notice: a page of tips in a dialog that the close image dismisses.
 */
public class NoticeDialog {
    private final Dialog dialog;

    private NoticeDialog(Context context) {
        dialog = new Dialog(context, R.style.MMCustomDialog);
        MmDialogNoticeBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.mm_dialog_notice, null, false);
        binding.webview.loadUrl("file:///android_asset/mm_record_notice.html");
        binding.closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(binding.getRoot());
    }

    public static NoticeDialog create(Context context) {
        return new NoticeDialog(context);
    }

    public void show() {
        dialog.show();
    }
}
