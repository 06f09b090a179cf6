package com.drarorel.android.nlc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.bean.RecommendModule;
import com.drarorel.android.nlc.fragment.MoreGuanyuanFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All books of a librarian's recommendation module (extra "json": the module as the server sent
 * it): its name, picture and description above the list of its books.
 */
public class GuanyuanMoreBookActivity_V1 extends BaseActivity {

    protected RecommendModule module;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanyuan_more);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        try {
            // A missing or unreadable extra falls back to RecommendModule.from(null), so module is
            // always set before the views below read it.
            module = RecommendModule.from(new JSONObject(getIntent().getStringExtra("json")));
        } catch (JSONException | NullPointerException e) {
            module = RecommendModule.from(null);
        }
        ((TextView) findViewById(R.id.tv_title)).setText(module.name);
        TextView description = findViewById(R.id.tv_desc);
        description.setText(module.description);
        // An empty description takes no room.
        description.setVisibility(TextUtils.isEmpty(module.description) ? View.GONE : View.VISIBLE);
        ImageView head = findViewById(R.id.iv_head);
        // Without a picture the header is hidden rather than left blank.
        if (TextUtils.isEmpty(module.image)) {
            head.setVisibility(View.GONE);
        } else {
            Glide.with(this).load(module.image).into(head);
        }
        showBooks();
    }

    /**
     * Puts the module's books in fl_content and hides the tab strip and pager that the shared
     * layout also holds. Subclasses override this to lay the books out another way. It is called
     * last in onCreate, after module is set.
     */
    protected void showBooks() {
        findViewById(R.id.tab_layout).setVisibility(View.GONE);
        findViewById(R.id.viewpager2).setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, MoreGuanyuanFragment.getInstance(module.recommenListJson))
                .commit();
    }
}
