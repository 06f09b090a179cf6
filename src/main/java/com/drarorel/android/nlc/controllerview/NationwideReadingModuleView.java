/*
 * Shows a reading-recommendation module. The module's recommendation JSON is parsed into
 * QuanminReadBean entries, and render places one flagged book in a detailed top panel and up to
 * three books in a row below. The module-taking constructor runs initData, which needs the views
 * initView looked up, and initData clears, parses and renders in that order. Taps on either panel
 * convert the book to a MediaSourceBean and open the details screen. The more link opens a list
 * screen with the module's raw JSON. Without a module, or with no parsed books, the view is
 * hidden.
 */
package com.drarorel.android.nlc.controllerview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.ElectronicResourcesDetailsBookActivity;
import com.drarorel.android.nlc.activity.GuanyuanMoreBookActivity_V1;
import com.drarorel.android.nlc.base.BaseControllerView;
import com.drarorel.android.nlc.bean.MediaSourceBean;
import com.drarorel.android.nlc.bean.QuanminReadBean;
import com.drarorel.android.nlc.bean.RecommendModule;
import com.drarorel.android.nlc.utils.imageloader.ImageLoaderFactory;
import com.drarorel.android.nlc.view.HorizontalBookView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全民阅读
 */
public class NationwideReadingModuleView extends BaseControllerView {
    private RelativeLayout rl_content_top;
    private ImageFilterView iv_top;
    private TextView tvTitle;
    private TextView tvTopTitle;
    private TextView tvTopAuthor;
    private TextView tvTopSource;
    private TextView tvTopIntro;
    private TextView tvTopPub;
    private TextView tv_more;
    private HorizontalBookView horizontalBookViewBottom;

    /**
     * Parsed books in JSON order, rebuilt by each initData call.
     */
    private final List<QuanminReadBean> beans = new ArrayList<>();
    private final RecommendModule module;

