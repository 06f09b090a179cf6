/*
 * Static entry points for opening SDK screens; each call passes its arguments unchanged to one
 * shared IIntentService instance, so the behaviour is decided by IntentServiceImpl.
 */
package com.sdk.controler;

import android.app.Activity;

import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.ety.CategoryInfoEty;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ety.SiteColumnEty;
import com.sdk.callback.RequestCallback;
import com.sdk.service.IIntentService;
import com.sdk.service.impl.IntentServiceImpl;

import java.util.List;

public class IntentController {

    /**
     * Created once during class initialization and never reassigned here, so every caller in the
     * process shares the same service object.
     */
    private static IIntentService intentService = new IntentServiceImpl();

    public static void gotoNavRelationHomeAct(Activity activity, long siteColumnEtyId, RequestCallback requestCallback) {
        intentService.gotoNavRelationHomeAct(activity, siteColumnEtyId, requestCallback);
    }

    public static void gotoDetailsAct(Activity activity, ColumnResEty resources) {
        intentService.gotoDetailsAct(activity, resources);
    }

    public static void gotoReadAct(Activity activity, ColumnResEty resources) {
        intentService.gotoReadAct(activity, resources);
    }

    public static void gotoDownloadAct(Activity activity) {
        intentService.gotoDownloadAct(activity);
    }

    /**
     * The list reference is forwarded as is, so the service receives the same list object the
     * caller holds.
     */
    public static void gotoDownloadDetailAct(Activity context, List<DownloadEty> downloadEtys) {
        intentService.gotoDownloadDetailAct(context, downloadEtys);
    }

    public static void gotoColumnMoreAct(Activity activity, SiteColumnEty siteColumnEty) {
        intentService.gotoColumnMoreAct(activity, siteColumnEty);
    }

    public static void gotoSubjectDetailsAct(Activity activity, long id, String title) {
        intentService.gotoSubjectDetailsAct(activity, id, title);
    }

    /**
     * As the client layer documents, siteColumnId picks the default channel and defaultSearchStr
     * pre-fills the search box; results come back through the callback.
     */
    public static void gotoSearchAct(Activity activity, long siteColumnId , String defaultSearchStr, RequestCallback requestCallback){
        intentService.gotoSearchAct(activity,siteColumnId,defaultSearchStr,requestCallback);
    }

    /**
     * As the client layer documents, navigation tells whether id names a category or a subject.
     */
    public static void gotoListAct(Activity activity ,long id ,String navName, int navigation){
        intentService.gotoListAct(activity,id,navName,navigation);
    }

    /**
     * siteColumnId and columnName identify the home column the list came from; categoryEty and
     * navigation are passed to the service together with them.
     */
    public static void gotoCategoryListAct(Activity activity , long siteColumnId, String columnName, List<CategoryInfoEty> categoryEty,int navigation){
        intentService.gotoCategoryListAct(activity,siteColumnId,columnName,categoryEty,navigation);
    }
}
