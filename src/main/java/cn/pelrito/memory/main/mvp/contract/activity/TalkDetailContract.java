/*
 * Declares the view and presenter pair for one talk's detail screen. The presenter loads the talk
 * and its pages of comments, submits comments and replies, and toggles praise and collect by talk
 * id. Only the loads and comment submission have a view callback here.
 */
package cn.pelrito.memory.main.mvp.contract.activity;

import cn.pelrito.memory.main.entity.Comment;
import cn.pelrito.memory.main.entity.TalkDetail;
import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.common.base.mvp.BaseView;

import java.util.List;

/**
 * A talk with its comments: comment, praise and collect.
 */
public interface TalkDetailContract {

    interface View extends BaseView {
        void showTalkDetail(TalkDetail talkDetail);
        void showCommentList(int loadType, int totalCount, List<Comment> comments);
        /**
         * Comment submission reports success or failure through a single boolean, not through two
         * separate callbacks.
         */
        void commentComplete(boolean success);
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void loadTalkDetail(int talkId);
        public abstract void loadCommentList(int loadType, int talkId);
        /**
         * isPrivate is a boxed Boolean and can be null, unlike the primitive flags of praiseTalk
         * and collectTalk.
         */
        public abstract void submitComment(int talkId, String content, Boolean isPrivate, Comment replyComment);
        public abstract void praiseTalk(int talkId, boolean praise);
        public abstract void collectTalk(int talkId, boolean collect);
    }
}
