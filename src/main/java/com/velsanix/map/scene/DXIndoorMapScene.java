/*
 * Drives one building's indoor map scene through download, web-page set-up and display, and keeps
 * its markers and polylines in step with the web map view. updateMapState is the hub: it reads
 * mIndoorMapSceneState and either starts the download, starts page set-up, or switches the map and
 * flushes pending work. Each async success callback advances the state and calls updateMapState
 * again, so one call can walk Unknown → Downloaded → InitPage. Feature edits and queued commands
 * are held in lists until the page is ready, then commitChanges sends them.
 */
package com.velsanix.map.scene;

import android.os.Handler;
import android.os.Message;

import com.velsanix.foundation.api.DXSDK;
import com.velsanix.foundation.entity.BuildingInfo;
import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.foundation.utils.DownloadUtils;
import com.velsanix.foundation.utils.InOutDoorConfig;
import com.velsanix.foundation.utils.InOutDoorConfig.DXFloorObject;
import com.velsanix.foundation.utils.SystemConfig;
import com.velsanix.map.api.DXIndoorBuildingInfo;
import com.velsanix.map.api.DXIndoorFloorInfo;
import com.velsanix.map.api.DXMapView;
import com.velsanix.map.api.DXWebMapView;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.wkt.DXWKTMarker;
import com.velsanix.map.wkt.DXWKTPolyline;
import com.velsanix.wktinterface.DXWebView.DXOnWebViewListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONException;

public class DXIndoorMapScene extends DXSceneNode implements DXOnWebViewListener {

	/**
	 * Web view that receives every create, remove and style command; it is taken from mMapView in
	 * initialize, which must run before any command is sent.
	 */
	protected DXWebMapView mIndoorMapView = null;
	protected DXMapView mMapView = null;
	public InOutDoorConfig mInOutdoorConfig = null;
	public BuildingInfo mOriginBuildingInfo = null;
	public DXIndoorBuildingInfo mBuildingInfo = null;
	protected String mBdid;
	/**
	 * Set by either download handler on a local-load message; after that, loadMapData reports
	 * success without downloading again.
	 */
	public boolean mIsDownloaded = false;
	/**
	 * Guards initPage against a second start while a page load is pending; it is cleared on the UI
	 * thread once the page reports it has finished.
	 */
	protected boolean mIsInitializingPage = false;
	/**
	 * Set as soon as the page reports it has finished; syncSceneObject and commitChanges send
	 * nothing until it is true.
	 */
	public boolean mIsInitPage = false;
	protected DXOnWebMapViewInitPageListener mOnWebMapViewInitPageListener = null;
	public DXOnIndoorMapSceneListener mOnIndoorMapSceneListener = null;
	/**
	 * Progresses -1 (unknown) → 1 (downloaded) → 2 (page initialised); per-feature commands are
	 * only sent in state 2.
	 */
	public int mIndoorMapSceneState = IndoorMapSceneStateUnkown;
	/**
	 * When true, addFeature only records the object, so many adds can be batched before one later
	 * commitChanges.
	 */
	public boolean mIsBenchUpdate = false;
	/**
	 * Commands queued by activeMapView; they survive until the page is initialised and are then
	 * run in insertion order and cleared.
	 */
	protected ArrayList<DXCommandArgument> mCommandArray = new ArrayList<DXCommandArgument>();
	/**
	 * Objects to show; each one's isInit flag records whether its create command has already been
	 * sent.
	 */
	protected ArrayList<DXSceneObject> mSceneObjectList = new ArrayList<DXSceneObject>();
	
	public static int IndoorMapSceneStateUnkown = -1;
	public static int IndoorMapSceneStateDownloaded = 1;
	public static int IndoorMapSceneStateInitPage = 2;
	public static int IndoorMapSceneStateShow = 3;
	
	public DXIndoorMapScene(String bdid) {
		super();
		_rtti = "DXIndoorMapScene";
		this.mBdid = bdid;
		this.mInOutdoorConfig = new InOutDoorConfig();
	}
	
