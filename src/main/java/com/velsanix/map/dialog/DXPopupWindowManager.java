/*
 * Keeps one shared set of popup windows for the map screens and tracks the one currently showing
 * in curr. initialize must run with an activity before show can display anything, because it
 * builds the first-load, change-building and loading windows bound to that activity. show and
 * showBuildingListWin record the window they open in curr, and updateProgress and dismiss then act
 * on that window. The station list window is created on each call and cleared only by dismiss on
 * this manager.
 */
package com.velsanix.map.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.velsanix.map.api.DXSelectDialogListener;

import java.util.List;

public class DXPopupWindowManager {

    static DXPopupWindowManager mPopupWindowManager = null;

    public static int POPUP_FIRST_LOAD_BUILDING = 0;
    public static int POPUP_CHANGE_BUILDING = 1;
    public static int POPUP_LOADING = 2;

    public PopupWindow curr = null;

    DXChangeBuildingWindow mChangeBuildingWin = null;
    DXFirstLoadBuildingWindow mFirstLoadBuildingWin = null;
    DXLoadingWindow mLoadingWin = null;
    DXStationSelectWindow mBuildingListWin = null;
    Activity mActivity = null;
    Fragment mRootFragment = null;
    boolean isInit = false;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static DXPopupWindowManager getInstance() {
        if (mPopupWindowManager == null)
            mPopupWindowManager = new DXPopupWindowManager();

        return mPopupWindowManager;
    }

    public void cancelAllWindows() {
        if (mFirstLoadBuildingWin != null)
            mFirstLoadBuildingWin.dismiss();
        if (mChangeBuildingWin != null)
            mChangeBuildingWin.dismiss();
        if (mLoadingWin != null)
            mLoadingWin.dismiss();
    }

    public void dismiss() {
        if (curr != null) {
            // curr is cleared before the window closes, so any call made while it is closing finds
            // no current window.
            PopupWindow temp = curr;
            curr = null;
            temp.dismiss();
        }

        // Clearing this lets the next showBuildingListWin build a new list; while it is set, that
        // method returns early.
        mBuildingListWin = null;
    }

    public void initialize(Activity activity) {
        // The same activity keeps the windows already built. A different activity replaces all
        // three and forgets curr, but does not dismiss the old windows.
        if (mActivity == activity)
            return;

        mActivity = activity;

        mFirstLoadBuildingWin = new DXFirstLoadBuildingWindow(mActivity);
        mChangeBuildingWin = new DXChangeBuildingWindow(mActivity);
        mLoadingWin = new DXLoadingWindow(mActivity);
        curr = null;
    }

    public void show(View tv, String keyname, int gravity, int x, int y, int type) {
        // A type value other than the three constants changes nothing. If initialize never ran,
        // the chosen window is null, nothing is shown and curr becomes null.
        if (type == POPUP_FIRST_LOAD_BUILDING) {
            if (mFirstLoadBuildingWin != null) {
                mFirstLoadBuildingWin.setBuildingName(keyname);
                mFirstLoadBuildingWin.initialize();
                mFirstLoadBuildingWin.showAtLocation(tv,gravity,x,y);
            }
            curr = mFirstLoadBuildingWin;
        }
        else if (type == POPUP_CHANGE_BUILDING){
            if (mChangeBuildingWin != null) {
                mChangeBuildingWin.setBuildingName(keyname);
                mChangeBuildingWin.initialize();
                mChangeBuildingWin.showAtLocation(tv,gravity,x,y);
            }
            curr = mChangeBuildingWin;
        }
        else if (type == POPUP_LOADING) {
            if (mLoadingWin != null) {
                mLoadingWin.initialize();
                mLoadingWin.showAtLocation(tv, gravity, x, y);
            }
            curr = mLoadingWin;
        }
    }

    public void showBuildingListWin(Activity activity, Fragment fragment, List<String>items,String title,final DXSelectDialogListener listener) {
        // Only one list window at a time: while one is recorded here, further calls are ignored
        // until dismiss() on this manager clears it.
        if (mBuildingListWin != null)
            return;

        mBuildingListWin = new DXStationSelectWindow(activity, listener);
        mBuildingListWin.initialize(items, title);
        mBuildingListWin.showAtLocation(fragment.getView(), Gravity.CENTER, 0,0);

        curr = mBuildingListWin;
    }


    public void updateProgress(int progress) {
        if (curr == null)
            return;

        // Only the first-load window takes progress; for any other current window the value is
        // dropped.
        if (curr instanceof DXFirstLoadBuildingWindow) {
            ((DXFirstLoadBuildingWindow) curr).updateProgress(progress);
        }
    }
}
