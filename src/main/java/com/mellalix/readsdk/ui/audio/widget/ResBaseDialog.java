/*
 * Base chapter-list dialog for the audio screens. The constructor inflates a title, a close button
 * and a RecyclerView, gets its adapter from the subclass's getResAdapter, then sizes and colors
 * the window. Orientation picks both the dialog style and the layout: a right-side full-height
 * panel in landscape or a bottom sheet in portrait, and setData or showDialog(int, boolean)
 * reapply it later. The plain showDialog and updateDialog refuse to open on an empty chapter list
 * and show a toast instead.
 */
package com.mellalix.readsdk.ui.audio.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.ety.ChapterInfoEty;
import com.mellalix.readsdk.ui.audio.adapter.ResBaseAdapter;
import com.mellalix.readsdk.ui.audio.interfaces.IChapterListItemClickListener;
import com.mellalix.readsdk.utils.ScreenUtil;
import com.mellalix.readsdk.utils.ToastUtil;

import java.util.List;

public abstract class ResBaseDialog extends Dialog {

    protected List<ChapterInfoEty> chapterList;
    protected Context mContext;
    protected boolean isLandSpace;//是否横屏
    protected View view;
    protected TextView tvTitle, tvClose, tvManger;
    protected ResBaseAdapter resBaseAdapter;

    protected IChapterListItemClickListener itemClickListener;

    protected RecyclerView recyclerView;
    protected View headDivider, footDivider;

    protected int resViewType;//资源类型

    /**
     * Current chapter position passed to the adapter; the five-argument constructor leaves it at 0
     * and sets no item listener.
     */
    protected int mIndex; //当前章节的位置
    protected long resId;


    public ResBaseDialog(Context context,
                         long resId,
                         int resType,
                         int index,
                         boolean isLand,
                         List<ChapterInfoEty> chapterList,
                         IChapterListItemClickListener listener) {
        // Landscape and portrait use different dialog styles, chosen once here; changing
        // isLandSpace later alters size and animation but not this style.
        super(context, isLand ? R.style.comment_dialog_h : R.style.comment_dialog);
        this.mContext = context;
        this.resId = resId;
        this.itemClickListener = listener;
        this.chapterList = chapterList;
        this.mIndex = index;
        this.resViewType = resType;
        isLandSpace = isLand;

        initView();
    }

    public ResBaseDialog(Context context,
                         long resId,
                         int viewType,
                         boolean isLand,
                         List<ChapterInfoEty> chapterList) {

        super(context, isLand ? R.style.comment_dialog_h : R.style.comment_dialog);
        this.mContext = context;
        this.chapterList = chapterList;
        this.resId = resId;
        this.resViewType = viewType;
        isLandSpace = isLand;

        initView();
    }


    public void showDialog() {
        if (chapterList == null || chapterList.size() == 0) {
            ToastUtil.showToast(mContext, "章节列表获取失败，稍后请重试");
            return;
        }

        show();
    }

    public void updateDialog() {
        if (chapterList == null || chapterList.size() == 0) {
            ToastUtil.showToast(mContext, "章节列表获取失败，稍后请重试");
            return;
        }
        // Both subclasses hand this same chapterList reference to their adapters, so changes made
        // to that list show up after this refresh.
        resBaseAdapter.notifyDataSetChanged();
        show();
    }

    /**
     * Unlike showDialog(), this skips the empty-list check; it updates position and orientation,
     * resizes, sets the open animation for the new orientation and shows.
     */
    public void showDialog(int index, boolean land) {
        mIndex = index;
        isLandSpace = land;
        setViewSize();
        resBaseAdapter.setCurIndex(mIndex);
        setShowAnim();
        show();
    }

    private void setShowAnim() {
        getWindow().setWindowAnimations(isLandSpace ? R.style.popwin_anim_style_h : R.style.popwin_anim_style);
    }

    /**
     * Same updates as showDialog(int, boolean), without changing the animation or showing.
     */
    public void setData(int index, boolean land) {
        mIndex = index;
        isLandSpace = land;
        resBaseAdapter.setCurIndex(mIndex);
        setViewSize();
    }

    private void setViewSize() {
        if (isLandSpace) {
            setLandSpaceSize();
        } else {
            setPortraitSize();
        }

        // The close text is hidden in landscape.
        tvClose.setVisibility(isLandSpace ? View.GONE : View.VISIBLE);
    }


    protected void setLandSpaceSize() {
        getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        // Width is 40% of ScreenUtil.screenHeight, truncated: 1080 gives 432; the panel is pinned
        // to the top end corner at full height.
        getWindow().getAttributes().width = (int) (ScreenUtil.screenHeight * 0.4);
        getWindow().getAttributes().gravity = Gravity.END | Gravity.TOP;
    }

    protected void setPortraitSize() {
        // Six or more chapters cap the height at 66% of screen height (1920 gives 1267); fewer let
        // the sheet wrap its content.
        int height = chapterList.size() >= 6 ? (int) (ScreenUtil.screenHeight * 0.66) : WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().height = height;
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
    }


    private void initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_res_base_view_layout, null);
        tvTitle = view.findViewById(R.id.tv_dialog_chapter_num);
        tvClose = view.findViewById(R.id.tv_dialog_chapter_close);
        tvManger = view.findViewById(R.id.tv_dialog_download_manger);
        recyclerView = view.findViewById(R.id.dialog_audio_recycle_view);
        headDivider = view.findViewById(R.id.head_divider);
        footDivider = view.findViewById(R.id.foot_divider);

        // Called from the base constructor, before any subclass constructor body runs, so
        // getResAdapter may rely only on fields already assigned here, not on fields the subclass
        // sets itself.
        resBaseAdapter = getResAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(resBaseAdapter);
        tvClose.setOnClickListener(l -> dismiss());
        // chapterList must be non-null at construction, since its size goes into the title.
        tvTitle.setText(mContext.getResources().getString(R.string.rs_aos_string_text_chapter, chapterList.size()));

        setContentView(view);
        setViewSize();
        setViewColor();
    }

    private void setViewColor() {
        // Types one, three, five and six get the light palette; every other value, including two
        // and four, gets the dark translucent one.
        if (resViewType == ResViewType.RES_TYPE_ONE ||
                resViewType == ResViewType.RES_TYPE_THREE ||
                resViewType == ResViewType.RES_TYPE_FIVE ||
                resViewType == ResViewType.RES_TYPE_SIX) {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.rs_aos_color_f9f9fc));
            headDivider.setBackgroundColor(mContext.getResources().getColor(R.color.rs_aos_color_divide));
            footDivider.setBackgroundColor(mContext.getResources().getColor(R.color.rs_aos_color_divide));
            tvClose.setTextColor(mContext.getResources().getColor(R.color.rs_aos_color_3c3c3c));
            tvClose.setBackgroundColor(mContext.getResources().getColor(R.color.rs_aos_color_f9f9fc));
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.rs_aos_color_3c3c3c));
        } else {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.rs_aos_transparent_50));
            headDivider.setBackgroundColor(mContext.getResources().getColor(R.color.rs_aos_color_3c3c3c));
            footDivider.setBackgroundColor(mContext.getResources().getColor(R.color.rs_aos_transparent));
            tvClose.setTextColor(mContext.getResources().getColor(R.color.rs_aos_white));
            tvClose.setBackgroundColor(mContext.getResources().getColor(R.color.rs_aos_color_2a2a2a));
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.rs_aos_white));
        }
    }

    /**
     * Package-private, so only subclasses in this package can supply the adapter.
     */
    abstract ResBaseAdapter getResAdapter();

    protected void clickManger() {

    }

}
