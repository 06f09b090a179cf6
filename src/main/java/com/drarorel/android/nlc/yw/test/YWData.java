/*
 * Sends asynchronous GET requests to fixed HTTPS endpoints for chapter lists, book info, chapter
 * content, categories and keyword search, all through one shared instance. Each public call takes
 * the map from getCommentMap and adds its own query values. It then adds a sign computed by
 * generateMd5Sign over that map, builds the URL with getUrlByMap and enqueues it on okHttpClient.
 * Results go back through CallBack as the raw response body string, or null when the request
 * fails. parser turns a category response into a three-level CategoryOne, CategoryTwo,
 * CategoryThree tree.
 */
package com.drarorel.android.nlc.yw.test;

import com.drarorel.android.nlc.bean.CategoryOne;
import com.drarorel.android.nlc.bean.CategoryOne.CategoryTwo;
import com.drarorel.android.nlc.bean.CategoryOne.CategoryTwo.CategoryThree;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class YWData extends YW{

    /**
     * Created when the class loads; getInstance hands this one object to every caller.
     */
    static YWData YWData = new YWData();

    public static YWData getInstance() {
        return YWData;
    }
    /**
     * 根据作品ID获取小说章节列表。
     *
     * @param cbid
     * @param callBack
     */
    public void getCharById(String cbid, final CallBack callBack) {
        Map<String, String> params = getCommentMap();
        params.put("cbid", cbid);
        params.put("sign", generateMd5Sign(params, "YOUR_APP_SECRET"));
        String url = getUrlByMap("https://cpapi-i.yuewen.com/book/chapterlist", params);
        Request request = new Request.Builder().url(url).get().build();
        Call enqueue = okHttpClient.newCall(request);
        // enqueue returns at once, and the result arrives later on an OkHttp worker thread, so
        // callers must switch to the UI thread themselves before touching views.
        enqueue.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
               call.toString();
               e.toString();
                if (callBack != null) {
                    callBack.onResult(null);
                }


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp calls onResponse for any HTTP status, so an error body is passed on as a
                // normal result. string() reads the whole body and closes it. If reading throws,
                // the exception leaves here before callBack runs, and the caller then receives
                // nothing.
                String string = response.body().string();
                if (callBack != null) {
                    callBack.onResult(string);
                }
            }
        });
    }

    /**
     * 获取分类列表
     *
     * @param freeType
     * @param callBack
     */
    public void getCategy(String freeType, final CallBack callBack) {
        Map<String, String> paramMap = getCommentMap();
        paramMap.put("freeType", freeType);
        paramMap.put("sign", generateMd5Sign(paramMap, "YOUR_APP_SECRET"));
        String url = getUrlByMap("https://cpapi-i.yuewen.com/category/allcategory", paramMap);
        Request request = new Request.Builder().url(url).get().build();
        // On success the body is first passed through parser, and then callBack still receives the
        // raw string.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onResult(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                parser(string);
                if (callBack != null)
                    callBack.onResult(string);
            }
        });
    }

    /**
     * 按小分类检索作品
     *
     * @param subcateid
     * @param callBack
     */
    public void getCategyByDetail(String subcateid, final CallBack callBack) {
        Map<String, String> params = getCommentMap();
        params.put("subcateid", subcateid);
        params.put("sign", generateMd5Sign(params, "YOUR_APP_SECRET"));
        String url = getUrlByMap("https://cpapi-i.yuewen.com/search/searchbycategory", params);
        Request request = new Request.Builder().url(url).get().build();
        Call enqueue = okHttpClient.newCall(request);
        enqueue.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.toString();
                e.toString();
                if (callBack != null) {
                    callBack.onResult(null);
                }


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                if (callBack != null) {
                    callBack.onResult(string);
                }
            }
        });
    }



    /**
     * 获取小说简介
     *
     * @param cbid
     * @param callBack
     */
    public void getWyDetail(String cbid, final CallBack callBack) {
        Map<String, String> params = getCommentMap();
        params.put("cbid", cbid);
        params.put("sign", generateMd5Sign(params, "YOUR_APP_SECRET"));
        String url = getUrlByMap("https://cpapi-i.yuewen.com/book/info", params);
        Request request = new Request.Builder().url(url).get().build();
        Call enqueue = okHttpClient.newCall(request);
        enqueue.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.toString();
                e.toString();
                if (callBack != null) {
                    callBack.onResult(null);
                }


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                if (callBack != null) {
                    callBack.onResult(string);
                }
            }
        });
    }

    /**
     * 获取目录
     *
     * @param cbid
     * @param callBack
     */
    public void getWyMulu(String cbid, final CallBack callBack) {
        Map<String, String> params = getCommentMap();
        params.put("cbid", cbid);
        params.put("sign", generateMd5Sign(params, "YOUR_APP_SECRET"));
        String url = getUrlByMap("https://cpapi-i.yuewen.com/book/chapterlist", params);
        Request request = new Request.Builder().url(url).get().build();
        Call enqueue = okHttpClient.newCall(request);
        enqueue.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.toString();
                e.toString();
                if (callBack != null) {
                    callBack.onResult(null);
                }


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                if (callBack != null) {
                    callBack.onResult(string);
                }
            }
        });
    }

    /**
     * 获取章节内容
     *
     * @param cbid
     * @param ccid
     * @param callBack
     */
    public void getChapterContent(String cbid, String ccid, final CallBack callBack) {
        Map<String, String> params = getCommentMap();
        params.put("version", "2");
        params.put("cbid", cbid);
        params.put("ccid", ccid);
        params.put("openid", "YOUR_OPEN_ID");
        params.put("withcontent", "1");
        params.put("sign", generateMd5Sign(params, "YOUR_APP_SECRET"));
        String url = getUrlByMap("https://cpapi-i.yuewen.com/chapter/getchapterinfo", params);
        Request request = new Request.Builder().url(url).get().build();
        Call enqueue = okHttpClient.newCall(request);
        enqueue.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.toString();
                e.toString();
                if (callBack != null) {
                    callBack.onResult(null);
                }


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                if (callBack != null) {
                    callBack.onResult(string);
                }
            }
        });
    }

    /**
     * 通过关键词检索作品
     *
     * @param keyword
     * @param page
     * @param pageSize
     * @param callBack
     */
    public void searchData(String keyword, int page, int pageSize, final CallBack callBack) {
        Map<String, String> paramsMap = getCommentMap();
        paramsMap.put("keywords", keyword);
        paramsMap.put("page", page + "");
        paramsMap.put("pagesize", pageSize + "");
        paramsMap.put("sign", generateMd5Sign(paramsMap, "YOUR_APP_SECRET"));
        String url = getUrlByMap("https://cpapi-i.yuewen.com/search/searchbykeywords", paramsMap);
        Request request = new Request.Builder().url(url).get().build();
        Call enqueue = okHttpClient.newCall(request);
        enqueue.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.toString();
                e.toString();
                if (callBack != null) {
                    callBack.onResult(null);
                }


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                if (callBack != null) {
                    callBack.onResult(string);
                }
            }
        });
    }

    /**
     * Each value under data becomes a CategoryOne, each value under its subSort becomes a
     * CategoryTwo, and each value under that entry's secSort becomes a CategoryThree. Null input,
     * or a body without data, gives an empty list.
     */
    public List<CategoryOne> parser(String reult) {
        List<CategoryOne> categoryOneList = new ArrayList<CategoryOne>();
        try {
            if (reult != null) {
                JSONObject jsonObject = new JSONObject(reult);
                if (jsonObject.has("data")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    Iterator<String> iterator = data.keys();
                    while (iterator.hasNext()) {
                        CategoryOne categoryOne = new CategoryOne();
                        String next = iterator.next();
                        Object o = data.get(next);

                        // Each value is rebuilt from its string form, so a value that is not a
                        // JSON object makes this constructor throw JSONException.
                        JSONObject jsonObject2 = new JSONObject(o.toString());
                        if (jsonObject2.has("freetypeName")) {
                            String freetypeName = jsonObject2.getString("freetypeName");
                            categoryOne.setFreetypeName(freetypeName);
                        }
                        if (jsonObject2.has("freeType")) {
                            String freeType = jsonObject2.getString("freeType");
                            categoryOne.setFreeType(freeType);
                        }
                        // A top-level entry without subSort is never added to the result, even
                        // after its name and type were read. Example: data holding two entries,
                        // one lacking subSort, yields a list of one.
                        if (jsonObject2.has("subSort")) {
                            JSONObject subSort = jsonObject2.getJSONObject("subSort");
                            Iterator<String> iterator2 = subSort.keys();
                            List<CategoryTwo> categoryTwos = new ArrayList<CategoryTwo>();
                            while (iterator2.hasNext()) {

                                CategoryTwo categoryTwo = new CategoryTwo();

                                String s = iterator2.next();
                                Object object = subSort.get(s);
                                JSONObject jsonObject3 = new JSONObject(object.toString());
                                // A missing id or name field leaves the bean's value as it was
                                // when the bean was created.
                                if (jsonObject3.has("categoryId")) {
                                    String categoryId = jsonObject3.getString("categoryId");
                                    categoryTwo.categoryId = categoryId;
                                }
                                if (jsonObject3.has("categoryName")) {
                                    String categoryName = jsonObject3.getString("categoryName");
                                    categoryTwo.categoryName = categoryName;
                                }

                                // Without secSort the CategoryTwo is still added, but
                                // setCategoryThrees is never called for it.
                                if (jsonObject3.has("secSort")) {
                                    List<CategoryThree> categoryTwos4 = new ArrayList<CategoryThree>();
                                    JSONObject secSort = jsonObject3.getJSONObject("secSort");
                                    Iterator<String> iterator3 = secSort.keys();
                                    while (iterator3.hasNext()) {
                                        String next1 = iterator3.next();
                                        CategoryThree categoryThree = new CategoryThree();
                                        Object o3 = secSort.get(next1);
                                        JSONObject jsonObject5 = new JSONObject(o3.toString());
                                        if (jsonObject5.has("secCategoryId")) {
                                            String secCategoryId = jsonObject5.getString("secCategoryId");
                                            categoryThree.setSecCategoryId(secCategoryId);
                                        }
                                        if (jsonObject5.has("secCategoryName")) {
                                            String secCategoryName = jsonObject5.getString("secCategoryName");
                                            categoryThree.setSecCategoryName(secCategoryName);
                                        }
                                        categoryTwos4.add(categoryThree);
                                    }
                                    categoryTwo.setCategoryThrees(categoryTwos4);
                                }

                                categoryTwos.add(categoryTwo);
                            }
                            categoryOne.setCategoryTwos(categoryTwos);
                            categoryOneList.add(categoryOne);
                        }
                    }
                }
            }
        } catch (JSONException e) {

        }
        // A JSONException anywhere ends the walk, and the list then holds only the CategoryOne
        // entries completed before it.
        return categoryOneList;
    }



    @Override
    void begin() {

    }

    /**
     * onResult is called on the OkHttp callback thread, with null when the request failed.
     */
    interface CallBack {
        void onResult(String result);
    }

}
