/*
 * Inflates a tab-title layout into this FrameLayout and exposes the title TextView's text through
 * a setter and getter. Each constructor stores the context and calls initView, so mTitle is set
 * before either accessor can run.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarorel.android.nlc.R;

public class TablayoutTitleView extends FrameLayout {

    private Context context;

    private TextView mTitle;

    public TablayoutTitleView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TablayoutTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public TablayoutTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Passing this with attachToRoot true adds the inflated layout as a child here, which lets
        // findViewById below find the TextView with id video.
        LayoutInflater.from(context).inflate(R.layout.layout_fragment_book_tablayout_item, this, true);
        mTitle = findViewById(R.id.video);
    }

    public void setmTitle(String title){
        mTitle.setText(title);
    }

    public String getTitle(){
        return mTitle.getText().toString();
    }
}
