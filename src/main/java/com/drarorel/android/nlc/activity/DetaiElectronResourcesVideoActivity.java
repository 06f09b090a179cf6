package com.drarorel.android.nlc.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.bean.MediaSourceBean;
import com.drarorel.android.nlc.interaction.InterAddBook;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A video resource: its parts from the resource's details (as the audio page reads them), played
 * one at a time; the first starts at once, a click on the list plays another.
 */
public class DetaiElectronResourcesVideoActivity extends BaseActivity implements InterAddBook {
    private TextView tvAddBook;
    private VideoView videoView;
    private MediaSourceBean mediaSourceBean;
    private final List<String> urls = new ArrayList<>();
    private ArrayAdapter<String> names;
    private int itemType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_video);
        String cbid = getIntent().getStringExtra("id");
        String title = getIntent().getStringExtra("title");
        int mediatype = getIntent().getIntExtra("mediatype", 2);
        itemType = getIntent().getIntExtra("itemType", 1);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.image_back).setOnClickListener(v -> finish());
        videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        ListView list = findViewById(R.id.lv_video_chapters);
        names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(names);
        list.setOnItemClickListener((parent, view, position, id) -> play(position));

        String url = String.format("http://app.library.example/app/metadata/get?loginAccount=%s&title=%s&cbid=%s&mediatype=%d",
                LoginDataUtils.getLoginBeanFromCache(mContext).account, title, cbid, mediatype);
        OkHttpUtil.getInstance().getToo(url, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String json) {
                try {
                    JSONObject root = new JSONObject(json);
                    if (!root.optBoolean("result")) {
                        return;
                    }
                    JSONObject bookinfo = root.getJSONObject("data").getJSONObject("bookinfo");
                    mediaSourceBean = new Gson().fromJson(bookinfo.toString(), MediaSourceBean.class);
                    isAddBook(cbid, mediaSourceBean.getFiletype());
                    JSONArray files = bookinfo.getJSONArray("bookinfoFileurls");
                    for (int i = 0; i < files.length(); i++) {
                        names.add(files.getJSONObject(i).getString("sourcename"));
                        urls.add(files.getJSONObject(i).getString("fileurl"));
                    }
                    if (!urls.isEmpty()) {
                        play(0);
                    }
                } catch (Exception e) {
                    LogSuperUtil.d("zzhtest", "视频信息 e: " + e);
                }
            }

            @Override
            public void onFail(String msg) {
                LogSuperUtil.d("zzhtest", "msg: " + msg);
            }
        });
        tvAddBook = findViewById(R.id.tv_addbook);
    }

    private void play(int position) {
        videoView.setVideoURI(Uri.parse(urls.get(position)));
        videoView.start();
    }

    @Override
    public void refreshAddBookView(boolean has) {
        tvAddBook.setText(has ? "取消\n加入" : "加入\n书架");
        tvAddBook.setOnClickListener(addBookClickListener(mContext, mediaSourceBean, mediaSourceBean.getFiletype(), itemType, has, false));
    }
}
