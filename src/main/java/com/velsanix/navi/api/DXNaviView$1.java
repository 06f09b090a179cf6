package com.velsanix.navi.api;

import androidx.fragment.app.Fragment;

import com.velsanix.map.api.DXMapViewFragmentListener;

class DXNaviView$1
    implements DXMapViewFragmentListener
{

    @Override
    public void OnActiveFragmentChanged(Fragment activeFragment)
    {
    }

    @Override
    public void onMapViewFragmentInit()
    {
        // Runs once the fragment is ready; mMap is null until this point, so getMap() returns null
        // before it.
        naviView.mMap = naviView.mMapViewFragment.getMap();
        DXNavi.getInstance().setDxMap(naviView.mMap);
        naviView.mMap.setOnMapViewInitListener(naviView);
        naviView.mMap.mOnIndoorBuildingActiveEvent.addListener(naviView);
        // Listeners are registered before loadMap so init start and success callbacks are not
        // missed.
        naviView.mMap.loadMap("");
    }

    DXNaviView$1(DXNaviView dxnaviview)
    {
        super();
        naviView = dxnaviview;
    }

    final DXNaviView naviView;
}
