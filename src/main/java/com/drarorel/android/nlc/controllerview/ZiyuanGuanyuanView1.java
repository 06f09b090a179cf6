/*
 * Shows one recommendation block: a title and banner image read from a JSON string, and a vertical
 * list of at most five books taken from its "recommenList" array. The JSON given to the
 * constructor is stored in json0. initData then builds the empty list and its adapter, wires row
 * clicks and passes json0 to parseJson, which fills the shared list mediaSourceBeanlist2. Tapping
 * a row opens the detail screen with that row's MediaSourceBean, and the more text or button opens
 * the more-books screen with the unchanged json0.
 */
package com.drarorel.android.nlc.controllerview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterButton;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.ElectronicResourcesDetailsBookActivity;
import com.drarorel.android.nlc.activity.GuanyuanMoreBookActivity_V1;
import com.drarorel.android.nlc.adapter.GuanyuanAdapter2;
import com.drarorel.android.nlc.base.BaseControllerView;
import com.drarorel.android.nlc.bean.MediaSourceBean;
import com.drarorel.android.nlc.utils.GsonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZiyuanGuanyuanView1 extends BaseControllerView implements View.OnClickListener {
    private RecyclerView rcy1;
    ImageFilterView iv;
    List<MediaSourceBean> mediaSourceBeanlist2;
    private GuanyuanAdapter2 mGAdapter2;
    private TextView more_gy, tv_gy1;
    private ImageFilterButton ivgy;
    private List<String> stringList;
    private boolean mIsLogin = false;
    String json0;
    private boolean mIsDestroy = false;

    /**
     * Drawable ids given out in order to the shown books. Since at most five books are kept, book
     * i gets entry i, and the modulo in parseJson keeps the index in range for any count.
     */
    private final static int[] IMG_GC1 = new int[]{
            R.drawable.one_iv,
            R.drawable.two_iv,
            R.drawable.three_iv,
            R.drawable.fo_iv,
            R.drawable.five
    };

    public ZiyuanGuanyuanView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZiyuanGuanyuanView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor stores JSON and starts loading; the two XML constructors leave json0
     * null.
     */
    public ZiyuanGuanyuanView1(Context context, String json) {
        super(context);
        this.json0 = json;
        initData();
    }

    @Override
    protected void initView() {
        rcy1 = mControllerview.findViewById(R.id.rcy1);
        more_gy = mControllerview.findViewById(R.id.more_gy1);
        iv = mControllerview.findViewById(R.id.gy);
        tv_gy1 = mControllerview.findViewById(R.id.tv_gy1);
        ivgy = mControllerview.findViewById(R.id.ivgy1);
        rcy1.setHasFixedSize(true);
        rcy1.setNestedScrollingEnabled(false);
        more_gy.setOnClickListener(this);
        ivgy.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        LogSuperUtil.i("zzhtest", "json=" + json0);
        mediaSourceBeanlist2 = new ArrayList<>();
        // The adapter is built on the same list object that parseJson fills later, so a click
        // position indexes straight into mediaSourceBeanlist2.
        mGAdapter2 = new GuanyuanAdapter2(R.layout.item_card_ry2, mediaSourceBeanlist2);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rcy1.setLayoutManager(manager);
        rcy1.setAdapter(mGAdapter2);

        mGAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MediaSourceBean mediaSourceBean = mediaSourceBeanlist2.get(position);

                Intent intent = new Intent(getContext(), ElectronicResourcesDetailsBookActivity.class);
                intent.putExtra("MediaSourceBean", mediaSourceBean);
                mContext.startActivity(intent);
            }
        });
        // Parsing runs after the adapter and listener are attached, so parsed books go straight
        // into the wired adapter.
        parseJson(json0);
    }

    public void parseJson(String dataJson) {
        try {
            JSONObject jsonObject = new JSONObject(dataJson);
            if (jsonObject.has("name")) {
                String name = jsonObject.getString("name");
                tv_gy1.setText(name);
            }
            if (jsonObject.has("image")) {
                // Turns every escaped "\/" in the image value into "/" before it is loaded.
                String imageurl = jsonObject.getString("image").replace("\\/", "/");

                Glide.with(mContext).load(imageurl)
                        .skipMemoryCache(true)
                        .into(iv);
            }
            // Only a block whose isHaveSub is "0" carries a flat book list; any other value leaves
            // the list empty and the view visible.
            if (jsonObject.has("isHaveSub") && "0".equals(jsonObject.getString("isHaveSub"))) {
                if (jsonObject.has("recommenList")) {
                    List<MediaSourceBean> list = GsonUtils.jsonToArrayList(jsonObject.getJSONArray("recommenList").toString(), MediaSourceBean.class);
                    //过滤掉已下架数据
                    for (int i = 0; list != null && i < list.size(); i++) {
                        MediaSourceBean bean = list.get(i);
                        if (bean.getBookState() == 0) {
                            // Removing an item shifts later ones left, so i steps back to recheck
                            // the item now in slot i; for example, states [1,0,0,1] end with only
                            // the two books of state 1.
                            list.remove(i);
                            i--;
                        }
                    }
                    List<MediaSourceBean> beans = new ArrayList<>();
                    // Keeps the first five remaining books; with seven left the first five are
                    // shown, with three left all three are.
                    if (list.size() >= 5) {
                        beans = list.subList(0, 5);
                    } else {
                        beans.addAll(list);
                    }
                    for (int i = 0; i < beans.size(); i++) {
                        int index = i % IMG_GC1.length;
                        beans.get(i).small_icon = IMG_GC1[index];
                    }
                    mediaSourceBeanlist2.addAll(beans);

                    mGAdapter2.setNewData(mediaSourceBeanlist2);
                    // The whole block is hidden when no book survives the filter.
                    if (mediaSourceBeanlist2.size() == 0) {
                        setVisibility(GONE);
                    }
                }
            }
        } catch (JSONException e) {
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_gc1_vertical;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The more text and the image button both open the same more-books screen with the raw
        // JSON.
        if (id == R.id.more_gy1 || id == R.id.ivgy1) {
            Intent intent = new Intent(mContext, GuanyuanMoreBookActivity_V1.class);
            intent.putExtra("json", json0);
            mContext.startActivity(intent);
        }
    }

    public void onDestroy() {
        mIsDestroy = true;
    }
}
