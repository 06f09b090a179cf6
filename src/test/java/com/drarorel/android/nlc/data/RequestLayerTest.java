/*
 * Drives the request layer's calls with the arguments the screens use, against the server that
 * StandInServer starts once for the whole class. Answers come back in one of two ways.
 * Handler-based calls post a Message whose what is the success or failure code passed in and whose
 * obj is the body string. OkHttpUtil-style calls fill a callback instead. Recorder and Result wait
 * by sleeping and idling Robolectric's main looper, so messages posted from network threads get
 * delivered. The static CountryLibraryApplication.token is shared state: calls without a token
 * argument read it, and tests change it.
 */
package com.drarorel.android.nlc.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.HomeViewPagerDataBean;
import com.drarorel.android.nlc.bean.LecturePreviewInfo;
import com.drarorel.android.nlc.bean.NewsCollectBean;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.bean.MediaSourceBean;
import com.drarorel.android.nlc.bean.MySuggestionBean;
import com.drarorel.android.nlc.http.ServerURL;
import com.drarorel.android.nlc.okhttp.CheckRequestUtil;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import server.StandInServer;

/** The request layer's calls, made as the screens make them, reach the stand-in server on the code's hosts. */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

    /**
     * One server instance serves every test in the class, so its data is shared across them.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** A Handler on the main thread that keeps the last message it gets. */
    private static final class Recorder extends Handler {
        /**
         * Stays null until the first message arrives; await stops on the first non-null value.
         */
        Message last;

        Recorder() {
            // Bound to the main looper, so messages arrive only when a test idles that looper, as
            // await does.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Android recycles a Message after dispatch, so a copy is kept instead of the
            // original.
            last = Message.obtain(msg);
        }

        Message await() throws InterruptedException {
            // Waits at most 200 rounds of 25 ms, about 5 seconds. On timeout it returns null, and
            // the caller then fails when it reads what or obj.
            for (int i = 0; i < 200 && last == null; i++) {
                Thread.sleep(25);
                // Runs the tasks queued on the main looper, which delivers handler messages posted
                // by the request threads.
                ShadowLooper.idleMainLooper();
            }
            return last;
        }
    }

    /** An OkHttpUtil callback that keeps its result. */
    private static final class Result implements OkHttpUtil.MyOkHttpCallBack {
        String succ;
        String fail;

        @Override
        public void onSucc(String result) {
            succ = result;
        }

        @Override
        public void onFail(String result) {
            fail = result;
        }

        Result await() throws InterruptedException {
            // Same 5-second bound as Recorder.await. It stops as soon as either onSucc or onFail
            // has run.
            for (int i = 0; i < 200 && succ == null && fail == null; i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            return this;
        }
    }

    private static LoginBean login(String user, String password) throws InterruptedException {
        Recorder handler = new Recorder();
        // Code 0 is passed as the message's what for a delivered answer.
        GetData.commonLogin(handler, user, password, "device-1", 0);
        Message msg = handler.await();
        // A refused password still arrives with what 0; the refusal is only in the body's result.
        assertEquals(0, msg.what);
        return new Gson().fromJson((String) msg.obj, LoginBean.class);
    }

    @Test
    public void loginAnswersTheLoginBeanAndRefusesAWrongPassword() throws Exception {
        LoginBean bean = login("reader01", "secret01");
        // The login bean's result is the string "200", not a number or boolean.
        assertEquals("200", bean.result);
        assertEquals("reader01", bean.account);
        assertFalse(bean.token.isEmpty());

        // A wrong password yields the answer "402" through the same success path.
        assertEquals("402", login("reader01", "wrong").result);
    }

    @Test
    public void messageCountsAreTheUsersUnreadMessages() throws Exception {
        String token = login("reader01", "secret01").token;
        Recorder handler = new Recorder();
        // as the main screen asks for the reminders' count (type 2) with the user's token
        GetData.getMessageData(handler, "https://portal.example/app/user/message/count/get/2?clientid=device-1", token, 2, 6);
        Message msg = handler.await();
        // The success code 2 passed above, not the failure code 6.
        assertEquals(2, msg.what);
        // reader01 has one unread reminder.
        assertEquals(1, new JSONObject((String) msg.obj).getInt("result"));

        Recorder noToken = new Recorder();
        GetData.getMessageData(noToken, "https://portal.example/app/user/message/count/get/2?clientid=device-1", "", 2, 6);
        // With an empty token the body's result is false or absent. optBoolean yields false in
        // either case.
        assertFalse(new JSONObject((String) noToken.await().obj).optBoolean("result"));
    }

    @Test
    public void homeBannersAreParsedIntoTheirBeans() throws Exception {
        Recorder handler = new Recorder();
        // 5 is the success code and 6 the failure code.
        HomeData.getHomeData(handler, "https://app.pelrito.cn/app/ads?appversion=1.0&mobile_os=Android", 5, 6);
        Message msg = handler.await();
        assertEquals(5, msg.what);
        // The success body is a JSON array of banners.
        List<HomeViewPagerDataBean> banners = new Gson().fromJson((String) msg.obj,
                new TypeToken<List<HomeViewPagerDataBean>>() { }.getType());
        assertEquals(2, banners.size());
        assertEquals("ad1", banners.get(0).adsid);
        assertEquals("古籍展", banners.get(1).name);
    }

    @Test
    public void resourceSearchFindsTheTitleAndCountsIt() throws Exception {
        Result page = new Result();
        OkHttpUtil.getInstance().getMediaSource("title", "（有声）", "", "", 1, 1, 10, page);
        // The body wraps the items in "data" and success in a boolean "result".
        JSONObject root = new JSONObject(page.await().succ);
        assertTrue(root.getBoolean("result"));
        List<MediaSourceBean> books = new Gson().fromJson(root.getJSONArray("data").toString(),
                new TypeToken<List<MediaSourceBean>>() { }.getType());
        // The keyword matches two items. The first has cbid a2001 and media type 1.
        assertEquals(2, books.size());
        assertEquals("a2001", books.get(0).getCbid());
        assertEquals(1, books.get(0).getMediaType());

        Result count = new Result();
        OkHttpUtil.getInstance().getMediaSourceCount("title", "红楼", "", "", -1, count);
        // The count call answers a single total under data.total: 1 for 红楼.
        assertEquals(1, new JSONObject(count.await().succ).getJSONObject("data").getInt("total"));
    }

    @Test
    public void catalogueSearchFindsTheTitleInTheBasesAskedFor() throws Exception {
        Recorder handler = new Recorder();
        // as the OPAC result screen asks: the form as JSON, both bases, page 1
        DataCenter.getNCLOPACSearchData(handler, "nlc01s,nlc09s", 1, "{\"WTI\":\"红楼梦\",\"WSL\":\"\",\"WFM\":\"\",\"WYR\":\"\"}", "");
        // No message codes are passed here, so only obj is read.
        JSONObject answer = new JSONObject((String) handler.await().obj);
        assertEquals(2, answer.getInt("count"));
        assertEquals("曹雪芹", answer.getJSONArray("data").getJSONObject(0).getString("author"));

        Recorder foreign = new Recorder();
        // One base with a WRD field finds one record.
        DataCenter.getNCLOPACSearchData(foreign, "nlc09s", 1, "{\"WRD\":\"stone\"}", "");
        assertEquals(1, new JSONObject((String) foreign.await().obj).getInt("count"));
    }

    @Test
    public void callsOfTheSignedInUserCarryItsTokenToTheShelf() throws Exception {
        // posttoo and getToo take no token argument and read this static field instead. Changing
        // it affects every later call in the same process.
        CountryLibraryApplication.token = login("guest02", "secret02").token;
        Result added = new Result();
        // as the detail page adds a book: posttoo sends the user's token through AuthInterceptor
        OkHttpUtil.getInstance().posttoo(ServerURL.MEDAIADDBOOK, "{\"cbid\":\"b1002\",\"filetype\":\"epub\"}", added);
        assertTrue(new JSONObject(added.await().succ).getBoolean("result"));

        Result shelf = new Result();
        OkHttpUtil.getInstance().getToo(ServerURL.MEDAIGETBOOK, shelf);
        JSONObject rows = new JSONObject(shelf.await().succ);
        // guest02's shelf holds exactly the book just added.
        assertEquals(1, rows.getJSONArray("rows").length());
        assertEquals("b1002", rows.getJSONArray("rows").getJSONObject(0).getString("cbid"));

        // Clearing the token still reaches onSucc; only the body's result shows the refusal.
        CountryLibraryApplication.token = "";
        Result signedOut = new Result();
        OkHttpUtil.getInstance().getToo(ServerURL.MEDAIGETBOOK, signedOut);
        assertFalse(new JSONObject(signedOut.await().succ).optBoolean("result"));
    }

    @Test
    public void ssoTokenRefreshGivesNewTokensOnce() throws Exception {
        LoginBean bean = login("reader01", "secret01");
        Result refreshed = new Result();
        // Uses the refresh token from a fresh login.
        CheckRequestUtil.getRefashSStoken(bean.refresh_token, refreshed);
        JSONObject answer = new JSONObject(refreshed.await().succ);
        assertTrue(answer.getBoolean("result"));
        // Both the access token and the refresh token change on refresh.
        assertNotEquals(bean.ssotoken, answer.getString("access_token"));
        assertNotEquals(bean.refresh_token, answer.getString("refresh_token"));

        // the used refresh token is spent
        Result again = new Result();
        // Presenting the same refresh token a second time is refused.
        CheckRequestUtil.getRefashSStoken(bean.refresh_token, again);
        assertFalse(new JSONObject(again.await().succ).getBoolean("result"));
    }

    @Test
    public void aCollectedNewsItemIsListedUntilCancelled() throws Exception {
        String token = login("guest02", "secret02").token;
        assertTrue(result(r -> GetData.addNewsCollect(r, token, "n101")));
        assertFalse("collected twice", result(r -> GetData.addNewsCollect(r, token, "n101")));
        assertTrue(result(r -> GetData.isNewsCollect(r, token, "n101")));

        Recorder list = new Recorder();
        // 3 is the success code and 4 the failure code.
        GetData.getNewsCollectData(list, token, 3, 4);
        List<NewsCollectBean> collected = new Gson().fromJson((String) list.await().obj,
                new TypeToken<List<NewsCollectBean>>() { }.getType());
        assertEquals(1, collected.size());
        assertEquals("n101", collected.get(0).newsid);

        assertTrue(result(r -> GetData.cancleNewsCollect(r, token, "n101")));
        assertFalse(result(r -> GetData.isNewsCollect(r, token, "n101")));
    }

    @Test
    public void lecturesAreListedAndARemindIsKept() throws Exception {
        Recorder list = new Recorder();
        // Page 1 of the lecture list with empty filters.
        DataCenter.getNLCLecturePreviewListData(list, 1, "", "");
        LecturePreviewInfo info = new Gson().fromJson((String) list.await().obj, LecturePreviewInfo.class);
        assertEquals(1, info.total);
        assertEquals("l301", info.rows.get(0).trailerid);

        String token = login("reader01", "secret01").token;
        // No reminder is set before the add.
        assertFalse(result(r -> DataCenter.isTrailerRemind(r, "l301", token)));
        assertTrue(result(r -> DataCenter.addTrailerRemind(r, info.rows.get(0).title, "l301", "2026-12-20", token)));
        assertTrue(result(r -> DataCenter.isTrailerRemind(r, "l301", token)));
        // A reminder for a lecture id the server lacks is refused.
        assertFalse("no such lecture", result(r -> DataCenter.addTrailerRemind(r, "x", "l999", "2026-12-20", token)));
    }

    @Test
    public void anUploadedPictureAndTheSuggestionAreInTheUsersList() throws Exception {
        java.io.File picture = java.io.File.createTempFile("sugg", ".png");
        // A three-byte file is enough, since only its name is checked afterwards.
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});
        String[] uploaded = new String[1];
        SuggestionRequestUtil.uploadPic(picture.getPath(), new MyHandler() {
            @Override
            public void onSucc(String result) {
                uploaded[0] = new CommonResult(result).getData("picname");
            }

            @Override
            public void onFail(String result) {
                uploaded[0] = "failed: " + result;
            }
        });
        // Unlike Recorder and Result, this wait only sleeps and does not idle the main looper.
        for (int i = 0; i < 200 && uploaded[0] == null; i++) {
            Thread.sleep(25);
        }
        // On failure, uploaded[0] starts with "failed: ", and that text becomes the assertion's
        // message.
        assertTrue(uploaded[0], uploaded[0].endsWith(picture.getName()));

        MySuggestionBean sugg = new MySuggestionBean();
        sugg.username = "reader01";
        sugg.content = "希望延长开馆时间";
        sugg.picurl = uploaded[0];
        int[] status = new int[1];
        // The assertion follows with no wait, so it passes only if sendSugg has run this handler
        // before it returns.
        SuggestionRequestUtil.sendSugg(sugg, response -> String.valueOf(status[0] = response.getStatusLine().getStatusCode()));
        assertEquals(200, status[0]);

        Result list = new Result();
        OkHttpUtil.getInstance().getToo("http://app.library.example/app/suggestion/getlist?username=reader01", list);
        CommonResult answer = new CommonResult(list.await().succ);
        assertTrue(answer.isResponseSucc());
        // parseSuggList reads the "list" field that getData returns as a string.
        List<MySuggestionBean> mine = JsonParseUtil.parseSuggList(answer.getData("list"));
        assertEquals(1, mine.size());
        assertEquals("希望延长开馆时间", mine.get(0).content);
        // The stored suggestion keeps the uploaded picture's name as its picurl.
        assertEquals(uploaded[0], mine.get(0).picurl);
    }

    /** The boolean "result" of the answer a call hands to its Handler. */
    private static boolean result(java.util.function.Consumer<Handler> call) throws Exception {
        Recorder handler = new Recorder();
        call.accept(handler);
        // getBoolean throws if result is missing or not a boolean, which fails the test instead of
        // reading false.
        return new JSONObject((String) handler.await().obj).getBoolean("result");
    }

    @Test
    public void aFailedRequestReachesTheFailureCodeWithFail() throws Exception {
        Recorder handler = new Recorder();
        // An unknown route ends in the failure code 7, with GetData.FAIL as the message's obj.
        GetData.getMessageData(handler, "https://portal.example/app/no/such/route", CountryLibraryApplication.token, 3, 7);
        Message msg = handler.await();
        assertEquals(7, msg.what);
        assertEquals(GetData.FAIL, msg.obj);
    }
}
