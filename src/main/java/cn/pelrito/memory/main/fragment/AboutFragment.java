/*
 * Fragment for an about screen whose rows open the market listing, the user protocol, the common
 * problems page or the about page. The title bar's left button asks the home sliding menu to
 * toggle. It runs without a presenter, and each row is routed by view id in onClick.
 */
package cn.pelrito.memory.main.fragment;

import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Router;
import cn.pelrito.memory.databinding.FragmentMmAboutBinding;
import cn.pelrito.memory.main.event.StringEvent;

import com.calvemex.common.base.component.RxBus;
import com.calvemex.common.base.fragment.BaseFragment;
import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.library.utils.IntentUtils;
import com.calvemex.widget.view.CommonTitleBar;

public class AboutFragment extends BaseFragment<BasePresenter,FragmentMmAboutBinding> implements View.OnClickListener{

    private static final String TAG = "AboutFragment";

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_mm_about;
    }

    @Override
    protected void fillBindingVariables(FragmentMmAboutBinding binding) {
        super.fillBindingVariables(binding);
        // Binds this fragment as the layout's click handler, so bound rows reach onClick below.
        binding.setOnClick(this);
    }

    @Override
    public void onLazyInitView() {
        super.onLazyInitView();
        // Only the left button is handled here. The toggle is posted as the bare constant string
        // rather than wrapped in a StringEvent.
        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if(action== CommonTitleBar.ACTION_LEFT_BUTTON){
                    RxBus.getDefault().post(StringEvent.HOME_SLIDINGMENU_TOGGLE);
                }
            }
        });
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is needed, so null is returned.
        return null;
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id; any id not listed is ignored.
        int id = v.getId();
        if (id == R.id.score_tv) {
            IntentUtils.toMarket(getContext());
        } else if (id == R.id.use_protocol_tv) {
            Router.startUserProtocolActivity(mActivity);
        } else if (id == R.id.question_tv) {
            Router.startCommonProblemActivity(mActivity);
        } else if (id == R.id.about_memory_tv) {
            Router.startAboutMemoryActivity(mActivity);
        }
    }
}
