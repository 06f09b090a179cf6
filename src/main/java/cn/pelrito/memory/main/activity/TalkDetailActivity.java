/*
 * Shows one talk with its media, author, tags and comments, and lets the user comment, reply,
 * praise, collect and download its video. The talk id comes from the intent. initViews asks the
 * presenter for the detail and the first comment page, and the presenter answers through
 * showTalkDetail, showCommentList and commentComplete. Display state lives in a TalkDetailVariable
 * bound to the layout. replyComment is set when a comment is tapped and cleared after a successful
 * send, and it decides whether a submission is a reply. A video talk inflates a player stub that
 * stays hidden until the play button is pressed, and the player is released on pause.
 */
package cn.pelrito.memory.main.activity;

import android.Manifest;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import cn.jzvd.JZVideoPlayer;
import cn.pelrito.memory.BR;
import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.app.Router;
import cn.pelrito.memory.databinding.ActivityMmTalkDetailBinding;
import cn.pelrito.memory.databinding.ItemMmCommentBinding;
import cn.pelrito.memory.databinding.MmStubImgsVpBinding;
import cn.pelrito.memory.databinding.MmStubVideoPlayerBinding;
import cn.pelrito.memory.main.adapter.BaseBindingAdapter;
import cn.pelrito.memory.main.adapter.TalkTagAdapter;
import cn.pelrito.memory.main.entity.Comment;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.entity.Talk;
import cn.pelrito.memory.main.entity.TalkDetail;
import cn.pelrito.memory.main.mvp.OnCommentItemClickListener;
import cn.pelrito.memory.main.mvp.contract.activity.TalkDetailContract;
import cn.pelrito.memory.main.mvp.presenter.activity.TalkDetailPresenter;
import cn.pelrito.memory.main.utils.CommonUtils;
import cn.pelrito.memory.main.utils.download.DownloadInfo;
import cn.pelrito.memory.main.utils.download.DownloadListener;
import cn.pelrito.memory.main.utils.download.DownloadManager;
import cn.pelrito.memory.main.view.variable.TalkDetailVariable;
import cn.pelrito.memory.main.view.variable.VideoVariable;
import cn.pelrito.memory.main.widget.CirculatoryViewPager;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.library.utils.DateUtils;
import com.calvemex.library.utils.FileUtils;
import com.calvemex.library.utils.KeyBoardUtils;
import com.calvemex.library.utils.ToastUtils;
import com.calvemex.library.utils.permission.RxPermissionUtils;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.Date;
import java.util.List;

