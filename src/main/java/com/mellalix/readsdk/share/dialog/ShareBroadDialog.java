/*
 * Shows a full-width share panel as a dialog and turns a tapped share target into either a
 * broadcast or a clipboard copy. The constructor inflates the panel right away and registers the
 * dialog as the panel's cancel listener and item listener. The showImage and showUrl methods store
 * the share data in fields and then show the dialog. onItemClick later reads those fields
 * according to shareType, runs the share and dismisses. Fields are not reset between shows, so a
 * call keeps whatever an earlier call stored in the fields it does not set itself.
 */
package com.mellalix.readsdk.share.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.share.IShareBroadCancelListener;
import com.mellalix.readsdk.share.IShareBroadItemListener;
import com.mellalix.readsdk.share.ShareBroadView;
import com.mellalix.readsdk.share.ShareConfig;
import com.mellalix.readsdk.share.ShareItemType;
import com.mellalix.readsdk.utils.BroadcastUtil;

public class ShareBroadDialog extends Dialog implements IShareBroadCancelListener, IShareBroadItemListener {

    /**
     * Context for inflating the layout, reading the clipboard service, showing toasts and sending
     * share broadcasts.
     */
    private Activity activity;
    /**
     * The panel inside the inflated layout; every appearance setter below forwards to it.
     */
    private ShareBroadView customBroadView;

    /**
     * 1:分享链接
     * 2：分享图片
     */
    private int shareType = 1;

    /**
     * Share payload read when an item is tapped. showImage sets only shareUrl, so title, content
     * and thumb keep whatever an earlier showUrl stored.
     */
    private String shareTitle;
    private String shareContent;
    private String shareThumb;
    private String shareUrl;


    public ShareBroadDialog(Activity activity) {
        super(activity, R.style.share_dialog);
        this.activity = activity;
        // The layout is inflated inside the constructor, so setters such as setSpanCount or
        // setTitle work straight after construction, before show.
        initView();
    }

    /**
     * When set, this listener handles the bottom cancel button in place of the default dismiss.
     */
    private IShareBroadCancelListener cancelListener;

    public ShareBroadDialog(Activity activity, IShareBroadCancelListener cancelListener) {
        this(activity);
        this.cancelListener = cancelListener;
    }


    /**
     * 分享图片
     *
     * @param shareUrl
     */
    public void showImage(String shareUrl) {
        // Type 2 sends the next item tap to shareImage.
        this.shareType = 2;
        this.shareUrl = shareUrl;
        show();
    }

    /**
     * 分享链接
     *
     * @param shareTitle
     * @param shareContent
     * @param shareUrl
     */
    public void showUrl(String shareTitle, String shareContent, String shareUrl) {
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareUrl = shareUrl;
        this.shareType = 1;
        show();
    }


    /**
     * Set only by the six-argument showUrl. The other show calls send whatever values these
     * already hold, which is 0 before any six-argument call.
     */
    private long resId;
    private int resType;

    public void showUrl(long resId, int resType, String shareTitle, String shareContent, String shareThumb, String shareUrl) {
        this.resId = resId;
        this.resType = resType;
        this.shareThumb = shareThumb;
        // Delegates to the three-argument form, which also sets shareType to 1 and shows the
        // dialog.
        showUrl(shareTitle, shareContent, shareUrl);
    }

