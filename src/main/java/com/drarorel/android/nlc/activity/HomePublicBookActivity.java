package com.drarorel.android.nlc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.fragment.ListFragment;

/**
 * The open courses (公开课): the video resources of that category, paged as the resource lists are.
 */
public class HomePublicBookActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanyuan_more);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("公开课");
        // This reuses the recommendation-module layout with its header, description, tabs and
        // pager hidden, so only fl_content shows.
        for (int id : new int[]{R.id.iv_head, R.id.tv_desc, R.id.tab_layout, R.id.viewpager2}) {
            findViewById(id).setVisibility(View.GONE);
        }
        // ListFragment takes its whole query from these arguments. They must be in the bundle
        // before getInstance.
        Bundle bundle = new Bundle();
        bundle.putString(ListFragment.TITLETYPE, "freeType");
        bundle.putString(ListFragment.CONTENT, "公开课");
        bundle.putString(ListFragment.ORDER, "1");
        bundle.putString(ListFragment.DBTYPE, "0");
        bundle.putInt(ListFragment.MEDIATYPE, 2);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, ListFragment.getInstance(bundle))
                .commit();
    }
}
