/*
 * Declares the app's remote HTTP endpoints as a Retrofit interface. Retrofit generates the
 * implementation, and each returned Flowable performs its request when subscribed. Results come
 * wrapped in BaseResponse or, for most list endpoints, ArrayResponse, with the payload as the
 * generic argument. Most calls send arguments as query parameters on GET requests. Login,
 * comments, classified and own talk lists, and feedback post form-encoded fields, while the two
 * uploads post a raw JSON RequestBody. Relative paths resolve against the Retrofit base URL; paths
 * starting with a slash resolve from the host root.
 */
package cn.pelrito.memory.main.net;

import cn.pelrito.memory.main.entity.AddQuestion;
import cn.pelrito.memory.main.entity.Comment;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.entity.InterviewResponse;
import cn.pelrito.memory.main.entity.MessageItem;
import cn.pelrito.memory.main.entity.MsgCount;
import cn.pelrito.memory.main.entity.TagTalk;
import cn.pelrito.memory.main.entity.Talk;
import cn.pelrito.memory.main.entity.TalkDetail;
import cn.pelrito.memory.main.entity.TitleTalk;
import cn.pelrito.memory.main.entity.UserInfo;
import cn.pelrito.memory.main.net.response.ConfigWrraper;

import com.calvemex.common.base.net.response.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface MainApiService {

    @GET("config/city")
    Flowable<ArrayResponse<List<CommonConfig>>> getCityConfig();

    /**
     * Although it creates data, this is a GET, so user_id, token and the question text all travel
     * in the URL query string.
     */
    @GET("config/addquestion")
    Flowable<BaseResponse<AddQuestion>> addQuestion(@Query("user_id") String userId, @Query("token") String token,
                                                    @Query("question") String question, @Query("category_id") String categoryId);


    @GET("config")
    Flowable<BaseResponse<ConfigWrraper>> getCommonConfig();

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL. sign and ts are sent exactly as the caller computes them.
     */
    @GET("/user/mobilecode")
    Flowable<BaseResponse<Object>> getMobileCode(@Query("mobile") String mobile, @Query("sign") String sign, @Query("ts") String timeStamp);

    /**
     * Hits the same endpoint as getUserInfoByAppToken; the two differ only in whether the token is
     * sent as access_token or apptoken.
     */
    @GET("user/getappuserinfo")
    Flowable<BaseResponse<UserInfo>> getUserInfoBySsoToken(@Query("access_token") String token);

    @GET("user/getappuserinfo")
    Flowable<BaseResponse<UserInfo>> getUserInfoByAppToken(@Query("apptoken") String token);

    @GET("/user/updatemobile")
    Flowable<BaseResponse<Object>> updateMobile(@Query("mobile") String mobile, @Query("code") String code);

    /**
     * Each map entry becomes its own query parameter, so the caller decides which profile fields
     * are sent. A null key or value makes Retrofit reject the request.
     */
    @GET("user/updateprofile")
    Flowable<BaseResponse<Object>> updateprofile(@QueryMap HashMap<String, String> params);

    /**
     * 用户登录
     * @param account 用户名
     * @param password 密码
     * @return  用户信息
     */
    @FormUrlEncoded
    @POST("user/login")
    Flowable<BaseResponse<UserInfo>> login(@Field("username") String account, @Field("password") String password);

    @GET("talk/hot")
    Flowable<ArrayResponse<List<TitleTalk>>> loadHotTalks(@Query("page") int page);

    @GET("talk/new")
    Flowable<ArrayResponse<List<Talk>>> loadNewTalks(@Query("page") int page);

    @GET("talk/ad")
    Flowable<BaseResponse<List<Talk>>> loadHotTalkAds();

    /**
     * 获取分类故事列表
     * @param page 页号
     * @return 故事项
     */
    @GET("talk/classify")
    Flowable<ArrayResponse<List<TagTalk>>> loadClassifyList(@Query("page") int page);

    /**
     * Sends tag_id as a form field in the body and page as a query parameter on the URL. Like
     * getMobileCode, its leading slash resolves from the host root.
     */
    @FormUrlEncoded
    @POST("/talk/classifylist")
    Flowable<ArrayResponse<List<Talk>>> loadClassifyTalks(@Field("tag_id") int tagId, @Query("page") int page);

    @GET("talk/detail")
    Flowable<BaseResponse<TalkDetail>> loadTalkDetail(@Query("id") int talkId);

    @GET("talk/commentlist")
    Flowable<ArrayResponse<List<Comment>>> loadTalkComments(@Query("talk_id") int talkId, @Query("page") int page);

    /**
     * This overload adds reply_id for replies. content is marked encoded, so Retrofit does not
     * form-encode it again and the caller must pass an already encoded string.
     */
    @FormUrlEncoded
    @POST("talk/comment")
    Flowable<BaseResponse<Object>> comment(@Field("talk_id") int talkId, @Field(value = "content", encoded = true) String content,
                                           @Field("reply_id") int replyComment, @Field("is_private") boolean isPrivate);

    /**
     * Same endpoint as the overload above, but no reply_id field is sent at all.
     */
    @FormUrlEncoded
    @POST("talk/comment")
    Flowable<BaseResponse<Object>> comment(@Field("talk_id") int talkId, @Field(value = "content", encoded = true) String content, @Field("is_private") boolean isPrivate);

    @GET("talk/collect")
    Flowable<BaseResponse<Object>> collectTalk(@Query("id") int talkId, @Query("cancel") int cancel);

    @GET("talk/praise")
    Flowable<BaseResponse<Object>> praiseTalk(@Query("id") int talkId, @Query("cancel") int cancel);

    @GET("user/messagecount")
    Flowable<BaseResponse<MsgCount>> getMsgUnReadCount();

    @GET("user/messagelist")
    Flowable<ArrayResponse<List<MessageItem>>> loadMessageList(@Query("page") int page);

    @GET("user/messageread")
    Flowable<BaseResponse<Object>> readMessage(@Query("message_id") int id);

    /**
     * Unlike the other paged calls, page and pagesize are Strings, so the caller formats the
     * numbers before calling.
     */
    @GET("user/collect")
    Flowable<ArrayResponse<List<Talk>>> myCollection(@Query("page") String page, @Query("pagesize") String pagesize);

    @FormUrlEncoded
    @POST("feedback")
    Flowable<BaseResponse<Object>> feedback(@Field("name") String name,
                           @Field("content") String content,
                           @Field("contact") String contact);

    /**
     * 加载"我的"故事列表
     * @param type 路径中的id
     * @param fields 请求参数
     * @return 故事列表
     */
    @FormUrlEncoded
    @POST("talk/own/{id}")
    Flowable<ArrayResponse<List<Talk>>> loadOwnTalks(@Path("id") int type, @Query("page") int page, @FieldMap Map<String, Object> fields);

    /**
     * Returns a raw BaseResponse with no payload type, so callers get only the wrapper fields.
     */
    @GET("talk/del")
    Flowable<BaseResponse> deleteProject(@Query("talk_id") String talkId);

    @GET("talk/tag")
    Flowable<ArrayResponse<List<CommonConfig>>> getTags();

    @GET("talk/hotkeyword")
    Flowable<ArrayResponse<List<String>>> getHotWords();

    /**
     * keyword is not marked encoded, so Retrofit URL-encodes it before appending it to the query.
     */
    @GET("talk/search")
    Flowable<ArrayResponse<List<Talk>>> search(@Query("page") int page, @Query("keyword") String key);

    /**
     * 上传项目信息
     */
    @Headers({"Content-Type: application/json",
            "Accept: application/json"})//需要添加头
    @POST("talk/image")
    Flowable<BaseResponse<Map<String, Integer>>> uploadProject(@Body RequestBody body);

    @GET("user/unbind")
    Flowable<BaseResponse<Object>> unbind(@Query("type") int thirdPartyType);

    /**
     * 上传项目信息
     */
    @Headers({"Content-Type: application/json",
            "Accept: application/json"})//需要添加头
    @POST("talk/video")
    Flowable<BaseResponse<InterviewResponse>> uploadInterviewProject(@Body RequestBody body);
}
