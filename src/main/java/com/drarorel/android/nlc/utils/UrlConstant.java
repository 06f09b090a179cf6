/*
 * Holds the server endpoint addresses as compile-time string constants, grouped by feature into
 * nested interfaces whose fields are implicitly public static final.
 */
package com.drarorel.android.nlc.utils;

public class UrlConstant {

    public static final String BASE_URL = "http://portal.library.example/app";
    public static final String SERVER_URL = "http://portal.library.example";

    public interface CrashUrl{
        /**
         * An absolute HTTPS address on its own host, independent of both base constants.
         */
        String URL_SEND_CRASH = "https://crash.service.example/mdlmngr/app/crash";
    }

    public interface UpdateUrl{
        /**
         * Built on SERVER_URL rather than BASE_URL, so it lacks the app path segment.
         */
        String URL_CHECK_UPDATE = SERVER_URL+"/apkupdate/nlc_mobile_update.xml";
    }

    public interface CardUrl{
        String URL_BIND_READERCARD = BASE_URL + "/user/bind";

        String URL_BIND_ChangeREADERCARD = BASE_URL + "/user/updateBind";

        String URL_BIND_ChangeCARD = BASE_URL + "/updatePhoneBind";
    }

    public interface LoginUrl{
        String URL_THIRD_LOGIN = BASE_URL + "/thirdlogin";

        String URL_UPDATE_PWD = BASE_URL + "/user/updpwd";
    }

    public interface Suggestion{
        String URL_UPLOAD_PIC = BASE_URL + "/upload";

        String URL_UPLOAD_SUGGESTION = BASE_URL + "/suggestion/insert";

        String URL_GET_SUGGESTION_LIST = BASE_URL + "/suggestion/getlist";
    }
}
