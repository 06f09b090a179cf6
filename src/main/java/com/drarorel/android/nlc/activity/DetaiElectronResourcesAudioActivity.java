/*
 * Shows an audio-book player screen for one catalogue item, driving a shared audioUtils player.
 * onCreate reads the item id, title and media type from the intent and requests the item's
 * metadata. Depending on provideType, it either builds the chapter list from file URLs inside that
 * metadata or fetches a separate catalogue; both paths end in initView. initView hands the book
 * and the listIds chapter list to audioUtils, picks a chapter and calls beginCheckDownload, which
 * saves the chapter under SPKEY and resolves its play path. The player's prepare callback posts
 * message 1 to mp3Handle, which starts playback and keeps a 500 ms progress loop going through
 * message 0.
 */
package com.drarorel.android.nlc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.MediaSourceBean;
import com.drarorel.android.nlc.interaction.InterAddBook;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.utils.AudioUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.utils.SPUtil;
import com.drarorel.android.nlc.utils.ViewUtils;
import com.drarorel.android.nlc.view.PopWindow_AudioChapters;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetaiElectronResourcesAudioActivity extends BaseActivity implements InterAddBook {
    /**
     * Rebuilt in every onCreate as a fixed prefix plus the item id, so each item keeps its own
     * last-played chapter id in SPUtil; being static, it holds the key of the most recently
     * created screen.
     */
    private static String SPKEY = "";
    TextView tv_addbook;
    ImageView image_cover;
    FrameLayout frameLayout;
    ImageView toford;
    ImageView play;
    ImageView tonext;
    TextView charpter;
    TextView starttime;
    TextView alltime;
    TextView title11;
    SeekBar audiopross;
    String title;
    String cbid;

    /**
     * Falls back to 0 when the intent has no "mediatype" extra; sent as a number in the metadata
     * query.
     */
    int mediatype;

    /**
     * Falls back to 1 when the extra is absent; only passed on to the shelf add/remove listener.
     */
    int itemType;
    MediaSourceBean mediaSourceBean;
    /**
     * Represents the whole book to audioUtils: its id is cbid, its name is title, and its cid is
     * read from the cid field each time it is asked. initView compares this id with the player's
     * current book to tell whether this book is already playing.
     */
    protected AudioUtils.InterChapter bookId;

    View audio_speek;
    View audio_time;
    View audio_chapters;
    TextView tv_audio_speek;
    TextView tv_audio_time;
    TextView tv_audio_chapters;
    /**
     * Chapters in server order; list positions are what next/previous, the chapter popup and the
     * saved-chapter lookup all work with.
     */
    List<AudioUtils.InterChapter> listIds = new ArrayList<>();
    String cid;
    String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailaudio);
        cbid = getIntent().getStringExtra("id");
        // For example, id "42" gives the key LASTCHAPTERID_KEY_42.
        SPKEY = "LASTCHAPTERID_KEY_" + cbid;
        title = getIntent().getStringExtra("title");
        mediatype = getIntent().getIntExtra("mediatype", 0);
        itemType = getIntent().getIntExtra("itemType", 1);
        LogSuperUtil.i("zzhtest", "id:" + cbid);
        LogSuperUtil.i("zzhtest", "itemType:" + itemType);
        LogSuperUtil.i("zzhtest", "title:" + title);
        LogSuperUtil.i("zzhtest", "mediatype:" + mediatype);

        TextView tv_title = findViewById(R.id.tv_title);
        tv_addbook = findViewById(R.id.tv_addbook);
        View back = findViewById(R.id.image_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        audio_speek = findViewById(R.id.menu_speek);
        audio_time = findViewById(R.id.menu_time);
        audio_chapters = findViewById(R.id.menu_chaters);
        tv_audio_speek = findViewById(R.id.tv_menu_speek);
        tv_audio_time = findViewById(R.id.tv_menu_time);
        tv_audio_chapters = findViewById(R.id.tv_menu_chaters);
        audio_speek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpeek();
            }
        });
        audio_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimer();
            }
        });
        audio_chapters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChapter();
            }
        });

        tv_title.setText(title);
        bookId = new AudioUtils.InterChapter() {
            @Override
            public String getChapterId() {
                return cbid;
            }

            @Override
            public String getChapterName() {
                return title;
            }

            @Override
            public String getChapterCid() {
                return cid;
            }
        };
        // Uses "default" when no login token is present, otherwise the cached login account; the
        // same value is sent with every request on this screen.
        account = TextUtils.isEmpty(CountryLibraryApplication.token) ? "default" : LoginDataUtils.getLoginBeanFromCache(mContext).account;
        LogSuperUtil.z("馆员推荐sum===" + account);
        //获取信息
        String baseURL = "http://app.library.example/app/metadata" + "/get";
        // For example, account "default" and mediatype 0 end the query with "&mediatype=0"; the
        // values are inserted as they are.
        String sum = String.format("?loginAccount=%s&title=%s&cbid=%s&mediatype=%d", account, title, cbid, mediatype);
        String realUrl = baseURL + sum;
        OkHttpUtil.getInstance().getToo(realUrl, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String json) {
                LogSuperUtil.d("zzhtest", "整本信息: " + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optBoolean yields false when "result" is missing, so a missing or false
                    // result leaves the player views unbound and nothing plays.
                    boolean result = jsonObject.optBoolean("result");
                    if (result) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject bookinfo = data.getJSONObject("bookinfo");
                        Gson gson = new Gson();
                        mediaSourceBean = gson.fromJson(bookinfo.toString(), MediaSourceBean.class);
                        isAddBook(cbid, mediaSourceBean.getFiletype());
                        // Provide type 11 means the chapters come from a separate catalogue
                        // request and each chapter's play URL is fetched later by cid. Any other
                        // type carries its files inside the metadata.
                        if (mediaSourceBean.getProvideType() == 11) {
                            getChapters();
                        } else {
                            JSONArray bookinfoFileurls = bookinfo.getJSONArray("bookinfoFileurls");
                            for (int i = 0; i < bookinfoFileurls.length(); i++) {
                                JSONObject jsonObject1 = bookinfoFileurls.getJSONObject(i);
                                // Here the file URL becomes the chapter id and the cid is empty,
                                // so beginCheckDownload later plays the chapter id directly as the
                                // path.
                                listIds.add(AudioUtils.getInterChapter(jsonObject1.getString("sourcename"), jsonObject1.getString("fileurl"), ""));
                                // Rewritten on every pass, so it ends showing the total; three
                                // files end as "共3章".
                                tv_audio_chapters.setText("共" + listIds.size() + "章");
                            }
                            initView();
                        }
                    }
                } catch (Exception e) {
                    LogSuperUtil.d("zzhtest", "整本信息 e: " + e);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String msg) {
                LogSuperUtil.d("zzhtest", "msg: " + msg);
            }
        });

    }

    private void getChapters() {
        OkHttpUtil.getInstance().getToo("http://app.library.example/app/metadata/yuanYueDuCatalogue" + "?loginAccount=" + account + "&cbid=" + cbid, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String json) {
                LogSuperUtil.d("zzhtest", "目录信息: " + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.has("result")) {
                        if (jsonObject.optBoolean("result")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                // Each entry keeps its name, uses aacPath as the chapter id and
                                // keeps its cid, which getUrlByCid needs to resolve the real play
                                // URL.
                                listIds.add(AudioUtils.getInterChapter(jsonObject1.getString("name"), jsonObject1.getString("aacPath"), jsonObject1.getString("cid")));
                            }
                            tv_audio_chapters.setText("共" + listIds.size() + "章");
                        }
                    }
                } catch (JSONException e) {
                    LogSuperUtil.d("zzhtest", "目录信息 e: " + e);
                    e.printStackTrace();
                }
                // Runs even when the result was false or parsing threw, so the player is set up
                // with whatever entries were added before that point, possibly none.
                initView();
            }

            @Override
            public void onFail(String msg) {
                LogSuperUtil.d("zzhtest", "章节信息 msg: " + msg);
            }
        });
    }

    @Override
    public void refreshAddBookView(boolean has) {
        // The listener is rebuilt with the current state, so the next tap does the opposite
        // action. It reads mediaSourceBean, so it relies on the metadata already having loaded.
        tv_addbook.setText(has ? "取消\n加入" : "加入\n书架");
        tv_addbook.setOnClickListener(addBookClickListener(mContext, mediaSourceBean, mediaSourceBean.getFiletype(), itemType, has, false));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so the 500 ms progress loop stops reposting once the screen is
        // gone.
        mp3Handle.removeCallbacksAndMessages(null);
    }

    final int MAX_VALUE = 100;

    /**
     * Stops current playback first. When a chapter is selected, it stores that chapter's id under
     * SPKEY so reopening the item resumes there. It then resolves the path by cid for provide type
     * 11, or uses the chapter id itself as the path otherwise. With no chapter selected, it only
     * stops playback.
     */
    protected void beginCheckDownload() {
        audioUtils.stop();
        if (audioUtils.getChapterId() != null) {
            SPUtil.getInstance().putString(SPKEY, audioUtils.getChapterId().getChapterId());
            if (mediaSourceBean.getProvideType() == 11) {
                getUrlByCid(audioUtils.getChapterId().getChapterCid());
            } else {
                OnGetDownLoadUrl(audioUtils.getChapterId().getChapterId());
            }
        }
    }

    /**
     * Requests the play URL for one catalogue chapter. On success it sets the path and the same
     * prepare/completion listener as OnGetDownLoadUrl. On failure it only logs, so the chapter
     * stays stopped.
     */
    private void getUrlByCid(String cid) {
        OkHttpUtil.getInstance().getToo("http://app.library.example/app/metadata/yuanYueDuPlayUrl" + "?loginAccount=" + account + "&cbid=" + cbid + "&cid=" + cid, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String json) {
                LogSuperUtil.d("zzhtest", "播放地址信息: " + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optBoolean("result")) {
                        // optString gives an empty string when "data" is absent, and that empty
                        // string is what gets passed to setFilePath.
                        String data = jsonObject.optString("data");
                        LogSuperUtil.d("zzhtest", "播放地址: " + data);
                        audioUtils.setFilePath(data);
                        audioUtils.setOnPlayListen(new AudioUtils.OnPlayListen() {
                            @Override
                            public void onPrepare() {
                                // Message 1 makes the handler call start; the player was stopped
                                // in beginCheckDownload, so this toggles it into playing. The seek
                                // bar maximum is the total length in milliseconds, matching the
                                // units refreshProgress and moveTo use.
                                mp3Handle.sendEmptyMessage(1);
                                audiopross.setMax(audioUtils.getTotalLength());
                            }

                            @Override
                            public void onCompletion() {
                                System.out.println("播放完成了");
                                // Finishing a chapter chains into the next one through toNext and
                                // beginCheckDownload, so a book plays through until the last
                                // chapter, where only a toast appears.
                                refreshView();
                                toNext();

                            }
                        });
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onFail(String msg) {
                LogSuperUtil.d("zzhtest", "章节信息 msg: " + msg);
            }
        });
    }

    /**
     * Every message first refreshes the sleep-timer label from stopPlayTime in milliseconds:
     * 1200000 shows "20分" and 0 shows "关闭". Message 0 updates progress and reposts itself every
     * 500 ms only while playing, so the loop ends by itself on pause or stop. Message 1 toggles
     * playback. The controls are redrawn after either message.
     */
    protected Handler mp3Handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tv_audio_time.setText(audioUtils.stopPlayTime == 0 ? "关闭" : (audioUtils.stopPlayTime / 60000) + "分");
            if (msg.what == 0) {
                if (audioUtils.isPlaying()) {
                    refreshProgress(audioUtils.getCurrentPosition());
                    mp3Handle.sendEmptyMessageDelayed(0, 500);
                }
            }
            if (msg.what == 1) {
                start();
            }
            refreshView();
        }
    };


    /**
     * Formats seconds as zero-padded hh:mm:ss. For example, 3725 gives hour 1, minute 2 and second
     * 5, so "01:02:05". Hours are not capped, so 360000 seconds gives "100:00:00".
     */
    public static String secToTime(int time) {
        StringBuilder sb = new StringBuilder();
        Integer hour = time / 60 / 60;
        Integer minute = time / 60 % 60;
        Integer second = time % 60;
        if (hour < 10) {
            sb.append("0");
        }
        sb.append(hour);
        sb.append(":");
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute);
        sb.append(":");
        if (second < 10) {
            sb.append("0");
        }
        sb.append(second);
        return sb.toString();
    }

    /**
     * Disk caching is turned off, so the cover is fetched again each time this runs.
     */
    protected void loadImage(String url) {
        RequestOptions options = new RequestOptions();
        options.centerCrop();//居中
        options.diskCacheStrategy(DiskCacheStrategy.NONE);//设置缓存模式
        Glide.with(mContext).load(url).apply(options).into(image_cover);
    }


    /**
     * Finds the current chapter by a linear scan of chapter ids; with duplicate ids the last match
     * wins. If the current id is not found, now_id stays -1 and playback jumps to index 0. With an
     * empty list, size - 1 is also -1, so the "last chapter" toast shows instead.
     */
    private void toNext() {
        int now_id = -1;
        if (audioUtils.getChapterIdList() == null) {
            Toast.makeText(mContext, "播放出错", Toast.LENGTH_SHORT).show();
            return;
        }
        for (int i = 0; i < audioUtils.getChapterIdList().size(); i++) {
            if (audioUtils.getChapterIdList().get(i).getChapterId().equals(audioUtils.getChapterId().getChapterId())) {
                now_id = i;
            }
        }
        if (now_id == audioUtils.getChapterIdList().size() - 1) {
            Toast.makeText(mContext, "已经是最后一篇了", Toast.LENGTH_SHORT).show();
        } else {
            audioUtils.setChapterId(audioUtils.getChapterIdList().get(now_id + 1));
            beginCheckDownload();
        }
    }

    /**
     * Mirrors toNext in the other direction: at index 0 it only shows the first-chapter toast;
     * otherwise it selects the entry one position earlier and restarts through beginCheckDownload.
     */
    private void toForad() {
        int now_id = -1;
        if (audioUtils.getChapterIdList() == null) {
            Toast.makeText(mContext, "播放出错", Toast.LENGTH_SHORT).show();
            return;
        }
        for (int i = 0; i < audioUtils.getChapterIdList().size(); i++) {
            if (audioUtils.getChapterIdList().get(i).getChapterId().equals(audioUtils.getChapterId().getChapterId())) {
                now_id = i;
            }
        }
        if (now_id == 0) {
            Toast.makeText(mContext, "已经是第一篇了", Toast.LENGTH_SHORT).show();
        } else {
            audioUtils.setChapterId(audioUtils.getChapterIdList().get(now_id - 1));
            beginCheckDownload();
        }
    }

    @Override
    protected boolean showAudio() {
        return false;
    }

    /**
     * Reads the views bound in initView, so it must not run before initView has bound them. The
     * total time is converted from milliseconds to seconds before formatting, and the play button
     * icon follows isPlaying.
     */
    protected void refreshView() {
        title11.setText(getIntent().getStringExtra("title"));
        if (audioUtils.getChapterId() != null) {
            charpter.setText(audioUtils.getChapterId().getChapterName());
        }
        alltime.setText(secToTime(audioUtils.getTotalLength() / 1000));
        if (audioUtils.isPlaying()) {
            play.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shoutu_mp3_press));
        } else {
            play.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shoutu_mp3_play));
        }
    }

    /**
     * Acts as a toggle: a single path serves both the play button and the prepare message.
     */
    private void start() {
        if (audioUtils.isPlaying()) {   //如果在播放中
            audioUtils.pause();
        } else {
            beginplay();
        }
    }

    /**
     * Does nothing until the player reports it is prepared. When it does play, it kicks off the
     * message-0 progress loop.
     */
    private void beginplay() {
        if (audioUtils.isPrePare()) {
            audioUtils.play();
            mp3Handle.sendEmptyMessageDelayed(0, 500);
        }
    }

    /**
     * Progress is in milliseconds. Each 500 ms tick turns the cover 3 degrees over 500 ms, a
     * steady 6 degrees a second, so one full turn takes 60 seconds of playback.
     */
    private void refreshProgress(float progress) {
        audiopross.setProgress((int) progress);
        image_cover.animate().rotationBy(3).setDuration(500).setInterpolator(new LinearInterpolator()).start();
        starttime.setText(secToTime((int) progress / 1000));
        alltime.setText(secToTime(audioUtils.getTotalLength() / 1000));
    }

    private void stop() {
        audioUtils.stop();
    }

    /**
     * Labels double as values: "1.5倍" with the suffix removed parses to 1.5. selectSpeek starts at
     * 0, so the dialog first highlights 0.5x whatever the player's actual speed is.
     */
    final String[] items1 = new String[]{"0.5倍", "0.75倍", "1.0倍", "1.5倍", "2.0倍"};
    private int selectSpeek = 0;

    /**
     * Index 0 turns the timer off. The others parse to minutes, so "20分" becomes 20 and then 20 *
     * 60 * 1000 = 1200000 ms passed to setTimeEnd.
     */
    final String[] items = new String[]{"关闭", "10分", "20分", "30分", "40分", "60分"};
    private int selectTime = 0;

    /**
     * Used for non-catalogue items, where the chapter id is the file URL itself. It sets the same
     * listener as getUrlByCid.
     */
    protected void OnGetDownLoadUrl(String asname) {
        audioUtils.setFilePath(asname);
        audioUtils.setOnPlayListen(new AudioUtils.OnPlayListen() {
            @Override
            public void onPrepare() {
                mp3Handle.sendEmptyMessage(1);
                audiopross.setMax(audioUtils.getTotalLength());
            }

            @Override
            public void onCompletion() {
                System.out.println("播放完成了");
                refreshView();
                toNext();
            }
        });
    }

    /**
     * Binds the player views and their listeners, then chooses among three cases: this book
     * already playing, another book playing, or nothing playing. It ends by redrawing the
     * controls.
     */
    protected void initView() {
        frameLayout = (FrameLayout) findViewById(R.id.aaa);
        image_cover = (ImageView) findViewById(R.id.image_cover);
        toford = (ImageView) findViewById(R.id.toford);
        tonext = (ImageView) findViewById(R.id.tonext);
        play = (ImageView) findViewById(R.id.play);
        title11 = (TextView) findViewById(R.id.title11);
        audiopross = (SeekBar) findViewById(R.id.audiopross);
        audiopross.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // The seek bar maximum is the total length in ms, so the released thumb position
                // is passed on as a millisecond offset.
                audioUtils.moveTo(progress);
            }
        });
        charpter = (TextView) findViewById(R.id.charpter);
        starttime = (TextView) findViewById(R.id.starttime);
        alltime = (TextView) findViewById(R.id.alltime);
        ViewUtils.setbackDrawable(mContext, frameLayout, 107, "#501B83DB");
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
                refreshView();
            }
        });
        // Shows the speed held by the shared AudioUtils instance, so the label survives leaving
        // and reopening the screen.
        tv_audio_speek.setText(AudioUtils.getInstance().speek + "倍");
        tonext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNext();
            }
        });
        toford.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toForad();
            }
        });
        // The cover is drawn into the image view only when a cover URL exists.
        if (mediaSourceBean != null && mediaSourceBean.getCoverUrl() != null) {
            loadImage(mediaSourceBean.getCoverUrl());
            audioUtils.setCover(mediaSourceBean.getCoverUrl());
        }
        audioUtils.setCover(mediaSourceBean.getCoverUrl());
        audioUtils.setTitle(getIntent().getStringExtra("title"));
        //中断返回;
        if (audioUtils.isPlaying() && audioUtils.getBookId().getChapterId().equals(bookId.getChapterId())) {
            audiopross.setMax(audioUtils.getTotalLength());
            mp3Handle.sendEmptyMessageDelayed(0, 500);
        }
        //已经播放，只是id不对
        else {
            // Another book is playing, so this one takes over the player and its chapter list, and
            // the saved chapter is restored when it is still in the list.
            if (audioUtils.isPlaying() && !audioUtils.getBookId().getChapterId().equals(bookId.getChapterId())) {  //正在播放，但是id不对
                audioUtils.setBookId(bookId);
                audioUtils.setChapterIdList(listIds);
                //查询保存的章节id
                String did = SPUtil.getInstance().getStringForEmpty(SPKEY);
                if (!TextUtils.isEmpty(did)) {
                    for (AudioUtils.InterChapter mp3info : listIds) {
                        if (mp3info.getChapterId().equals(did)) {
                            audioUtils.setChapterId(mp3info);
                            break;
                        }
                    }
                    // Falls back to the first entry only when the player has no chapter set at
                    // all; this branch reads listIds.get(0), so it needs at least one chapter.
                    if (audioUtils.getChapterId() == null) {
                        audioUtils.setChapterId(listIds.get(0));
                    }
                } else {
                    audioUtils.setChapterId(listIds.get(0));
                }
                //播放
                beginCheckDownload();
            } else {  //全部都不正确
                audioUtils.setBookId(bookId);
                audioUtils.setChapterIdList(listIds);
                //查询保存的章节id
                String did = SPUtil.getInstance().getStringForEmpty(SPKEY);
                // A saved id containing ".mp3" is not looked up here, and the first chapter is
                // chosen instead.
                if (!TextUtils.isEmpty(did) && !did.contains(".mp3")) {
                    for (AudioUtils.InterChapter mp3info : listIds) {
                        if (mp3info.getChapterId().equals(did)) {
                            audioUtils.setChapterId(mp3info);
                            break;
                        }
                    }
                    if (audioUtils.getChapterId() == null) {
                        audioUtils.setChapterId(listIds.get(0));
                    }
                } else {
                    // Guarded against an empty list; with no chapters, nothing is selected and
                    // beginCheckDownload only stops playback.
                    if (listIds != null && !listIds.isEmpty()) {
                        audioUtils.setChapterId(listIds.get(0));
                    }
                }
                //播放
                beginCheckDownload();
            }
        }
        refreshView();
    }


    /**
     * The chosen index is kept in selectTime across openings, and it takes effect only on confirm.
     * For example, picking "30分" sets a 1800000 ms timer, and picking index 0 passes 0 and
     * relabels the menu item "定时".
     */
    private void showTimer() {
        AlertDialog.Builder alertBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertBuilder = new AlertDialog.Builder(mContext, R.style.Theme_AppCompat_Light_Dialog_Alert);
        } else {
            alertBuilder = new AlertDialog.Builder(mContext);
        }
        alertBuilder.setTitle("请选择定时关闭播放时间").setSingleChoiceItems(items, selectTime, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectTime = which;
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                int time;
                if (selectTime != -1) {
                    if (selectTime == 0) {
                        tv_audio_time.setText("定时");
                        audioUtils.setTimeEnd(0);
                    } else {
                        time = Integer.parseInt(items[selectTime].replace("分", ""));
                        tv_audio_time.setText(items[selectTime]);
                        audioUtils.setTimeEnd(time * 60 * 1000);
                    }
                }
            }
        });
        alertBuilder.show();
    }


    /**
     * The chosen index is kept across openings. On confirm, the label and the player speed are
     * both taken from the same items1 entry, so "2.0倍" sets 2.0.
     */
    private void showSpeek() {
        AlertDialog.Builder alertBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertBuilder = new AlertDialog.Builder(mContext, R.style.Theme_AppCompat_Light_Dialog_Alert);
        } else {
            alertBuilder = new AlertDialog.Builder(mContext);
        }
        alertBuilder.setTitle("请选择播放速度").setSingleChoiceItems(items1, selectSpeek, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectSpeek = which;
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (selectSpeek != -1) {
                    dialog.dismiss();
                    tv_audio_speek.setText(items1[selectSpeek]);
                    audioUtils.setSpeed(Float.parseFloat(items1[selectSpeek].replace("倍", "")));
                }
            }
        });
        alertBuilder.show();
    }

    private PopWindow_AudioChapters popWindow_audioChapters;

    /**
     * Builds the popup once, on first use, from listIds. Tapping an entry selects that chapter,
     * restarts playback through beginCheckDownload (which also saves it under SPKEY) and closes
     * the popup.
     */
    private void showChapter() {
        if (popWindow_audioChapters == null) {
            popWindow_audioChapters = new PopWindow_AudioChapters(mContext, listIds);
            popWindow_audioChapters.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    LogSuperUtil.i("zzhtest", "点击了,path：" + listIds.get(position).getChapterId() + "   name: " + listIds.get(position).getChapterName() + "   cid: " + listIds.get(position).getChapterCid());
                    audioUtils.setChapterId(listIds.get(position));
                    //播放
                    beginCheckDownload();
                    popWindow_audioChapters.dismiss();
                }
            });
        }
        popWindow_audioChapters.showPopupWindow();
    }
}
