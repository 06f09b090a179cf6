package com.drarorel.android.nlc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.bean.MediaSourceBean;
import com.drarorel.android.nlc.interaction.InterAddBook;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.utils.BookFileStore;
import com.drarorel.android.nlc.utils.EpubChapterLoader;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.utils.MediaSourceRouter;
import com.drarorel.android.nlc.utils.MediaSourceUtils;
import com.drarorel.android.nlc.utils.ThreadPoolExecutorUtil;

import java.io.File;

import org.fenriro.catalog_bookmark.EpubChapterRouter;
import org.fenriro.catalog_bookmark.EpubChapterSession;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A resource's detail page: cover, title, author and introduction, the bookshelf button, and the
 * read button that opens the resource in the reader of its type. Online books, audio and video go
 * through {@link MediaSourceUtils#goDetails}; books read from a file open as EPUB here: a
 * chapter-wise book (provide type 11) through its catalogue and {@link EpubChapterRouter}, a whole
 * EPUB after its download.
 */
public class ElectronicResourcesDetailsBookActivity extends BaseActivity implements InterAddBook {
    private static final String CATALOGUE = "http://app.library.example/app/metadata/yuanYueDuCatalogue";

    private MediaSourceBean bean;
    private int itemType;
    private TextView tvAddBook;

    public static void goElectronicResourcesDetailsBookActivity(Context context, MediaSourceBean bean, int itemType) {
        Intent intent = new Intent(context, ElectronicResourcesDetailsBookActivity.class);
        intent.putExtra("MediaSourceBean", bean);
        intent.putExtra("itemType", itemType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronic_resources_details_book);
        EpubChapterRouter.install(new EpubChapterLoader());
        bean = (MediaSourceBean) getIntent().getSerializableExtra("MediaSourceBean");
        itemType = getIntent().getIntExtra("itemType", 1);
        findViewById(R.id.image_back).setOnClickListener(v -> finish());
        if (bean == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(bean.getTitle());
        ((TextView) findViewById(R.id.tv_author)).setText(bean.getAuthorName());
        ((TextView) findViewById(R.id.tv_intro)).setText(bean.getIntro());
        ImageView cover = findViewById(R.id.image_cover);
        if (!TextUtils.isEmpty(bean.getCoverUrl())) {
            Glide.with(this).load(bean.getCoverUrl()).into(cover);
        }
        tvAddBook = findViewById(R.id.tv_addbook);
        findViewById(R.id.tv_read).setOnClickListener(v -> read());
        if (LoginDataUtils.isLoginState()) {
            isAddBook(bean.getCbid(), bean.getFiletype());
        } else {
            refreshAddBookView(false);
        }
    }

    @Override
    public void refreshAddBookView(boolean has) {
        tvAddBook.setText(has ? "移出书架" : "加入书架");
        tvAddBook.setOnClickListener(addBookClickListener(mContext, bean, bean.getFiletype(), itemType, has, true));
    }

    private void read() {
        if (MediaSourceRouter.readingModeOf(bean) != MediaSourceRouter.ReadingMode.LOCAL_FILE) {
            MediaSourceUtils.goDetails(mContext, bean, itemType);
        } else if (bean.getBookState() == 0) {
            Toast.makeText(mContext, "图书已过期！", Toast.LENGTH_SHORT).show();
        } else if (!LoginDataUtils.isLoginState()) {
            Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
        } else if (MediaSourceRouter.isYuanYueDuChapter(bean)) {
            openChapters();
        } else {
            openEpub();
        }
    }

    /** Loads the book's catalogue into the EPUB session and opens its last-read or first chapter. */
    private void openChapters() {
        EpubChapterSession.setProvideType(mContext, bean.getProvideType());
        String account = LoginDataUtils.getLoginBeanFromCache(mContext).account;
        String cbid = bean.getCbid();
        OkHttpUtil.getInstance().getToo(CATALOGUE + "?loginAccount=" + account + "&cbid=" + cbid, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String json) {
                String cid = firstChapter(json);
                if (cid == null) {
                    Toast.makeText(mContext, "目录获取失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                EpubChapterSession.setChapterCatalogJson(mContext, json);
                EpubChapterSession.setCurrentChapter(mContext, cbid, cid);
                EpubChapterRouter.openChapter(mContext, cbid, cid, 2);
            }

            @Override
            public void onFail(String msg) {
                Toast.makeText(mContext, "目录获取失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static String firstChapter(String json) {
        try {
            JSONObject root = new JSONObject(json);
            JSONArray data = root.optBoolean("result") ? root.optJSONArray("data") : null;
            if (data == null || data.length() == 0) {
                return null;
            }
            for (int i = 0; i < data.length(); i++) {
                if (data.getJSONObject(i).optInt("lastRead") == 1) {
                    return data.getJSONObject(i).getString("cid");
                }
            }
            return data.getJSONObject(0).getString("cid");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Downloads the whole EPUB once into the download folder and opens it; the download address
     * answers with the file's address (MediaSourceBean.getUrlByJsonObject).
     */
    private void openEpub() {
        File file = BookFileStore.bookFile(bean.getCbid(), "epub");
        if (file.exists() && BookFileStore.checkChapter(file).isReadable()) {
            startReader(file);
            return;
        }
        OkHttpUtil.getInstance().getToo(bean.getDownloadUrl(), new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String json) {
                String url;
                try {
                    url = bean.getUrlByJsonObject(new JSONObject(json));
                } catch (Exception e) {
                    url = "";
                }
                if (TextUtils.isEmpty(url)) {
                    onFail(json);
                    return;
                }
                String address = url;
                ThreadPoolExecutorUtil.doTask(() -> {
                    boolean ok = EpubChapterLoader.save(address, file);
                    runOnUiThread(() -> {
                        if (ok) {
                            startReader(file);
                        } else {
                            onFail(address);
                        }
                    });
                });
            }

            @Override
            public void onFail(String msg) {
                Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void startReader(File file) {
        EpubChapterSession.setChapterCatalogJson(mContext, null);
        EpubChapterSession.setCurrentChapter(mContext, bean.getCbid(), null);
        EpubReaderActivity.noPrevId = true;
        EpubReaderActivity.noNextId = true;
        Intent intent = new Intent(mContext, EpubReaderActivity.class);
        intent.putExtra("EPUB_PATH", file.getAbsolutePath());
        startActivity(intent);
    }
}
