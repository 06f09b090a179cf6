/*
 * Renders one subject group as a block made of an optional HTML intro, a tag header chosen from
 * seven stub layouts, and a non-scrolling RecyclerView. The RecyclerView's layout and adapter
 * depend on the group's show style. The constructor inflates the layout and creates a
 * SubjectFormatPresenter that reports back to this view. setShowContent then sets up the intro,
 * tag and list, and finally requests page 1 of the group's resources. The result lands in
 * loadSubjectFormat, which refills the shared resList and notifies the adapter, so the list style
 * must be set before results arrive.
 */
package com.mellalix.readsdk.ui.subject.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.base.DividerListItemDecoration;
import com.mellalix.readsdk.base.RecyclerFormatFourDecoration;
import com.mellalix.readsdk.base.RecyclerFormatTwoDecoration;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ety.SubjectGroupEty;
import com.mellalix.readsdk.ui.common.adapter.FormatFourAdapter;
import com.mellalix.readsdk.ui.common.adapter.FormatOneAdapter;
import com.mellalix.readsdk.ui.common.adapter.FormatThreeAdapter;
import com.mellalix.readsdk.ui.common.adapter.FormatTwoAdapter;
import com.mellalix.readsdk.ui.subject.presenter.SubjectFormatPresenter;
import com.mellalix.readsdk.ui.subject.view.ISubjectFormatView;
import com.mellalix.readsdk.utils.ConversionUtil;
import com.mellalix.readsdk.utils.DataUtil;
import com.mellalix.readsdk.utils.IntentUtil;
import com.mellalix.readsdk.utils.MarginUtil;
import com.mellalix.readsdk.utils.ScreenUtil;
import com.mellalix.readsdk.widget.HtmlWebView;
import com.mellalix.readsdk.widget.autofittext.AutofitHelper;

import java.util.ArrayList;
import java.util.List;

public class SubjectFormatView extends FrameLayout implements ISubjectFormatView {

    /**
     * setShowStyle matches the group's show style against these values. ONE and THREE both use a
     * vertical list with dividers but build different adapters.
     */
    public static final int FORMAT_ONE = 1; //列表
    public static final int FORMAT_TWO = 2; //三列网格
    public static final int FORMAT_THREE = 3; //列表
    public static final int FORMAT_FOUR = 4; //首行三列，其余整行

    private Context context;
    private View rootView;
    private FrameLayout flHeadIntro;
    private HtmlWebView webView;
    //标签
    private ViewStub Vhead;
    private TextView tvTag;
    private int headStyle;

    private BaseRecyclerAdapter baseAdapter;
    /**
     * One list instance is handed to whichever adapter setShowStyle creates and is read by the
     * click listener. loadSubjectFormat refills it in place rather than replacing it, so both keep
     * seeing the current items.
     */
    private List<ColumnResEty> resList = new ArrayList<>();
    private RecyclerView recyclerView;

    private SubjectFormatPresenter formatPresenter;

    /**
     * Only a Context is declared, but the item click handler casts it to Activity, so callers must
     * pass an Activity.
     */
    public SubjectFormatView(Context context) {
        super(context);
        init(context);
        initView();
    }

    private void init(Context context){
        this.context=context;
        formatPresenter = new SubjectFormatPresenter(context, this);
    }

