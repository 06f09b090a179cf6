/*
 * Shows the questions under one main question and keeps the user's choice among them in step with
 * the hosting SuggestProblemActivity. The list comes from QuestionsModel and the current choice
 * from the activity. Every change goes through selectionChanged, which writes the choice back,
 * updates the activity's select-all state and redraws. Such a change may be a row tap, a
 * select-all or unselect-all bus string, or a QuestionEvent. Bus subscriptions live from initViews
 * until onDestroy.
 */
package cn.pelrito.memory.main.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.FragmentMmSuggestProblemBinding;
import cn.pelrito.memory.main.activity.SuggestProblemActivity;
import cn.pelrito.memory.main.adapter.SuggestProblemAdapter;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.event.QuestionEvent;
import cn.pelrito.memory.main.model.QuestionsModel;

import com.calvemex.common.base.component.RxBus;
import com.calvemex.common.base.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * One question category of SuggestProblemActivity: its suggested questions, which the user
 * selects one by one or all at once. The selection lives in the activity (putSelectedConfigs);
 * an own question added to this category (QuestionEvent) joins the list selected.
 */
public class SuggestProblemFragment extends BaseTitleFragment<BasePresenter, FragmentMmSuggestProblemBinding> {

    /**
     * Read from the arguments in onCreate, which runs before initViews, where its id is needed.
     */
    private CommonConfig mainConfig;
    private String title;
    private List<CommonConfig> questions;
    /**
     * The chosen questions of this category; the same list object goes to the adapter and back
     * into the activity.
     */
    private List<CommonConfig> selected;
    private SuggestProblemAdapter adapter;
    private CompositeDisposable disposables = new CompositeDisposable();

    public static SuggestProblemFragment newInstance(CommonConfig mainConfig) {
        SuggestProblemFragment fragment = new SuggestProblemFragment();
        Bundle args = new Bundle();
        // Kept in the arguments bundle so the category survives recreation of the fragment; the
        // title from setTitle is not kept there.
        args.putSerializable("common_config", mainConfig);
        fragment.setArguments(args);
        return fragment;
    }

    public SuggestProblemFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public String getPageTitle() {
        return title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mainConfig = (CommonConfig) getArguments().getSerializable("common_config");
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_mm_suggest_problem;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    private SuggestProblemActivity host() {
        // Works only while hosted by SuggestProblemActivity; any other host makes this cast throw
        // ClassCastException.
        return (SuggestProblemActivity) mActivity;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        questions = new QuestionsModel(getContext()).getSubQuestionsById(mainConfig.id);
        // A null result means nothing chosen yet for this category, so an empty list starts it.
        selected = host().getSelectedConfigs(mainConfig.id);
        if (selected == null) {
            selected = new ArrayList<>();
        }
        adapter = new SuggestProblemAdapter(getContext(), questions);
        adapter.setSelectedItems(selected);
        adapter.setItemClickedListener(new SuggestProblemAdapter.ItemClickedListener() {
            @Override
            public void onItemClicked(CommonConfig config) {
                // Matches by id, not by object, since chosen configs may be other instances than
                // the rows. A hit toggles the question off and a miss toggles it on.
                CommonConfig chosen = find(config.id);
                if (chosen != null) {
                    selected.remove(chosen);
                } else {
                    selected.add(config);
                }
                selectionChanged();
            }
        });
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.recyclerView.setAdapter(adapter);
        disposables.add(RxBus.getDefault().toDefaultFlowable(String.class, new Consumer<String>() {
            @Override
            public void accept(String event) {
                // Every category page listens on the same bus, so only the page whose category is
                // current in the activity acts on these strings.
                if (host().currentMainConfig().id != mainConfig.id) {
                    return;
                }
                if ("suggest_problem_selected_all".equals(event)) {
                    for (CommonConfig question : questions) {
                        // Skips questions already chosen, so select all adds no duplicate.
                        if (find(question.id) == null) {
                            selected.add(question);
                        }
                    }
                    selectionChanged();
                } else if ("suggest_problem_unselected_all".equals(event)) {
                    selected.clear();
                    selectionChanged();
                }
            }
        }));
        disposables.add(RxBus.getDefault().toDefaultFlowable(QuestionEvent.class, new Consumer<QuestionEvent>() {
            @Override
            public void accept(QuestionEvent event) {
                if (event.id != mainConfig.id) {
                    return;
                }
                // The event's category id was checked above. The question goes into both lists so
                // the count check in selectionChanged still compares like with like.
                questions.add(event.config);
                selected.add(event.config);
                selectionChanged();
            }
        }));
    }

    private CommonConfig find(int id) {
        for (CommonConfig config : selected) {
            if (config.id == id) {
                return config;
            }
        }
        return null;
    }

    private void selectionChanged() {
        host().putSelectedConfigs(mainConfig.id, selected);
        // Select all is on only when there is at least one question and every one is chosen,
        // judged by count. For example, 4 questions with 4 chosen gives true, and 0 with 0 gives
        // false.
        host().setSelectAll(!questions.isEmpty() && selected.size() == questions.size());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends both bus subscriptions so events no longer reach this fragment.
        disposables.clear();
    }
}