public class TalkDetailActivity extends BaseActivity<TalkDetailPresenter, ActivityMmTalkDetailBinding>
        implements TalkDetailContract.View {
    private static final String TAG = "TalkDetailActivity";

    /**
     * Created in fillBindingVariables and bound to the layout; the methods below update the screen
     * by setting its observable fields.
     */
    private TalkDetailVariable talkDetailVariable;
    /**
     * Assigned only by the video stub's inflate listener in showTalkDetail, so it stays null for
     * talks whose type is not 2.
     */
    MmStubVideoPlayerBinding videoBinding;
    /**
     * Read from the "ik-takid" extra, defaulting to 0 when absent, and passed to every presenter
     * call that loads or changes this talk.
     */
    private int talkId;

    /**
     * Comment being replied to; null means the next submission is a top-level comment. It is
     * passed to submitComment and reset to null after a successful send.
     */
    private Comment replyComment;

    private BaseBindingAdapter<Comment, ItemMmCommentBinding> commentAdapter;

    /**
     * Set as the item presenter of each comment row; a tap turns the input into a reply to that
     * comment.
     */
    private OnCommentItemClickListener commentItemClickListener = new OnCommentItemClickListener() {
        @Override
        public void onCommentItemClick(Comment comment) {
            replyComment = comment;
            // Makes the input focusable and focuses it before the keyboard opens, so typing goes
            // straight to the reply.
            mBinding.commentEdt.setFocusableInTouchMode(true);
            mBinding.commentEdt.setFocusable(true);
            mBinding.commentEdt.requestFocus();
            // The hint names the author of the tapped comment and shows who the reply targets
            // until commentComplete resets it.
            mBinding.commentEdt.setHint(getString(R.string.mm_reply_some_one, comment.creatorName));
            KeyBoardUtils.openKeybord(mBinding.commentEdt, TalkDetailActivity.this);
            Flowable.just(1)
                    .map(new Function<Integer, CommonConfig>() {
                        @Override
                        public CommonConfig apply(Integer integer) throws Exception {
                            return null;
                        }
                    });
        }
    };
    /**
     * Last detail delivered by the presenter. The download branch of onViewClick reads its video
     * URL, id, title and cover, so it must have arrived before that button is used.
     */
    private TalkDetail mTalkDetail;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_talk_detail;
    }

    @Override
    public TalkDetailPresenter createPresenter() {
        return new TalkDetailPresenter(this, this);
    }

    @Override
    public void initExtraData(Bundle arguments) {
        super.initExtraData(arguments);
        if (getIntent() != null) {
            talkId = getIntent().getIntExtra("ik-takid", 0);
        }
    }

    @Override
    protected void fillBindingVariables(ActivityMmTalkDetailBinding binding) {
        super.fillBindingVariables(binding);
        talkDetailVariable = new TalkDetailVariable();
        binding.setTalkDetail(talkDetailVariable);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        mBinding.commentRv.setLayoutManager(new LinearLayoutManager(this));
        // Both requests go out together, and their results arrive independently through
        // showTalkDetail and showCommentList.
        mPresenter.loadTalkDetail(talkId);
        mPresenter.loadCommentList(Constant.LoadState.FIRST_LOAD, talkId);

        // A positive height means the soft keyboard is showing, so the whisper checkbox is visible
        // only while typing.
        KeyBoardUtils.registerSoftInputChangedListener(this, new KeyBoardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (height > 0) {
                    mBinding.whisperCb.setVisibility(View.VISIBLE);
                } else {
                    mBinding.whisperCb.setVisibility(View.GONE);
                    // After the keyboard hides, this step runs after 300 ms. Making the input
                    // unfocusable drops its focus, and setting it focusable in touch mode again
                    // lets a later tap focus it.
                    mBinding.commentEdt.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBinding.commentEdt.setFocusable(false);
                            mBinding.commentEdt.setFocusableInTouchMode(true);
                        }
                    }, 300);
                }
            }
        });

        /*触摸屏幕隐藏键盘*/
        mBinding.scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CommonUtils.getInstance().hideSoftKeybord(TalkDetailActivity.this);
                // Returning false leaves the event unconsumed, so the scroll view still scrolls
                // after the keyboard is hidden.
                return false;
            }
        });
    }

    @Override
    public void showTalkDetail(final TalkDetail talkDetail) {
        mTalkDetail = talkDetail;
        // Type 2 builds the video player and type 1 the image pager; any other type shows only the
        // text fields set below.
        if (talkDetail.type == 2) {
            final VideoVariable videoVariable = new VideoVariable();
            talkDetailVariable.videoVariable.set(videoVariable);
            // The listener must be set before inflate() below, because it assigns videoBinding,
            // which the click handler further down uses. The inflated player stays hidden until
            // the play button in onViewClick shows it.
            mBinding.videoStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    videoBinding = DataBindingUtil.bind(inflated);
                    videoBinding.setVideoVariable(talkDetailVariable.videoVariable.get());
                    inflated.setVisibility(View.GONE);
                }
            });

            // The binding holds this same VideoVariable object, so these values reach the player
            // even though they are set after the listener.
            videoVariable.coverImg.set(talkDetail.imageUrl);
            videoVariable.dataSource.set(talkDetail.videoUrl);

            // A stub inflates only once. On a repeat call the listener does not fire again, and
            // the existing videoBinding is reused.
            if (!mBinding.videoStub.isInflated()) {
                mBinding.videoStub.getViewStub().inflate();
            }
            // The close control stops all playback and hides the player again.
            videoBinding.jzVideo.setOnControlClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.video_close_img) {
                        JZVideoPlayer.releaseAllVideos();
                        videoBinding.getRoot().setVisibility(View.GONE);
                    }
                }
            });
        } else if (talkDetail.type == 1) { // 图片类型
            // Binds the talk's resources to a circular pager; tapping page i opens the photo
            // viewer on the whole talk at index i.
            mBinding.imgStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    final MmStubImgsVpBinding photoStubBinding = DataBindingUtil.bind(inflated);
                    photoStubBinding.setPhotoResources(talkDetail.resources);
                    photoStubBinding.circulatorVp.setPageItemClickListener(new CirculatoryViewPager.PageItemClickListenner<Talk>() {
                        @Override
                        public void click(int i, Talk hotTalk) {
                            Router.showPhotos(TalkDetailActivity.this, talkDetail, i);
                        }
                    });
                }
            });
            if (!mBinding.imgStub.isInflated()) {
                mBinding.imgStub.getViewStub().inflate();
            }
        }

        talkDetailVariable.mediaType.set(talkDetail.type);
        talkDetailVariable.title.set(talkDetail.title);
        talkDetailVariable.content.set(talkDetail.content);
        talkDetailVariable.userAvatar.set(talkDetail.creator.avatar);
        talkDetailVariable.userName.set(talkDetail.creator.name);
        // createdAt is treated as seconds. Multiplying by the long 1000L gives milliseconds in
        // long arithmetic, so 1,600,000,000 becomes 1,600,000,000,000 without int overflow.
        talkDetailVariable.createTime.set(DateUtils.getTimeLabel(new Date(talkDetail.createdAt * 1000L)));
        talkDetailVariable.praiseCount.set(talkDetail.praiseCount);
        talkDetailVariable.collectCount.set(talkDetail.collectCount);
        talkDetailVariable.hasPraised.set(talkDetail.isPraise);
        talkDetailVariable.hasCollected.set(talkDetail.isCollect);

        talkDetailVariable.tagAdapter.set(new TalkTagAdapter(this, talkDetail.tags));

        // Tapping the author opens that creator's talk list, using the creator's id and name.
        talkDetailVariable.lookListener.set(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.intoUserTalkPage(TalkDetailActivity.this, talkDetail.creator.id, talkDetail.creator.name);
            }
        });

    }

    @Override
    public void showCommentList(int loadMode, int total, List<Comment> comments) {
        // An initial load (mode 0) with total 0, or a refresh (mode 1) that returns no
        // comments, shows the empty view and leaves the adapter as it is.
        if (loadMode == Constant.LoadState.FIRST_LOAD && total <= 0
                || loadMode == Constant.LoadState.REFRESH && (comments == null || comments.isEmpty())) {
            talkDetailVariable.emptyComment.set(true);
        } else {
            talkDetailVariable.emptyComment.set(false);
            // Appending relies on commentAdapter already existing, which needs an earlier
            // non-empty first load or refresh.
            if (loadMode == Constant.LoadState.LOAD_MORE) {
                commentAdapter.addDatas(comments);
            } else {
                // The adapter is created on the first non-empty page and attached to the
                // RecyclerView; later first loads or refreshes replace its data instead.
                if (null == commentAdapter) {
                    commentAdapter = new BaseBindingAdapter<>(this, comments, R.layout.item_mm_comment, BR.comment);
                    commentAdapter.setItemPresenter(commentItemClickListener);
                    mBinding.commentRv.setAdapter(commentAdapter);
                } else {
                    commentAdapter.setDatas(comments);
                }
            }
        }
    }

    @Override
    public void commentComplete(boolean success) {
        // On failure nothing is reset, so the text, the reply target and the keyboard stay as they
        // were for another try.
        if (success) {
            replyComment = null;
            mBinding.commentEdt.setHint(getString(R.string.mm_say_someting));
            talkDetailVariable.inputComment.set("");
            KeyBoardUtils.closeKeybord(this);
        }
    }

    @Override
    public void onBackPressed() {
        // When the video player handles the back press itself it returns true, and the activity
        // stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is released whenever the screen leaves the foreground, so no video keeps
        // playing behind another screen.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JZVideoPlayer.clearSavedProgress(this, null);
        // Pairs with the registration in initViews, so the callback does not outlive the activity.
        KeyBoardUtils.unregisterSoftInputChangedListener(this);
    }

    /**
     * Click handler for the layout's buttons, dispatched on the view id.
     */
    public void onViewClick(View view) {
        final int id = view.getId();
        if (id == R.id.back_img) {
            finish();
        } else if (id == R.id.video_play_img) {
            // Shows the player that was hidden at inflation and starts it. This path expects a
            // video talk, for which showTalkDetail created videoBinding.
            videoBinding.getRoot().setVisibility(View.VISIBLE);
            videoBinding.jzVideo.startVideo();
        } else if (id == R.id.send_tv) {
            // An empty input shows a toast instead of submitting. Otherwise the text, the whisper
            // flag and the reply target go to the presenter, which reports back through
            // commentComplete.
            if (TextUtils.isEmpty(talkDetailVariable.inputComment.get())) {
                ToastUtils.show("评论内容不能为空！");
            } else
                mPresenter.submitComment(talkId, talkDetailVariable.inputComment.get(),
                        talkDetailVariable.isWhisper.get(), replyComment);
        } else if (id == R.id.fl_star) {
            // Praise and collect each send the opposite of the current flag, so every tap toggles
            // the state.
            mPresenter.praiseTalk(talkId, !talkDetailVariable.hasPraised.get());
        } else if (id == R.id.fl_collect) {
            mPresenter.collectTalk(talkId, !talkDetailVariable.hasCollected.get());
        } else if (id == R.id.fl_download) {
            final String videoUrl = mTalkDetail.videoUrl;
            // Duplicate downloads are rejected before permissions are requested, first for a URL
            // already queued and then for one already downloaded, each with its own toast.
            if (DownloadManager.getInstance(this).isInDownloadList(videoUrl)) {
                ToastUtils.show("已经在下载队列");
                return;
            }
            if (DownloadManager.getInstance(this).hasDownloaded(videoUrl)) {
                ToastUtils.show("文件已下载");
                return;
            }
            // The file name is taken from the URL and joined to VIDEO_DIR with the platform
            // separator, so a name f.mp4 under directory D targets D/f.mp4.
            final String fileName = CommonUtils.getInstance().getFileNameByUrl(videoUrl);
            final String videoPath = Constant.VIDEO_DIR;
            RxPermissionUtils.getInstance().applyBoll(this, new RxPermissionUtils.PermissionCallBack() {
                @Override
                public void accept() throws SecurityException {
                    FileUtils.isFolderExists(videoPath);
                    DownloadInfo downloadInfo = new DownloadInfo(videoUrl);
                    downloadInfo.setType(1001);
                    downloadInfo.setId(mTalkDetail.id);
                    downloadInfo.setTargetUrl(videoPath + File.separator + fileName);
                    downloadInfo.setFileName(fileName);
                    downloadInfo.setTitle(mTalkDetail.title);
                    downloadInfo.setImageUrl(mTalkDetail.imageUrl);
                    downloadInfo.setAddTime(System.currentTimeMillis());
                    downloadInfo.setDownloadState(0);
                    DownloadManager.getInstance(TalkDetailActivity.this).download(downloadInfo, new DownloadListener());
                    ToastUtils.show("添加到下载任务");
                }
            }, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , Manifest.permission.READ_EXTERNAL_STORAGE
            });
        }
    }
}