    private void initView(){
        // The layout is inflated with a null parent and then attached through addView. Its root's
        // layout attributes from XML are therefore not applied, and FrameLayout's default layout
        // params are used instead.
        rootView = View.inflate(context, R.layout.layout_subject_format_view, null);
        flHeadIntro = (FrameLayout) rootView.findViewById(R.id.fl_subject_column_head);
        webView = (HtmlWebView) rootView.findViewById(R.id.subject_column_head_text);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_format_view);
        Vhead = (ViewStub) rootView.findViewById(R.id.subject_column_head_view);
        //禁止焦点抢占
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        addView(rootView);
    }

    /**
     * Call this once per instance. A second call would inflate the ViewStub again, which throws
     * because the stub has already left its parent, and would add another item decoration to the
     * RecyclerView. The list setup runs before the request so that baseAdapter exists when results
     * come back.
     */
    public void setShowContent(SubjectGroupEty group){
        //标题
        setTopText(group.getContent());
        //标签样式
        setHeadStyle(group.getHeadStyle(), group.getName());
        //排列方式
        setShowStyle(group.getShowStyle());
        //请求资源
        getContentList(group);
    }

    private void getContentList(SubjectGroupEty group){
        // The request always asks for page 1 with group.getResNum() items.
        formatPresenter.qryTopicGroupResList(group.getGroupId(), group.getTopicId(), group.getResNum(), 1);
    }

    private void setTopText(String text){
        // An empty or null intro hides the whole header frame, web view included.
        if(TextUtils.isEmpty(text)){
            flHeadIntro.setVisibility(View.GONE);
        } else {
            // The transparent background lets the header frame's background show behind the HTML.
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.loadDataWithBaseURL(text);
            flHeadIntro.setVisibility(View.VISIBLE);
        }
    }

    private void setHeadStyle(int style, String tag){
        headStyle=style;
        // ViewStub.inflate works only once, so the stub layout must be chosen before inflating. A
        // style outside 1 to 7 leaves tvTag null and no tag text is set.
        switch (style) {
            case 1:
                Vhead.setLayoutResource(R.layout.common_tag1);
                Vhead.inflate();
                MarginUtil.setMargins(Vhead, ScreenUtil.dip2px(8.0F), ScreenUtil.dip2px(8.0F), ScreenUtil.dip2px(8.0F), 0);
                // After inflate, the stub's layout takes its place inside rootView, so the tag
                // TextView is looked up from rootView.
                tvTag = (TextView) rootView.findViewById(R.id.tv_tag1);
                //设置margin
                int margin1 = (ScreenUtil.screenWidth - ScreenUtil.dip2px(16.0F)) * 62 / 693;
                int width1 = (ScreenUtil.screenWidth - ScreenUtil.dip2px(16.0F)) * 142 / 693;
                LinearLayout.LayoutParams  layoutParams1 = new LinearLayout.LayoutParams (width1, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams1.setMargins(margin1, 0, 0, 0);
                tvTag.setLayoutParams(layoutParams1);
                //字体自适应
                AutofitHelper.create(tvTag);
                break;
            case 2:
                Vhead.setLayoutResource(R.layout.common_tag2);
                Vhead.inflate();
                MarginUtil.setMargins(Vhead, 0, 0, 0, 0);
                tvTag = (TextView) rootView.findViewById(R.id.tv_tag2);
                break;
            case 3:
                Vhead.setLayoutResource(R.layout.common_tag3);
                Vhead.inflate();
                MarginUtil.setMargins(Vhead, 0, 0, 0, 0);
                tvTag = (TextView) rootView.findViewById(R.id.tv_tag3);
                break;
            case 4:
                Vhead.setLayoutResource(R.layout.common_tag4);
                Vhead.inflate();
                MarginUtil.setMargins(Vhead, 8, 16, 8, 0);
                tvTag = (TextView) rootView.findViewById(R.id.tv_tag4);
                break;
            case 5:
                Vhead.setLayoutResource(R.layout.common_tag5);
                Vhead.inflate();
                MarginUtil.setMargins(Vhead, ConversionUtil.dp2px(context,32.0F),ConversionUtil.dp2px(context,8.0F),ConversionUtil.dp2px(context,32.0F),0);
                tvTag = (TextView) rootView.findViewById(R.id.tv_tag5);
                break;
            case 6:
                Vhead.setLayoutResource(R.layout.common_tag6);
                Vhead.inflate();
                // This case makes no MarginUtil call, so the margins defined in the stub's layout
                // stay as they are.
                tvTag = (TextView) rootView.findViewById(R.id.tv_tag6);
                break;
            case 7:
                Vhead.setLayoutResource(R.layout.common_tag7);
                Vhead.inflate();
                MarginUtil.setMargins(Vhead, 0, 0, 0, 0);
                tvTag = (TextView) rootView.findViewById(R.id.tv_tag7);
                break;
        }
        if (tvTag != null) {
            tvTag.setText(tag);
        }
    }

    private void setShowStyle(int showStyle){
        // Each case sets the decoration, layout manager and adapter together, and all three are
        // applied to the RecyclerView after the switch.
        RecyclerView.ItemDecoration decoration = null;
        RecyclerView.LayoutManager layoutManager = null;

        switch (showStyle){
            case FORMAT_ONE:
                //添加分割线
                decoration = new DividerListItemDecoration(context, DividerItemDecoration.VERTICAL);
                //设置布局
                layoutManager = new LinearLayoutManager(context){
                    // Every style turns off vertical scrolling, so the list does not scroll on its
                    // own inside this block.
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                //设置适配器
                baseAdapter = new FormatOneAdapter(context, resList);
                break;
            case FORMAT_TWO:
                //添加分割线
                decoration = new RecyclerFormatTwoDecoration();
                //设置布局
                layoutManager = new GridLayoutManager(context, 3){
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                //设置适配器
                baseAdapter = new FormatTwoAdapter(context, resList);
                break;
            case FORMAT_THREE:
                //添加分割线
                decoration = new DividerListItemDecoration(context, DividerItemDecoration.VERTICAL);
                //设置布局
                layoutManager = new LinearLayoutManager(context){
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                //设置适配器
                baseAdapter = new FormatThreeAdapter(context, resList);
                break;
            case FORMAT_FOUR:
                //添加分割线
                decoration = new RecyclerFormatFourDecoration(context);
                //设置布局
                final RecyclerView.LayoutManager finalLayoutManager = layoutManager = new GridLayoutManager(context, 3){
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                //前三项各占一列，其余占满整行
                ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Positions below the span count (0, 1 and 2 with 3 spans) take one column
                        // each, and every later item takes all 3. With 5 items, row one holds
                        // items 0 to 2, item 3 fills row two and item 4 fills row three.
                        return position < ((GridLayoutManager) finalLayoutManager).getSpanCount() ? 1 : ((GridLayoutManager) finalLayoutManager).getSpanCount();
                    }
                });
                //设置适配器
                baseAdapter = new FormatFourAdapter(context, resList);
                break;
        }

        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(baseAdapter);
        baseAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The click position is used directly as an index into resList, the list the
                // adapter was built with.
                ColumnResEty ety = resList.get(position);
                IntentUtil.gotoDetail((Activity) context, ety);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    public void loadSubjectFormat(List<ColumnResEty> columnResList) {
        // When DataUtil.isEmpty reports the list empty, for example the null the presenter sends
        // on error, the method returns early and the rows already shown stay as they are.
        if(DataUtil.isEmpty(columnResList)){
            return;
        }
        // Clearing before adding makes each result replace the previous items instead of appending
        // to them, and notifyDataSetChanged then rebinds all rows.
        resList.clear();
        resList.addAll(columnResList);
        baseAdapter.notifyDataSetChanged();
    }
}