	/************************************************************
	 * <p>添加场景对象</p>
	 * <param name="sceneObject">场景对象</param>
	 * 
	 *************************************************************/
	public void addFeature(DXSceneObject sceneObject){
		// The object is always stored, even before the page exists, so a later sync can still
		// create it.
		this.mSceneObjectList.add(sceneObject);
		if(!this.mIsBenchUpdate)
			this.commitChanges();
	}
	
	/************************************************************
	 * <p>移除场景对象</p>
	 * <param name="sceneObject">场景对象</param>
	 * 
	 *************************************************************/
	public void removeFeature(DXSceneObject sceneObject){
		this.mSceneObjectList.remove(sceneObject);
		// Only an object that could have been created on the page gets a remove command; in any
		// other state it is simply dropped from the list.
		if(this.mIndoorMapSceneState == IndoorMapSceneStateInitPage){
			if(sceneObject instanceof DXWKTPolyline){
				this.mIndoorMapView.runCommand(((DXWKTPolyline)sceneObject).getRemoveCommand());
				// Resetting the flag means that if the same object is added again, syncSceneObject
				// sends a fresh create command.
				sceneObject.setIsInit(false);
			}else if(sceneObject instanceof DXWKTMarker){
				this.mIndoorMapView.runCommand(((DXWKTMarker)sceneObject).getRemoveCommand());
				sceneObject.setIsInit(false);
			}
		}
	}
	
	/************************************************************
	 * <p>更新场景对象</p>
	 *************************************************************/
	protected void commitChanges(){
		// Creating the objects first means that queued commands acting on them find them on the
		// page.
		this.syncSceneObject();
		if(this.mIsInitPage == false)
			return;
		for(int i=0; i<this.mCommandArray.size(); i++){
			this.mIndoorMapView.runCommand(this.mCommandArray.get(i));
		}
		this.mCommandArray.clear();
	}
	
	/************************************************************
	 * <p>同步场景对象</p>
	 *************************************************************/
	protected void syncSceneObject(){
		if(this.mIsInitPage == false)
			return;
		
		for(int i=0; i<mSceneObjectList.size(); i++){
			DXSceneObject sceneObject = mSceneObjectList.get(i);
			// Objects that already exist on the page are skipped, so repeated syncs never create
			// duplicates; types other than polyline and marker are left unflagged and skipped.
			if(sceneObject.getIsInit())continue;
			
			if(sceneObject instanceof DXWKTPolyline){
				this.mIndoorMapView.runCommand(((DXWKTPolyline)sceneObject).getCreateCommand());
				sceneObject.setIsInit(true);
			}else if(sceneObject instanceof DXWKTMarker){
				this.mIndoorMapView.runCommand(((DXWKTMarker)sceneObject).getCreateCommand());
				sceneObject.setIsInit(true);
			}
		}
	}
	
	/************************************************************
	 * <p>设置场景对象高亮显示</p>
	 *************************************************************/
	public void setFeatureHighlight(DXSceneObject sceneObject){
		// Highlight, visibility and transparency are applied at once and only in state 2; calls in
		// any other state have no effect and are not queued.
		if(this.mIndoorMapSceneState == IndoorMapSceneStateInitPage){
			if(sceneObject instanceof DXWKTPolyline){
				this.mIndoorMapView.runCommand(((DXWKTPolyline)sceneObject).getHightlightCommand());
			}else if(sceneObject instanceof DXWKTMarker){
				this.mIndoorMapView.runCommand(((DXWKTMarker)sceneObject).getHightlightCommand());
			}
		}
	}
	
	/************************************************************
	 * <p>设置场景对象可见性</p>
	 *************************************************************/
	public void setFeatureVisible(DXSceneObject sceneObject){
		if(this.mIndoorMapSceneState == IndoorMapSceneStateInitPage){
			if(sceneObject instanceof DXWKTPolyline){
				this.mIndoorMapView.runCommand(((DXWKTPolyline)sceneObject).getSetVisibleCommand());
			}else if(sceneObject instanceof DXWKTMarker){
				this.mIndoorMapView.runCommand(((DXWKTMarker)sceneObject).getSetVisibleCommand());
			}
		}
	}
	
