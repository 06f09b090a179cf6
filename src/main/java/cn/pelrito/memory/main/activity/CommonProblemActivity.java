/*
 * Shows nine questions whose answers fold open and shut. The layout's click handlers are bound to
 * this activity. onClick matches the clicked view's id against the nine problem rows, toggles that
 * row's answer text and swaps its arrow icon. Rows are independent, so several answers can be open
 * at once. The left title-bar button closes the screen.
 */
package cn.pelrito.memory.main.activity;

import android.os.Bundle;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.ActivityMmCommonProblemBinding;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.widget.view.CommonTitleBar;

/**
 * Serves as the click listener handed to the layout through data binding.
 */
public class CommonProblemActivity extends BaseActivity<BasePresenter, ActivityMmCommonProblemBinding>
implements View.OnClickListener {
    @Override
    public BasePresenter createPresenter() {
        // No presenter, since nothing on this screen is loaded.
        return null;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_common_problem;
    }

    @Override
    protected void fillBindingVariables(ActivityMmCommonProblemBinding binding) {
        super.fillBindingVariables(binding);
        // Routes clicks declared in the layout to onClick below.
        binding.setOnClick(CommonProblemActivity.this);
    }

    @Override
    public void initViews(View convertView, Bundle saveInstanceState) {
        super.initViews(convertView, saveInstanceState);
        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View view, int state, String msg) {
                switch (state) {
                    case CommonTitleBar.ACTION_LEFT_BUTTON:
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // resource ids are not constant in this module, so no switch
        int id = view.getId();
        // The answer's visibility is the only state kept. The arrow is set from it on each click,
        // so the two stay in step as long as only this method changes them.
        if (id == R.id.problem_1_layout) {
            // GONE rather than INVISIBLE, so the row collapses and gives back its height.
            if (mBinding.answer1Tv.getVisibility() == View.VISIBLE) {
                mBinding.answer1Tv.setVisibility(View.GONE);
                mBinding.arrow1Img.setImageResource(R.drawable.ic_mm_arrow_down);
            } else {
                // An answer that is INVISIBLE also lands here and becomes visible.
                mBinding.answer1Tv.setVisibility(View.VISIBLE);
                mBinding.arrow1Img.setImageResource(R.drawable.ic_mm_arrow_up);
            }

        } else if (id == R.id.problem_2_layout) {
            // Same toggle for the second question, using its own answer and arrow views.
            if (mBinding.answer2Tv.getVisibility() == View.VISIBLE) {
                mBinding.answer2Tv.setVisibility(View.GONE);
                mBinding.arrow2Img.setImageResource(R.drawable.ic_mm_arrow_down);
            } else {
                mBinding.answer2Tv.setVisibility(View.VISIBLE);
                mBinding.arrow2Img.setImageResource(R.drawable.ic_mm_arrow_up);
            }

        } else if (id == R.id.problem_3_layout) {
            if (mBinding.answer3Tv.getVisibility() == View.VISIBLE) {
                mBinding.answer3Tv.setVisibility(View.GONE);
                mBinding.arrow3Img.setImageResource(R.drawable.ic_mm_arrow_down);
            } else {
                mBinding.answer3Tv.setVisibility(View.VISIBLE);
                mBinding.arrow3Img.setImageResource(R.drawable.ic_mm_arrow_up);
            }

        } else if (id == R.id.problem_4_layout) {
            if (mBinding.answer4Tv.getVisibility() == View.VISIBLE) {
                mBinding.answer4Tv.setVisibility(View.GONE);
                mBinding.arrow4Img.setImageResource(R.drawable.ic_mm_arrow_down);
            } else {
                mBinding.answer4Tv.setVisibility(View.VISIBLE);
                mBinding.arrow4Img.setImageResource(R.drawable.ic_mm_arrow_up);
            }

        } else if (id == R.id.problem_5_layout) {
            if (mBinding.answer5Tv.getVisibility() == View.VISIBLE) {
                mBinding.answer5Tv.setVisibility(View.GONE);
                mBinding.arrow5Img.setImageResource(R.drawable.ic_mm_arrow_down);
            } else {
                mBinding.answer5Tv.setVisibility(View.VISIBLE);
                mBinding.arrow5Img.setImageResource(R.drawable.ic_mm_arrow_up);
            }

        } else if (id == R.id.problem_6_layout) {
            if (mBinding.answer6Tv.getVisibility() == View.VISIBLE) {
                mBinding.answer6Tv.setVisibility(View.GONE);
                mBinding.arrow6Img.setImageResource(R.drawable.ic_mm_arrow_down);
            } else {
                mBinding.answer6Tv.setVisibility(View.VISIBLE);
                mBinding.arrow6Img.setImageResource(R.drawable.ic_mm_arrow_up);
            }

        } else if (id == R.id.problem_7_layout) {
            if (mBinding.answer7Tv.getVisibility() == View.VISIBLE) {
                mBinding.answer7Tv.setVisibility(View.GONE);
                mBinding.arrow7Img.setImageResource(R.drawable.ic_mm_arrow_down);
            } else {
                mBinding.answer7Tv.setVisibility(View.VISIBLE);
                mBinding.arrow7Img.setImageResource(R.drawable.ic_mm_arrow_up);
            }

        } else if (id == R.id.problem_8_layout) {
            if (mBinding.answer8Tv.getVisibility() == View.VISIBLE) {
                mBinding.answer8Tv.setVisibility(View.GONE);
                mBinding.arrow8Img.setImageResource(R.drawable.ic_mm_arrow_down);
            } else {
                mBinding.answer8Tv.setVisibility(View.VISIBLE);
                mBinding.arrow8Img.setImageResource(R.drawable.ic_mm_arrow_up);
            }

        } else if (id == R.id.problem_9_layout) {
            // Adding a question means adding its row id, answer view and arrow view here in this
            // same shape.
            if (mBinding.answer9Tv.getVisibility() == View.VISIBLE) {
                mBinding.answer9Tv.setVisibility(View.GONE);
                mBinding.arrow9Img.setImageResource(R.drawable.ic_mm_arrow_down);
            } else {
                mBinding.answer9Tv.setVisibility(View.VISIBLE);
                mBinding.arrow9Img.setImageResource(R.drawable.ic_mm_arrow_up);
            }
        }
    }
}
