/*
 * Hosts the map fragment inside a FrameLayout of its own and passes map start-up events on to a
 * DXNaviViewListener. init builds the container and either reuses a map fragment already
 * registered with the plugin manager or creates one and adds it, then hands the fragment to
 * DXNavi. Only a newly created fragment gets MapReadyListener. When that fragment reports init,
 * the listener takes the map, registers it with DXNavi, wires this view for init and
 * indoor-building events, and starts loading. The context must be a FragmentActivity.
 */
package com.velsanix.navi.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.velsanix.foundation.plugins.DXPluginManager;
import com.velsanix.map.api.DXIndoorBuildingInfo;
import com.velsanix.map.api.DXMap;
import com.velsanix.map.api.DXMapUpgradeInfo;
import com.velsanix.map.api.DXMapView;
import com.velsanix.map.api.DXMapViewFragment;
import com.velsanix.map.api.DXMapViewFragmentListener;
import com.velsanix.map.api.DXOnIndoorBuildingActiveListener;
import com.velsanix.map.api.DXOnMapViewInitListener;
import com.velsanix.map.core.DXBaseView;

public class DXNaviView  extends DXBaseView  implements  DXOnIndoorBuildingActiveListener, DXOnMapViewInitListener {

    //fragment
    DXMapViewFragment mMapViewFragment = null;
    //map
    DXMap mMap = null;

    /**
     * Set by each constructor by casting the context. Any other context type throws
     * ClassCastException.
     */
    FragmentActivity mActivity = null;

    FrameLayout mNaviViewLayout = null;

    DXNaviViewListener mNaviViewListener = null;

    /*
    * constructor
    * */
    public DXNaviView(Context context){
        super(context);
        mActivity = (FragmentActivity)context;
    }

    public DXNaviView(Context context, AttributeSet attrs){
        super(context,attrs);
        mActivity = (FragmentActivity)context;
    }

    public DXNaviView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mActivity = (FragmentActivity)context;
    }

    public DXMap getMap()
    {
        // Stays null until MapReadyListener receives the fragment init callback.
        return mMap;
    }

    public void init(DXNaviViewOptions options)
    {
        mNaviViewLayout = new FrameLayout(mActivity);
        //地图fragment容器的id
        mNaviViewLayout.setId(255852545);


        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(mNaviViewLayout,lp);

        // A fragment reused from the plugin manager gets no MapReadyListener, so this view does
        // not set mMap for it.
        DXMapViewFragment f = (DXMapViewFragment) DXPluginManager.getInstance().get("fragment_map_view");
        if(f == null){
             f = new DXMapViewFragment(mActivity);

            f.setMapViewFragmentListener(new MapReadyListener(this));

            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();

            transaction.add(255852545,f);

            // Allows the add to go through even after the activity has saved its state.
            transaction.commitAllowingStateLoss();
        }



        mMapViewFragment = f;

        // The fragment is passed to DXNavi whether it was reused or newly created.
        DXNavi.getInstance(mActivity).setMapViewFragment(mMapViewFragment);

    }

    @Override
    public void OnIndoorBuildingActive(DXIndoorBuildingInfo bd) {

    }


    @Override
    public void onMapInitStart(DXMapView mapView)
    {
        // The listener is optional. Events that fire before setNaviViewListener is called are
        // dropped.
        if(mNaviViewListener != null)
        {
            mNaviViewListener.onNaviViewInitStart();
        }
    }

    @Override
    public void onMapInitSuccess()
    {
        if(mNaviViewListener != null)
        {
            mNaviViewListener.onNaviViewLoaded();
        }

    }
    /**
     * Timeouts, messages, init failures and upgrades are ignored, so the listener never hears of a
     * failed start-up.
     */
    @Override
    public void onMapViewTimeOut(int iTimeOutType, String message){

    }
    @Override
    public void onMessageUpdate(String masage){

    }
    @Override
    public void onMapInitFailed(int iErrorCode, String message){

    }
    @Override
    public void onMapUpgrade(DXMapUpgradeInfo upgradeInfo) {

    }


    /*
    * public method
    * */
    public void setNaviViewListener(DXNaviViewListener listener)
    {
        mNaviViewListener = listener;
    }


    /**
     * Static nested class that holds an explicit reference to the view instead of an implicit
     * outer one.
     */
    static class MapReadyListener
        implements DXMapViewFragmentListener
    {

        @Override
        public void OnActiveFragmentChanged(Fragment activeFragment)
        {
        }

        @Override
        public void onMapViewFragmentInit()
        {
            // Relies on init having assigned mMapViewFragment. The listeners are registered before
            // loadMap so the start and success callbacks reach this view.
            naviView.mMap = naviView.mMapViewFragment.getMap();
            DXNavi.getInstance().setDxMap(naviView.mMap);
            naviView.mMap.setOnMapViewInitListener(naviView);
            naviView.mMap.mOnIndoorBuildingActiveEvent.addListener(naviView);
            naviView.mMap.loadMap("");
        }

        MapReadyListener(DXNaviView naviView)
        {
            super();
            this.naviView = naviView;
        }

        final DXNaviView naviView;
    }
}
