/*
 * Adds a question under the config passed in the intent as "common_config". The typed text is
 * checked for emptiness and sent through AddQuestionPresenter. On success a child config is built
 * with the typed text as its name, the parent's id as pId and the returned question id as its id.
 * It is saved locally under "question" and announced with a QuestionEvent on RxBus, then the
 * screen closes.
 */
package cn.pelrito.memory.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.ActivityMmAddQuestionBinding;
import cn.pelrito.memory.main.db.ConfigDao;
import cn.pelrito.memory.main.entity.AddQuestion;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.event.QuestionEvent;
import cn.pelrito.memory.main.mvp.contract.activity.AddQuestionContract;
import cn.pelrito.memory.main.mvp.presenter.activity.AddQuestionPresenter;
import cn.pelrito.memory.main.utils.CommonUtils;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.common.base.component.RxBus;
import com.calvemex.library.utils.LogUtils;
import com.calvemex.library.utils.ToastUtils;
import com.calvemex.widget.view.CommonTitleBar;

public class AddQuestionActivity extends BaseActivity<AddQuestionPresenter, ActivityMmAddQuestionBinding> implements AddQuestionContract.View {

    private static final String TAG = AddQuestionActivity.class.getSimpleName();
    private CommonConfig mConfig;
    /**
     * Keeps the text exactly as submitted, so the success callback stores that text even if the
     * field is edited while the request runs.
     */
    private String mQuestion;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_add_question;
    }

    @Override
    public AddQuestionPresenter createPresenter() {
        return new AddQuestionPresenter(this, this);
    }


    @Override
    public void initExtraData(Bundle savedInstanceState) {
        super.initExtraData(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // The intent must carry this extra; mConfig is dereferenced on the next line and again
            // in addQuestion and addQuestionSuccess.
            mConfig = (CommonConfig) intent.getSerializableExtra("common_config");
            LogUtils.i(TAG, "add question id=" + mConfig.id + ",name=" + mConfig.name);
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 2：左侧返回按钮，3：右侧文字按钮
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                } else if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                    addQuestion();
                }
            }
        });
    }

    private void addQuestion() {
        mQuestion = mBinding.questionEdit.getText().toString();
        if (CommonUtils.getInstance().isNull(mQuestion)) {
            ToastUtils.show("请输入您的问题");
            return;
        }

        // The parent config's id tells the presenter which entry the question belongs to.
        mPresenter.addQuestion(mConfig.id, mQuestion);
    }

    @Override
    public void addQuestionSuccess(AddQuestion question) {

        LogUtils.i(TAG, "添加问题成功");
        CommonConfig config = new CommonConfig();
        config.name = mQuestion;
        // Links the new question to its parent, and the event carries the same parent id, so
        // listeners can tell which entry grew.
        config.pId = mConfig.id;
        config.id = question.getId();
        // 保存问题到本地数据库
        ConfigDao.saveConfig(this, "question", config);

        // 通知问题添加完成
        RxBus.getDefault().post(new QuestionEvent(mConfig.id, config));
        finish();
    }
}
