/*
 * Shows a three-column grid of search labels and opens the matching search screen when a label is
 * tapped. Tapping a grid item highlights it, copies its label into tv_search and passes the label
 * to goToSearch. goToSearch maps each exact label to a destination: SearchActivity with a "flag"
 * extra, LongQianSearchActivity, or an IntentClient search screen. The search_ll bar runs
 * goToSearch again with whatever text tv_search holds, and select is the shared state that keeps
 * the highlight in step with the last tap.
 */
package com.drarorel.android.nlc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.mellalix.readsdk.ReadCache;
import com.mellalix.readsdk.utils.IntentUtil;
import com.sdk.IntentClient;
import com.sdk.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

public class SearchGuideActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_opac,tv_lb,tv_movie,tv_book,tv_state,tv_search;
    private RelativeLayout rl_back,search_ll;
    /**
     * The grid's data; each label's position here is its adapter position, and goToSearch matches
     * these exact strings.
     */
    List<String> list = new ArrayList<>();
    Intent intent;
    private Context mContext;
    private Myadapter myadapter;
    /**
     * Adapter position of the highlighted item; it starts at 0, so the first label is highlighted
     * before any tap.
     */
    private int select = 0;
    private RecyclerView recycle_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_guide);
        mContext = this;
        initView();
        initData();
    }

    public void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_search = (TextView) findViewById(R.id.tv_search);
        search_ll = (RelativeLayout) findViewById(R.id.search_ll);
        recycle_view = findViewById(R.id.listview);
        list.add("馆藏目录检索");
        list.add("站内检索");
        list.add("电子资源检索");

        // Three columns, so the three labels fit on one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        recycle_view.setLayoutManager(gridLayoutManager);

        recycle_view.setHasFixedSize(true);
        // The divider follows the grid's orientation, which is vertical by default, and uses the
        // app's own drawable instead of the platform default.
        DividerItemDecoration divider = new DividerItemDecoration(this, gridLayoutManager.getOrientation());
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycle_divive_height));
        recycle_view.addItemDecoration(divider);

        myadapter = new Myadapter();
        recycle_view.setAdapter(myadapter);
    }

    /**
     * Binds each label in list to a row and routes taps on it. It reads the activity's list and
     * select directly, so it shares that state with the activity.
     */
    class Myadapter extends RecyclerView.Adapter<MyVH> {

        @Override
        public MyVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.item_search_guide, null);
            MyVH myVH = new MyVH(view);
            return myVH;
        }

        @Override
        public void onBindViewHolder(MyVH holder, final int position) {
            holder.textView.setText(list.get(position));
            // The highlight comes from the selected state of the view, which the item layout can
            // style.
            if (position == select) {
                Log.d("guidetest", "true: " + select);
                holder.textView.setSelected(true);
            } else {
                Log.d("guidetest", "false: " + select);
                holder.textView.setSelected(false);
            }

            // A listener is set on every bind, and each one captures the position it was bound at.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    select = position;
                    // Every row is rebound so the old item loses its selected state and the tapped
                    // one gains it. For example, tapping position 2 with select at 0 sets select
                    // to 2 and redraws all three rows.
                    notifyDataSetChanged();
                    tv_search.setText(list.get(position));
                    goToSearch(list.get(position));
                    Log.d("guidetest", "select: " + select);
                    Log.d("guidetest", "position: " + position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Keeps the label view found in the item layout so bind doesn't look it up again.
     */
    public static class MyVH extends RecyclerView.ViewHolder {
        TextView textView;

        public MyVH(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_opac);
        }
    }

    /**
     * Only rl_back and search_ll are given this activity as their click listener here.
     */
    public void initData() {
        rl_back.setOnClickListener(this);
        search_ll.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_opac:
                setTvSelect(tv_opac,tv_lb,tv_book,tv_movie,tv_state,tv_search);
                intent =new Intent(mContext,SearchActivity.class);
                intent.putExtra("flag", "1");
                startActivity(intent);
                break;
            case R.id.tv_lb:
                setTvSelect(tv_lb,tv_opac,tv_book,tv_movie,tv_state,tv_search);
                intent =new Intent(mContext,SearchActivity.class);
                intent.putExtra("flag", "2");
                startActivity(intent);
                break;
            case R.id.tv_movie:
                setTvSelect(tv_movie,tv_opac,tv_lb,tv_book,tv_state,tv_search);
                // Passes navigation id 103 along with the relation id that ReadCache gives for
                // that same id. If ReadCache returns no entry, the chained call throws.
                IntentUtil.gotoSearchAct(this,103L,ReadCache.getFromNavigationId(103L).getNavRelationId(),"5");
                break;
            case R.id.tv_book:
                setTvSelect(tv_book,tv_opac,tv_lb,tv_movie,tv_state,tv_search);
                IntentUtil.gotoSearchAct(this,3L,ReadCache.getFromNavigationId(3L).getNavRelationId(),"1");
                break;
            case R.id.tv_state:
                setTvSelect(tv_state,tv_opac,tv_lb,tv_book,tv_movie,tv_search);
                intent =new Intent(mContext,SearchActivity.class);
                intent.putExtra("flag", "4");
                startActivity(intent);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.search_ll:
                // The bar repeats the last choice from the grid. Because the switch compares whole
                // strings with equals, text that matches no label does nothing.
                String text = tv_search.getText().toString();
                goToSearch(text);
                break;
        }
    }

    /**
     * Maps a label to its search screen. Labels not handled below are ignored, so a new grid entry
     * needs a matching case here.
     */
    private void goToSearch(String text) {
        switch (text) {
            case "馆藏目录检索":
                setTvSelect(tv_opac, tv_lb, tv_book, tv_movie, tv_state, tv_search);
                intent = new Intent(mContext, SearchActivity.class);
                intent.putExtra("flag", "1");
                startActivity(intent);
                break;
            case "联编检索":
                setTvSelect(tv_lb,tv_opac,tv_book,tv_movie,tv_state,tv_search);
                intent =new Intent(mContext,SearchActivity.class);
                intent.putExtra("flag", "2");
                startActivity(intent);
                break;
            case "视频检索":
                setTvSelect(tv_movie, tv_opac, tv_lb, tv_book, tv_state, tv_search);
                // The launch result is not used, because both callbacks are empty.
                IntentClient.gotoSearchAct(this, 103, "5", new RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFailed(int i, String s) {

                    }
                });
                break;
            case "图书检索":
                setTvSelect(tv_book,tv_opac,tv_lb,tv_movie,tv_state,tv_search);
                IntentClient.gotoSearchAct(this, 3, "1", new RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFailed(int i, String s) {

                    }
                });
                break;
            case "站内检索":
                setTvSelect(tv_state,tv_opac,tv_lb,tv_book,tv_movie,tv_search);
                intent=new Intent(mContext,SearchActivity.class);
                intent.putExtra("flag", "4");
                startActivity(intent);
                break;
            // This is the only branch that opens LongQianSearchActivity and not SearchActivity,
            // even though it sends the same flag value as in-site search.
            case "电子资源检索":
                setTvSelect(tv_state,tv_opac,tv_lb,tv_book,tv_movie,tv_search);
                intent=new Intent(mContext,LongQianSearchActivity.class);
                intent.putExtra("flag", "4");
                startActivity(intent);
                break;
        }
    }


    private void setTvSelect(TextView one, TextView two, TextView thr, TextView four, TextView five, TextView six) {
    }
}
