/*
 * Moves one building scene through the states unknown, downloaded and init page. It downloads map
 * data on first use and reports progress and results to the scene's listener. Each call of
 * updateMapState advances at most one step. The exception is a successful download, which calls it
 * again, so a single call from the unknown state ends with an init-success callback.
 */
package com.velsanix.map.impl.unimap;

import com.velsanix.map.scene.DXIndoorMapScene;
import com.velsanix.map.scene.DXIndoorMapScene.DXOnMapDataDownloadListener;

public class DXUniMapIndoorMapScene extends DXIndoorMapScene
{
    public DXUniMapIndoorMapScene(String id)
    {
        super(id);
    }

    @Override
    protected void updateMapState(final boolean isEnterIndoor)
    {
        if (mIndoorMapSceneState == IndoorMapSceneStateUnkown)
        {
            // Each callback is passed on only when a scene listener is set, and only the success
            // callback changes the state.
            loadMapData(new DXOnMapDataDownloadListener() {
                @Override
                public void onDataLoadStateChanged(int state)
                {
                    if (mOnIndoorMapSceneListener != null)
                    {
                        mOnIndoorMapSceneListener.onDataLoadStateChanged(state);
                    }
                }

                @Override
                public void onDataLoadedFailed()
                {
                    if (mOnIndoorMapSceneListener != null)
                    {
                        mOnIndoorMapSceneListener.onDataLoadedFailed();
                    }
                }

                @Override
                public void onDataLoadedProgressUpdate(int progress)
                {
                    if (mOnIndoorMapSceneListener != null)
                    {
                        mOnIndoorMapSceneListener.onDataLoadedProgressUpdate(progress);
                    }
                }

                @Override
                public void onDataLoadedStart(DXIndoorMapScene indoorMapScene)
                {
                    if (mOnIndoorMapSceneListener != null)
                    {
                        mOnIndoorMapSceneListener.onDataLoadedStart(indoorMapScene);
                    }
                }

                @Override
                public void onDataLoadedSucceed(DXIndoorMapScene indoorMapScene)
                {
                    mIndoorMapSceneState = DXIndoorMapScene.IndoorMapSceneStateDownloaded;
                    if (mOnIndoorMapSceneListener != null)
                    {
                        mOnIndoorMapSceneListener.onDataLoadedSucceed(indoorMapScene);
                    }
                    // Re-entering with the state now downloaded moves it to init page and fires
                    // onIndoorMapSceneInitSuccess, after onDataLoadedSucceed has already been
                    // forwarded.
                    updateMapState(isEnterIndoor);
                }
            });
        }
        else if (mIndoorMapSceneState == IndoorMapSceneStateDownloaded)
        {
            mIndoorMapSceneState = IndoorMapSceneStateInitPage;
            // The state advances even when no listener is set, so a listener added later still
            // gets init success from the init-page branch.
            if (mOnIndoorMapSceneListener == null)
            {
                return;
            }
            mOnIndoorMapSceneListener.onIndoorMapSceneInitSuccess(this);
        }
        else if (mIndoorMapSceneState == IndoorMapSceneStateInitPage && mOnIndoorMapSceneListener != null)
        {
            mOnIndoorMapSceneListener.onIndoorMapSceneInitSuccess(this);
        }
    }
}