    public NationwideReadingModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.module = null;
    }

    public NationwideReadingModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.module = null;
    }


    public NationwideReadingModuleView(Context context, RecommendModule module) {
        super(context);
        this.module = module;
        initData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.quanmin_read_layout;
    }

    @Override
    protected void initView() {
        // The inflated layout is made visible here; the module view's own visibility is decided
        // later by initData and render.
        mControllerview.setVisibility(VISIBLE);
        rl_content_top = mControllerview.findViewById(R.id.rl_content_top);
        iv_top = mControllerview.findViewById(R.id.iv_top);
        tvTitle = mControllerview.findViewById(R.id.nq_title);
        tv_more = mControllerview.findViewById(R.id.nq_more);
        tvTopTitle = mControllerview.findViewById(R.id.tv_top_title);
        tvTopAuthor = mControllerview.findViewById(R.id.tv_top_author);
        tvTopSource = mControllerview.findViewById(R.id.tv_top_source);
        tvTopIntro = mControllerview.findViewById(R.id.tv_top_intro);
        tvTopPub = mControllerview.findViewById(R.id.tv_top_pub);
        horizontalBookViewBottom = mControllerview.findViewById(R.id.horizontal_book_view_bottom);
        horizontalBookViewBottom.setOnBookClickListener((pos, bean) ->
                ElectronicResourcesDetailsBookActivity.goElectronicResourcesDetailsBookActivity(
                        getContext(), bean, 1));

        // Falls back to the first book when none is flagged, so a tap opens something whenever any
        // book exists.
        rl_content_top.setOnClickListener(v -> {
            QuanminReadBean top = findTopBean();
            if (top == null && !beans.isEmpty()) {
                top = beans.get(0);
            }
            if (top != null) {
                ElectronicResourcesDetailsBookActivity.goElectronicResourcesDetailsBookActivity(
                        getContext(), toMediaSource(top), 1);
            }
        });
        tv_more.setOnClickListener(v -> {
            // Without a module or its raw JSON the click does nothing.
            if (module == null || TextUtils.isEmpty(module.rawJson)) return;
            Intent intent = new Intent(getContext(), GuanyuanMoreBookActivity_V1.class);
            intent.putExtra("json", module.rawJson);
            getContext().startActivity(intent);
        });
    }

    @Override
    protected void initListener() {

    }


    @Override
    protected void initData() {
        // Cleared first so a repeated initData does not add the same books twice.
        beans.clear();
        if (module == null) {
            this.setVisibility(GONE);
            return;
        }
        tvTitle.setText(module.name);
        parseBooks();
        render();
    }

    private void parseBooks() {
        // If the text is not a JSON array, the JSONArray constructor throws before any book is
        // added, leaving beans empty so render hides the view. Entries that are not objects are
        // skipped.
        if (TextUtils.isEmpty(module.recommenListJson)) return;
        try {
            JSONArray array = new JSONArray(module.recommenListJson);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o == null) continue;
                beans.add(parseBean(o));
            }
        } catch (Exception ignored) {
        }
    }

    private QuanminReadBean parseBean(JSONObject o) {
        // Missing keys become empty strings, 0 or false through the opt getters, so even a bare
        // object yields a bean.
        QuanminReadBean bean = new QuanminReadBean();
        bean.setTitle(o.optString("title"));
        bean.setCds(o.optString("cds"));
        bean.setChapters(o.optString("chapters"));
        bean.setCbid(o.optString("cbid"));
        bean.setAuthorName(o.optString("authorName"));
        bean.setFileType(o.optString("fileType"));
        bean.setMediaType(o.optInt("mediaType"));
        bean.setProvideType(o.optInt("provideType"));
        bean.setIntro(o.optString("intro"));
        bean.setFreeType(o.optString("freeType"));
        bean.setEndTime(o.optString("endTime"));
        bean.setCoverUrl(o.optString("coverUrl"));
        bean.setIsTop(o.optBoolean("isTop"));
        return bean;
    }

    private void render() {
        List<MediaSourceBean> bottomList = new ArrayList<>();
        if (beans.isEmpty()) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);

        // 最多用4本, 顶部1本和底部3本
        QuanminReadBean topBean = beans.size() > 3 ? findTopBean() : null;
        // For example, five books with the second flagged put that book on top and books 1, 3 and
        // 4 below. Three books with one flagged all go below, with the top panel hidden.
        if (topBean != null) {
            // 多于3本且有置顶书, 显示在top
            fillTop(topBean);
            // 剩余的填在底下3个pos
            for (QuanminReadBean b : beans) {
                // Compared by reference, so only the chosen top entry is skipped.
                if (b == topBean) continue;
                if (bottomList.size() >= 3) break;
                bottomList.add(toMediaSource(b));
            }
        } else {
            // 不超过3本或没有置顶书时不显示top, 前3本放bottom
            rl_content_top.setVisibility(GONE);
            for (int i = 0; i < Math.min(3, beans.size()); i++) {
                bottomList.add(toMediaSource(beans.get(i)));
            }
        }
        horizontalBookViewBottom.setData(bottomList);
    }

    /**
     * Returns the first bean with isTop set, or null when there is none.
     */
    private QuanminReadBean findTopBean() {
        for (QuanminReadBean b : beans) {
            if (b.getIsTop()) return b;
        }
        return null;
    }

    private void fillTop(QuanminReadBean bean) {
        tvTopTitle.setText(bean.getTitle());
        tvTopAuthor.setText("作者：" + bean.getAuthorName());
        tvTopSource.setText("来源：" + sourceOf(bean));
        // The intro and publisher rows are hidden when their values are empty, rather than showing
        // a bare label.
        if (TextUtils.isEmpty(bean.getIntro())) {
            tvTopIntro.setVisibility(GONE);
        } else {
            tvTopIntro.setVisibility(VISIBLE);
            tvTopIntro.setText("简介：" + bean.getIntro());
        }
        if (TextUtils.isEmpty(bean.getCds())) {
            tvTopPub.setVisibility(GONE);
        } else {
            tvTopPub.setVisibility(VISIBLE);
            tvTopPub.setText("出版社：" + bean.getCds());
        }
        ImageLoaderFactory.builder(getContext())
                .load(bean.getCoverUrl(), iv_top, R.drawable.book_bg, R.drawable.book_bg);
        rl_content_top.setVisibility(VISIBLE);
    }

    /**
     * Media type takes precedence: types 3, 1 and 2 each have their own label. Only other media
     * types fall through to the provide type, where 0 and 1 have labels and every other value gets
     * the last one.
     */
    private String sourceOf(QuanminReadBean b) {
        int mt = b.getMediaType();
        if (mt == 3) return "图片";
        else if (mt == 1) return "音频";
        else if (mt == 2) return "视频";

        int pt = b.getProvideType();
        if (pt == 0) return "阅文";
        else if (pt == 1) return "元阅读";
        else return "图书";

    }

    /**
     * Builds the MediaSourceBean given to the bottom row and the details screen. The cds value
     * goes in through setCbs, and isTop is not carried over.
     */
    private MediaSourceBean toMediaSource(QuanminReadBean bean) {
        MediaSourceBean m = new MediaSourceBean();
        m.setProvideType(bean.getProvideType());
        m.setTitle(bean.getTitle());
        m.setCbs(bean.getCds());
        m.setChapters(bean.getChapters());
        m.setCbid(bean.getCbid());
        m.setAuthorName(bean.getAuthorName());
        m.setFiletype(bean.getFileType());
        m.setMediaType(bean.getMediaType());
        m.setIntro(bean.getIntro());
        m.setCoverUrl(bean.getCoverUrl());
        m.setFreeType(bean.getFreeType());
        m.setEndTime(bean.getEndTime());
        return m;
    }
}