    private void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share_broad, null);
        customBroadView = view.findViewById(R.id.custom_view);
        // Three items per row by default; setSpanCount can change this later.
        customBroadView.setSpanCount(3);
        setContentView(view);
        //获取Dialog所在的窗体，宽度铺满、高度自适应
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // initData must run after customBroadView has been looked up, because it hands the item
        // types and listeners to that view.
        initData();
        // A tap on the root of the inflated layout closes the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initData() {
        // The dialog passes itself twice, as cancel listener and as item listener, so panel taps
        // come back to onClickBottomCancel and onItemClick.
        customBroadView.initData(ShareConfig.getItemTypes(), this, this);
    }

    @Override
    public void onClickBottomCancel() {
        // With an external listener the dialog stays open unless that listener closes it; without
        // one the dialog dismisses itself.
        if (cancelListener != null) {
            cancelListener.onClickBottomCancel();
        } else {
            dismiss();
        }
    }

    @Override
    public void onItemClick(ShareItemType itemType) {
        // Only 1 and 2 are handled. With any other value nothing is shared, but the dialog still
        // closes below.
        switch (shareType) {
            case 1:
                shareUrl(itemType);
                break;
            case 2:
                shareImage(itemType);
                break;
        }
        dismiss();
    }

    /**
     * 通过广播分享图片
     *
     * @param itemType
     */
    private void shareImage(ShareItemType itemType) {
        // Sends the same broadcast that shareUrl sends for the platform targets, with every stored
        // field, for whichever item was tapped.
        BroadcastUtil.sendShareBroadcast(activity, resId, resType, itemType, shareTitle, shareContent, shareThumb, shareUrl);
    }

    private void shareUrl(ShareItemType itemType) {
        // The seven listed platform types all share one broadcast, the clipboard type is handled
        // locally, and any type not listed does nothing.
        switch (itemType) {
            case TYPE_WEIXIN:
            case TYPE_WEIXIN_CIRCLE:
            case TYPE_QQ:
            case TYPE_QQ_ZONE:
            case TYPE_SINA:
            case TYPE_OTHER_ONE:
            case TYPE_OTHER_TWO:
                BroadcastUtil.sendShareBroadcast(activity, resId, resType, itemType, shareTitle, shareContent, shareThumb, shareUrl);
                break;
            case TYPE_CLIPBROAD:
                //粘贴版
                ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the URL is copied; title and content are left out.
                ClipData cd = ClipData.newPlainText("label", shareUrl);
                manager.setPrimaryClip(cd);
                Toast.makeText(activity, "链接已经复制到粘贴板", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    /**
     * 设置视图背景
     *
     * @param drawable 背景图片
     */
    public void setbackgroundDrawable(Drawable drawable) {
        customBroadView.setBackgroundDrawable(drawable);
    }

    /**
     * 是否显示取消的按钮
     *
     * @param isShow true显示，false隐藏
     */
    public void showCancelButton(boolean isShow) {
        customBroadView.showCancelButton(isShow);
    }

    /**
     * 设置取消按钮大小
     *
     * @param size 大小尺寸
     */
    public void setCancelTextSize(int size) {
        customBroadView.setCancelTextSize(size);
    }

    /**
     * 设置取消按钮颜色
     *
     * @param id 颜色ID
     */
    public void setCancelTextColor(int id) {
        customBroadView.setCancelTextColor(id);
    }

    /**
     * 是否显示标题
     *
     * @param isShow true显示，false隐藏
     */
    public void showTitle(boolean isShow) {
        customBroadView.showTitle(isShow);
    }

    /**
     * 设置标题内容
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        // This overloads Dialog.setTitle(CharSequence) rather than overriding it. A String
        // argument sets the panel's title, while a CharSequence that is not a String still goes to
        // the window title.
        customBroadView.setTitle(title);
    }

    /**
     * 设置标题大小
     *
     * @param size 大小尺寸
     */
    public void setTitleTextSize(int size) {
        customBroadView.setTitleTextSize(size);
    }

    /**
     * 设置标题颜色
     *
     * @param id 颜色ID
     */
    public void setTitleTextColor(int id) {
        customBroadView.setTitleTextColor(id);
    }

    /**
     * 设置背景颜色
     *
     * @param color 颜色ID
     */
    public void setBackgroundColor(int color) {
        // Colors the panel view, not the dialog window.
        customBroadView.setBackgroundColor(color);
    }


    /**
     * 设置面板每行显示的条目数
     *
     * @param spanCount
     */
    public void setSpanCount(int spanCount) {
        customBroadView.setSpanCount(spanCount);
    }

    /**
     * 设置自定义的分享条目
     *
     * @param types
     */
    public void setShareCustomItemList(ShareItemType[] types) {
        customBroadView.setShareCustomItemList(types);
    }

    /**
     * 设置回调事件
     *
     * @param iActionSheetCancelListener 事件监听接口
     */
    public void setCancelListener(IShareBroadCancelListener iActionSheetCancelListener) {
        cancelListener = iActionSheetCancelListener;
        // Setting a listener here also lets a touch outside the dialog cancel it.
        setCanceledOnTouchOutside(true);
    }
}
