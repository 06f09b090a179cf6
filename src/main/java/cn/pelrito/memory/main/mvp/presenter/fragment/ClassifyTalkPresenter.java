/*
 * Loads paged tag lists and paged talk lists for one tag from the remote API, and turns bus events
 * into screen navigation. Each load keeps its own page counter, which is reset or advanced from
 * the load state before the request goes out. Results go back to the view together with that load
 * state and the server's total count. registerEvents listens for tag and talk events on the bus
 * and hands both kinds to handleTalkEvent, which picks a route by the event's action.
 */
package cn.pelrito.memory.main.mvp.presenter.fragment;

import android.content.Context;

import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.app.Router;
import cn.pelrito.memory.main.entity.TagTalk;
import cn.pelrito.memory.main.entity.Talk;
import cn.pelrito.memory.main.event.ActionEvent;
import cn.pelrito.memory.main.event.TagTalkEvent;
import cn.pelrito.memory.main.event.TalkEvent;
import cn.pelrito.memory.main.mvp.contract.fragment.ClassifyContract;
import cn.pelrito.memory.main.net.ArrayFlowableResponseObserver;
import cn.pelrito.memory.main.net.MainRequestBuilder;

import com.calvemex.common.base.component.RxBus;
import com.calvemex.common.base.net.rx.NetWorkUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

public class ClassifyTalkPresenter extends ClassifyContract.Presenter {
    private Context mContext;
    private MainRequestBuilder requestBuilder;
    /**
     * The two counters are independent, so paging tags never moves the talk page and paging talks
     * never moves the tag page.
     */
    private int classifyPage = 0;
    /**
     * One counter serves every tagId, so when the tag changes the caller must pass a first-load or
     * refresh state, or the next page of the previous tag's position is requested.
     */
    private int classifyTalkPage = 0;
    public ClassifyTalkPresenter(Context context, ClassifyContract.View view) {
        super(view);
        mContext = context;
        requestBuilder = MainRequestBuilder.getInstance(context);

    }

    @Override
    public void loadClassify(final int loadState) {
        // load states 0 and 1 restart from the first page, any other state loads the next page
        if (loadState == Constant.LoadState.FIRST_LOAD || loadState == Constant.LoadState.REFRESH) {
            classifyPage = 0;
        } else {
            classifyPage++;
        }
        // The counter changes before the request is built, so first load sends page 0, two
        // load-more calls send 1 and then 2, and a refresh goes back to 0.
        requestBuilder.apiService()
                .loadClassifyList(classifyPage)
                .compose(NetWorkUtils.netWorkLoadingScheduler(mView))
                .compose(mView.bindLifecycle())
                .subscribe(new ArrayFlowableResponseObserver<List<TagTalk>>() {
                    @Override
                    public void onSuccess(int currentCount, int totalCount, List<TagTalk> weatherItems) {
                        // currentCount is ignored; the view gets the original loadState so it
                        // knows which kind of load produced the list.
                        mView.showClassify(loadState, totalCount, weatherItems);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        super.onFailure(code, message);
                    }
                });
    }

    @Override
    public void loadClassifyTalks(final int loadState, int tagId) {
        // load states 0 and 1 restart from the first page, any other state loads the next page
        if (loadState == Constant.LoadState.FIRST_LOAD || loadState == Constant.LoadState.REFRESH) {
            classifyTalkPage = 0;
        } else {
            classifyTalkPage++;
        }
        // tagId is not stored, so every call, load-more included, must pass the same tag again.
        requestBuilder.apiService()
                .loadClassifyTalks(tagId, classifyTalkPage)
                .compose(NetWorkUtils.netWorkLoadingScheduler(mView))
                .compose(mView.bindLifecycle())
                .subscribe(new ArrayFlowableResponseObserver<List<Talk>>() {
                    @Override
                    public void onSuccess(int currentCount, int totalCount, List<Talk> weatherItems) {
                        mView.showClassifyTalks(loadState, totalCount, weatherItems);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        super.onFailure(code, message);
                    }
                });

    }


    @Override
    protected void registerEvents() {
        super.registerEvents();
        // Both subscriptions switch delivery through ioUiObservable, so handleTalkEvent and the
        // Router calls it makes run after that scheduler hop.
        addSubscribe(RxBus.getDefault().toFlowable(TagTalkEvent.class)
                .compose(NetWorkUtils.ioUiObservable())
                .subscribe(new Consumer<TagTalkEvent>() {
                    @Override
                    public void accept(TagTalkEvent tagTalkEvent) throws Exception {
                        handleTalkEvent(tagTalkEvent);
                    }
                }));
        addSubscribe(RxBus.getDefault().toFlowable(TalkEvent.class)
                .compose(NetWorkUtils.ioUiObservable())
                .subscribe(new Consumer<TalkEvent>() {
                    @Override
                    public void accept(TalkEvent tagTalkEvent) throws Exception {
                        handleTalkEvent(tagTalkEvent);
                    }
                }));
    }

    /**
     * Takes the common ActionEvent type so both subscriptions can share one dispatcher; a null
     * event or any action other than the two cases below does nothing.
     */
    private void handleTalkEvent(ActionEvent event) {
        if (event == null) {
            return;
        }
        int action = event.action;
        switch (action) {
            // open the talk list of a tag
            case Constant.Action.OPEN_CLASSIFY_TALKS:
                // The cast holds only while OPEN_CLASSIFY_TALKS is posted with a TagTalkEvent; the
                // action, not the subscription, decides the branch.
                TagTalkEvent tagTalkEvent = (TagTalkEvent) event;
                TagTalk tagTalk = tagTalkEvent.tagTalk;
                Router.gotoClassifyTalks(mContext, tagTalk.tagId, tagTalk.name);
                break;
            // open the detail page of a talk
            case Constant.Action.OPEN_TALK_DETAIL:
                TalkEvent talkEvent = (TalkEvent) event;
                // On TalkEvent the field named tagTalk holds a Talk, and only its id is passed on.
                Talk talk = talkEvent.tagTalk;
                Router.gotoTalkDetail(mContext, talk.id);
                break;
        }
    }
}