	/************************************************************
	 * <p>设置场景对象透明度</p>
	 *************************************************************/
	public void setFeatureTransparency(DXSceneObject sceneObject){
		if(this.mIndoorMapSceneState == IndoorMapSceneStateInitPage){
			if(sceneObject instanceof DXWKTPolyline){
				this.mIndoorMapView.runCommand(((DXWKTPolyline)sceneObject).getSetTransparencyCommand());
			}else if(sceneObject instanceof DXWKTMarker){
				this.mIndoorMapView.runCommand(((DXWKTMarker)sceneObject).getSetVisibleCommand());
			}
		}
	}
	
	/************************************************************
	 * <p>解析离线包中配置文件</p>
	 *  <param name="path">配置文件路径</param>
	 *************************************************************/
	protected void parseInOutDoorConfig(String path) {
		try {
			// Both files are read from the package folder under the app root, e.g. root "/data/x/"
			// plus path "b1" gives "/data/x/b1/io_navi.json"; a parse failure leaves mBuildingInfo
			// unchanged.
			this.mInOutdoorConfig.parse(AppConfig.getInstance().mRootPath + path + "/io_navi.json");
			this.mInOutdoorConfig.parseSceneJson(AppConfig.getInstance().mRootPath + path + "/scene.json");
			
			DXIndoorBuildingInfo buildingInfo = new DXIndoorBuildingInfo();
			buildingInfo.bdid = this.mInOutdoorConfig.mBdid;
			buildingInfo.cnName = this.mInOutdoorConfig.mName;
			buildingInfo.activeFloorId = this.mInOutdoorConfig.mStartFloorId;
			buildingInfo.hasIndoorScene = this.mInOutdoorConfig.mEnableIndoorMap;
			buildingInfo.hasOutdoorScene = this.mInOutdoorConfig.mEnableOutdoor;
			
			// One floor entry is built per map key; the map's iteration order is not relied on,
			// because the list is sorted below.
			Iterator<?> it = this.mInOutdoorConfig.mFloorObjectMap.keySet().iterator();
			while(it.hasNext()){
				DXFloorObject floor = this.mInOutdoorConfig.mFloorObjectMap.get(it.next());
				DXIndoorFloorInfo floorInfo = new DXIndoorFloorInfo();
				floorInfo.floorId = floor.floorID;
				floorInfo.floorIndex = Integer.valueOf(floor.floorIndex);
				floorInfo.floorName = floor.floorName;
				buildingInfo.floorList.add(floorInfo);
			}
			
			//按照楼层序号升序排序
			Collections.sort(buildingInfo.floorList, new Comparator() { 
				// Ascending by floorIndex, e.g. indexes 3, -1, 1 end up ordered -1, 1, 3; equal
				// indexes compare as 0.
				public int compare(Object left, Object right) {  
					if((((DXIndoorFloorInfo)left).floorIndex > ((DXIndoorFloorInfo)right).floorIndex))  
						return 1;
					else if((((DXIndoorFloorInfo)left).floorIndex < ((DXIndoorFloorInfo)right).floorIndex))
						return -1;
					else return 0;
				}  
			});
			// Published only after the whole list is built and sorted, so readers never see a
			// half-filled building.
			this.mBuildingInfo = buildingInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/************************************************************
	 * <p>获取建筑物id</p>
	 *************************************************************/
	public String getBdid(){
		return this.mBdid;
	}
	
	public void setIndoorMapSceneState(int state){
		this.mIndoorMapSceneState = state;
	}
	
	/************************************************************
	 * <p>更新建筑物（室内地图）状态</p>
	 *************************************************************/
	protected void updateMapState(){
		 // Defaults to entering indoor, so the chain runs all the way to switching the map.
		 updateMapState(true);
	}
	
	/************************************************************
	 * <p>更新建筑物（室内地图）状态</p>
	 * <param>isEnterIndoor 是否进入室内</param>
	 *************************************************************/
	protected void updateMapState(final boolean isEnterIndoor){
		
		// From the unknown state this only loads data; on success the state becomes downloaded and
		// the method calls itself again, carrying the same isEnterIndoor flag.
		if(this.mIndoorMapSceneState == IndoorMapSceneStateUnkown){
			this.loadMapData(new DXOnMapDataDownloadListener() {
				public void onDataLoadedStart(DXIndoorMapScene scene) {
					if(mOnIndoorMapSceneListener != null){
						mOnIndoorMapSceneListener.onDataLoadedStart(scene);
					}
				}

				public void onDataLoadedSucceed(DXIndoorMapScene scene) {
					mIndoorMapSceneState = IndoorMapSceneStateDownloaded;
					if(mOnIndoorMapSceneListener != null){
						mOnIndoorMapSceneListener.onDataLoadedSucceed(scene);
						mOnIndoorMapSceneListener.onIndoorMapSceneSceneLoaded(scene);
					}
					
					updateMapState(isEnterIndoor);
				}

				public void onDataLoadedFailed() {
					if(mOnIndoorMapSceneListener != null){
						mOnIndoorMapSceneListener.onDataLoadedFailed();
					}
				}

				public void onDataLoadedProgressUpdate(int value) {
					if(mOnIndoorMapSceneListener != null){
						mOnIndoorMapSceneListener.onDataLoadedProgressUpdate(value);
					}
				}

				public void onDataLoadStateChanged(int state) {
					if(mOnIndoorMapSceneListener != null){
						mOnIndoorMapSceneListener.onDataLoadStateChanged(state);
					}
				}
			});
		}
		else if(this.mIndoorMapSceneState == IndoorMapSceneStateDownloaded){
			// loadData passes false, so its chain stops here, after the download, without creating
			// the page.
			if(isEnterIndoor == false)
				return;
			
			// The success callback moves to state 2 and re-enters this method, which then switches
			// the map and commits changes.
			this.initPage(new DXOnWebMapViewInitPageListener() {
				public void onIndoorMapSceneInitFailed(String msg) {
					if(mOnIndoorMapSceneListener != null){
						mOnIndoorMapSceneListener.onIndoorMapSceneInitFailed(msg);
					}
				}

				public void onIndoorMapSceneInitSuccess(DXIndoorMapScene scene) {
					mIndoorMapSceneState = IndoorMapSceneStateInitPage;
					if(mOnIndoorMapSceneListener != null){
						mOnIndoorMapSceneListener.onIndoorMapSceneInitSuccess(scene);
					}
					
					updateMapState(isEnterIndoor);
				}

				public void onIndoorMapSceneInitStart(DXIndoorMapScene scene) {
					if(mOnIndoorMapSceneListener != null){
						mOnIndoorMapSceneListener.onIndoorMapSceneInitStart(scene);
					}
				}
			});
		}
		else if(this.mIndoorMapSceneState == IndoorMapSceneStateInitPage){
			// The scene-changed callback fires only when switchMap returns true, but pending
			// changes are committed either way.
			if(this.mMapView.switchMap(this.getBdid())){
				if(this.mOnIndoorMapSceneListener != null){
					this.mOnIndoorMapSceneListener.onIndoorMapSceneChanged(this);
				}
			}
			
			this.commitChanges();
		}
	}
	
	/************************************************************
	 * <p>初始化建筑物（室内地图）场景</p>
	 *  <param name="mapView">mapView</param>
	 *************************************************************/
	@Override
	public void initialize(DXMapView mapView) {
		this.mMapView = mapView;
		this.mIndoorMapView = this.mMapView.getIndoorMapView();
	}
	
	/************************************************************
	 * <p>加载场景数据</p>
	 *************************************************************/
	public void loadData() {
		// If the data is already present, the loaded callbacks are fired again for this caller
		// before updateMapState(false), which in this state returns at once.
		if(this.mIndoorMapSceneState == IndoorMapSceneStateDownloaded){
			if(mOnIndoorMapSceneListener != null){
				mOnIndoorMapSceneListener.onDataLoadedSucceed(this);
				mOnIndoorMapSceneListener.onIndoorMapSceneSceneLoaded(this);
			}
		}
		
		this.updateMapState(false);
	}
	
	/************************************************************
	 * <p>激活室内地图视图</p>
	 *************************************************************/
	public void activeMapView(DXCommandArgument funcArg){
		// The command waits in the queue until commitChanges runs in state 2, which can be after a
		// download and page set-up.
		if(funcArg != null)
			this.mCommandArray.add(funcArg);
		
		if(this.mIndoorMapSceneState == IndoorMapSceneStateDownloaded){
			if(mOnIndoorMapSceneListener != null){
				mOnIndoorMapSceneListener.onDataLoadedSucceed(this);
				mOnIndoorMapSceneListener.onIndoorMapSceneSceneLoaded(this);
			}
		}
		
		// Unlike loadData, this goes on to page set-up and map switching.
		this.updateMapState();
	}
	
	/************************************************************
	 * <p>设置场景监听器</p>
	 *************************************************************/
	public void setOnIndoorMapSceneListener(DXOnIndoorMapSceneListener listener){
		this.mOnIndoorMapSceneListener = listener;
	}
	
	/************************************************************
	 * <p>加载地图数据</p>
	 * <param>listener 监听器</param>
	 *************************************************************/
	protected void loadMapData(DXOnMapDataDownloadListener listener){
		if(this.mIsDownloaded == false){
			this.downloadMapData(listener);
		}
		else{
			// In the downloaded case success is reported synchronously, so the caller's success
			// handler, and the state change it makes, run before this method returns.
			if(listener != null){
				listener.onDataLoadedSucceed(this);
				listener.onDataLoadStateChanged(SystemConfig.DATA_LOAD_FROM_LOCAL);
			}
		}
	}
	
	/************************************************************
	 * <p>下载地图数据</p>
	 * <param>listener 监听地图下载</param>
	 *************************************************************/
	protected void downloadMapData(final DXOnMapDataDownloadListener listener){
		// These are read once, when the download starts, so later token changes do not affect this
		// request.
		final String token = SystemConfig.getInstance().getUserToken();
		final String BDID = this.getBdid();
		
		// listener is used without a null check here, so this path needs a non-null listener.
		listener.onDataLoadedStart(this);
		// The anonymous Handler is bound to the calling thread's Looper, so this method must run
		// on a thread that has one, and the callbacks are delivered on that thread.
		DownloadUtils.updateMapData(new Handler(){
			public void handleMessage(Message msg) {
				if(msg.what == SystemConfig.DATA_LOAD_FROM_LOCAL){
					mIsDownloaded = true;
					// The package's configuration gives the building info and its start floor.
					parseInOutDoorConfig(mOriginBuildingInfo.getPath());
					listener.onDataLoadedSucceed(DXIndoorMapScene.this);
					listener.onDataLoadStateChanged(msg.what);
				}
				else if(msg.what == SystemConfig.DATA_UPDATE_PROGRESS_CHANGED){
					// Progress messages carry an Integer in obj; the cast assumes it.
					listener.onDataLoadedProgressUpdate((Integer)msg.obj);
				}
				else if(msg.what == SystemConfig.DATA_NOT_EXIST){
					listener.onDataLoadedFailed();
				}
				else{
					// Any other message code is passed on unchanged as a load-state change.
					listener.onDataLoadStateChanged(msg.what);
				}
				
			}
		}, BDID, token);
		
	}
	
	/************************************************************
	 * <p>下载地图数据，不解析</p>
	 * <param>listener 监听地图下载</param>
	 *************************************************************/
	protected void downloadMapNotParse(final DXOnMapDataDownloadListener listener){
		// Same download flow as downloadMapData, but it skips config parsing, so mBuildingInfo is
		// not built, and it sends no state-change callback on success.
		String token = SystemConfig.getInstance().getUserToken();
		String BDID = this.getBdid();
		
		listener.onDataLoadedStart(this);
		DownloadUtils.updateMapData(new Handler(){
			public void handleMessage(Message msg) {
				if(msg.what == SystemConfig.DATA_LOAD_FROM_LOCAL){
					mIsDownloaded = true;
					listener.onDataLoadedSucceed(DXIndoorMapScene.this);
				}
				else if(msg.what == SystemConfig.DATA_UPDATE_PROGRESS_CHANGED){
					listener.onDataLoadedProgressUpdate((Integer)msg.obj);
				}
				else if(msg.what == SystemConfig.DATA_NOT_EXIST){
					listener.onDataLoadedFailed();
				}
				else{
					listener.onDataLoadStateChanged(msg.what);
				}
			}
		}, BDID, token);
	}
	
	/************************************************************
	 * <p>初始化WebMapView页面</p>
	 * 
	 * <param name="listener">监听器</param>
	 *************************************************************/
	protected void initPage(DXOnWebMapViewInitPageListener listener){
		// A call made while a load is pending is dropped, together with its listener; only the
		// first listener receives the success callback.
		if(this.mIsInitializingPage)return;
		this.mIsInitializingPage = true;
		this.mOnWebMapViewInitPageListener = listener;
		this.mIndoorMapView.setDXOnWebViewListener(this);
		this.mIndoorMapView.setToken(DXSDK.getToken());
		this.mIndoorMapView.setBDID(this.getBdid());
		// The view is reset and given the new token and building id before the initPage command is
		// run, so the page loads this building.
		this.mIndoorMapView.unloadViewNoDestory();
		final DXCommandArgument initCmd = DXCommandArgument.createWithFuncName("initPage");
		this.mIndoorMapView.runCommand(initCmd);
	}
	
	public void onWebViewCreated() {
	}
	
	public void onPageInitFinished(String url) {
		// The flag is set on the calling thread right away; the listener, and with it the state
		// change and commit, runs later on the UI thread.
		this.mIsInitPage = true;
		mMapView.getMap().runOnUiThread(new Runnable() {
			public void run() {
				// Cleared only on success; nothing shown here clears it otherwise, so further
				// initPage calls return early until a page has finished.
				mIsInitializingPage = false;
				if(mOnWebMapViewInitPageListener != null){
					mOnWebMapViewInitPageListener.onIndoorMapSceneInitSuccess(DXIndoorMapScene.this);
				}
			}
		});
	}
	
	public void onReceiveCommand(DXCommandArgument cmdarg) {
	}
	
	/**
	 * WebMapView初始化页面监听接口
	 */
	interface DXOnWebMapViewInitPageListener{
		public void onIndoorMapSceneInitSuccess(DXIndoorMapScene scene);
		public void onIndoorMapSceneInitFailed(String msg);
		public void onIndoorMapSceneInitStart(DXIndoorMapScene scene);
	}
	
	/**
	 * 地图数据加载接口
	 */
	public interface DXOnMapDataDownloadListener{
		public void onDataLoadedStart(DXIndoorMapScene scene);
		public void onDataLoadedSucceed(DXIndoorMapScene scene);
		public void onDataLoadedFailed();
		public void onDataLoadedProgressUpdate(int value);
		public void onDataLoadStateChanged(int state);
	}
	
	/**
	 * 室内建筑物（室内地图）监听
	 */
	public interface DXOnIndoorMapSceneListener{
		public void onDataLoadedStart(DXIndoorMapScene scene);
		public void onDataLoadedSucceed(DXIndoorMapScene scene);
		public void onDataLoadedFailed();
		public void onDataLoadedProgressUpdate(int value);
		public void onDataLoadStateChanged(int state);
		public void onIndoorMapSceneInitSuccess(DXIndoorMapScene scene);
		public void onIndoorMapSceneInitFailed(String msg);
		public void onIndoorMapSceneInitStart(DXIndoorMapScene scene);
		public void onIndoorMapSceneChanged(DXIndoorMapScene scene);
		public void onIndoorMapSceneSceneLoaded(DXIndoorMapScene scene);
	}
}
