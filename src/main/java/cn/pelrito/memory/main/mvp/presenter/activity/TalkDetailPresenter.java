/*
 * Talks to the server about one talk: its detail, a paged comment list, and the actions of
 * commenting, praising and collecting. When an action succeeds, a follow-up load runs: the
 * comments after a new comment, the detail after a praise or a collection. The view therefore
 * always redraws from server data rather than changing its own state. The comment page counter is
 * shared across calls.
 */
package cn.pelrito.memory.main.mvp.presenter.activity;

import android.content.Context;

import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.main.entity.Comment;
import cn.pelrito.memory.main.entity.TalkDetail;
import cn.pelrito.memory.main.mvp.contract.activity.TalkDetailContract;
import cn.pelrito.memory.main.net.ArrayFlowableResponseObserver;
import cn.pelrito.memory.main.net.MainRequestBuilder;

import com.calvemex.common.base.net.response.BaseResponse;
import com.calvemex.common.base.net.response.observer.BaseFlowableResponseObserver;
import com.calvemex.common.base.net.rx.NetWorkUtils;

import io.reactivex.Flowable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Presenter for a talk's detail and comments. Commenting, praising and collecting are sent to the
 * server; after each, the comments or the detail are loaded again so the view shows the new state.
 */
public class TalkDetailPresenter extends TalkDetailContract.Presenter {
    private MainRequestBuilder requestBuilder;
    /**
     * Page of the last comment request, counting from 0; only loadCommentList changes it.
     */
    private int page = 0;

    public TalkDetailPresenter(Context context, TalkDetailContract.View view) {
        super(view);
        requestBuilder = MainRequestBuilder.getInstance(context);
    }

    @Override
    public void loadTalkDetail(int talkId) {
        requestBuilder.apiService()
                .loadTalkDetail(talkId)
                .compose(NetWorkUtils.netWorkLoadingScheduler(mView))
                .compose(mView.bindLifecycle())
                .subscribe(new BaseFlowableResponseObserver<TalkDetail>() {
                    @Override
                    public void onSuccess(TalkDetail talkDetail) {
                        mView.showTalkDetail(talkDetail);
                    }
                });
    }

    @Override
    public void loadCommentList(final int loadType, int talkId) {
        // load types 0 and 1 restart from the first page, any other type loads the next page
        if (loadType == Constant.LoadState.FIRST_LOAD || loadType == Constant.LoadState.REFRESH) {
            page = 0;
        } else {
            page++;
        }
        requestBuilder.apiService()
                .loadTalkComments(talkId, page)
                .compose(NetWorkUtils.netWorkLoadingScheduler(mView))
                .compose(mView.bindLifecycle())
                .subscribe(new ArrayFlowableResponseObserver<List<Comment>>() {
                    @Override
                    public void onSuccess(int currentPage, int total, List<Comment> comments) {
                        // loadType is captured so the view knows whether these comments replace or
                        // extend its list.
                        mView.showCommentList(loadType, total, comments);
                    }
                });
    }

    @Override
    public void submitComment(final int talkId, String content, Boolean isPrivate, Comment replyComment) {
        // The content field is declared encoded, so it is URL-encoded here.
        String encoded;
        try {
            encoded = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 were unavailable, the raw text would be sent instead.
            encoded = content;
        }
        // A null isPrivate counts as a public comment.
        boolean whisper = isPrivate != null && isPrivate;
        // With a reply target, its id goes to the second overload; otherwise the comment is on the
        // talk itself.
        Flowable<BaseResponse<Object>> request = replyComment == null
                ? requestBuilder.apiService().comment(talkId, encoded, whisper)
                : requestBuilder.apiService().comment(talkId, encoded, replyComment.id, whisper);
        request.compose(NetWorkUtils.<BaseResponse<Object>>netWorkLoadingScheduler(mView))
                .compose(mView.<BaseResponse<Object>>bindLifecycle())
                .subscribe(new BaseFlowableResponseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // The view learns of the success first. The comments then reload from page
                        // 0 so the new comment appears, which also resets page.
                        mView.commentComplete(true);
                        loadCommentList(Constant.LoadState.REFRESH, talkId);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        // After the base handling, the view is told that the comment failed.
                        mView.commentComplete(false);
                    }
                });
    }

    @Override
    public void praiseTalk(final int talkId, boolean praise) {
        // cancel=1 takes a praise back
        requestBuilder.apiService()
                .praiseTalk(talkId, praise ? 0 : 1)
                .compose(NetWorkUtils.<BaseResponse<Object>>netWorkLoadingScheduler(mView))
                .compose(mView.<BaseResponse<Object>>bindLifecycle())
                .subscribe(new BaseFlowableResponseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // The detail is reloaded so that the praise state shown comes from the
                        // server.
                        loadTalkDetail(talkId);
                    }
                });
    }

    @Override
    public void collectTalk(final int talkId, boolean collect) {
        // cancel=1 takes a collection back
        requestBuilder.apiService()
                .collectTalk(talkId, collect ? 0 : 1)
                .compose(NetWorkUtils.<BaseResponse<Object>>netWorkLoadingScheduler(mView))
                .compose(mView.<BaseResponse<Object>>bindLifecycle())
                .subscribe(new BaseFlowableResponseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // The detail is reloaded so that the collection state shown comes from the
                        // server.
                        loadTalkDetail(talkId);
                    }
                });
    }
}
