/*
 * Hosts a map view with a stack of UI fragments layered above it. onCreateView builds a root frame
 * holding a map layer and a UI layer, creates the map view either from a plugin factory or by the
 * configured map type, and pushes an optional splash fragment. Screens are shown through
 * presentViewController, which hides or removes the current top, adds or shows the new one in the
 * UI layer, and commits one shared pending transaction. forcePopViewController and goBack pop the
 * stack and present the new top again. beginUpdateTransaction and endUpdateTransaction bracket a
 * batch so that commits and change notifications wait until the batch ends, and a string-keyed map
 * caches controllers for reuse.
 */
package com.velsanix.map.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.velsanix.foundation.enums.DXMapViewType;
import com.velsanix.foundation.plugins.DXPluginManager;
import com.velsanix.foundation.plugins.IDXPluginBase;
import com.velsanix.foundation.utils.SystemConfig;
import com.velsanix.map.core.DXViewControllerFactory;
import com.velsanix.map.core.DXViewControllerFactoryManager;
import com.velsanix.map.core.DXViewFactory;
import com.velsanix.map.fragment.DXBaseViewController;
import com.velsanix.map.fragment.DXWebViewController;
import com.velsanix.map.interfaces.DXCallbackListener;
import com.velsanix.map.interfaces.DXCommandArgument;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DXMapViewFragment extends Fragment  implements IDXPluginBase, DXOnMapViewInitListener
{
    private FrameLayout mRootView = null;
    private FrameLayout mMapViewLayout = null;
    private FrameLayout mUIView = null;

    public FragmentActivity mActivity = null;

    private DXMapView mMapView = null;

    /**
     * Static, so every instance shares one pending transaction. getCurrentTransaction creates it
     * lazily, and each successful commit sets it back to null so the next change starts a fresh
     * one.
     */
    private static FragmentTransaction mFragmentTransaction = null;
    /**
     * Stack of presented fragments with the top at the end. mCurUIFragment is normally its last
     * element and becomes null when a pop empties it.
     */
    private List<Fragment> mFragmenStack = new ArrayList<Fragment>();

    ///DXWebViewController缓存map，用于二次打开webViewcontroller时重用该实例
    public HashMap<String,Fragment> mCachedViewControllerMap = new HashMap<String,Fragment>();

    private DXViewControllerFactoryManager mViewControllerFactoryManager = null;

    /**
     * Static, so a splash set once is added by every instance's onCreateView under the tag
     * "SplashView".
     */
    private static Fragment mSplashFragment = null;
    DXMapViewFragmentListener mMapViewFragmentListener = null;

    public interface OnAttachListener{
        public void onAttach(Context act);
        public void onDetach();
    }

    /**
     * Leaves mActivity null; getMap fills it from the host activity on first use.
     */
    public DXMapViewFragment()
    {
        mViewControllerFactoryManager = new DXViewControllerFactoryManager();
    }

    /**
     * The context must be a FragmentActivity, or the cast throws ClassCastException.
     */
    public DXMapViewFragment(Context context){
        mActivity = (FragmentActivity)context;
        mViewControllerFactoryManager = new DXViewControllerFactoryManager();
    }

    /**
     * Needs mMapViewLayout from onCreateView, so it may only run after the view layers exist; the
     * map view fills the whole map layer.
     */
    private void setMapView(DXMapView mapvView){
        mMapView = mapvView;
        FrameLayout.LayoutParams lParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mMapViewLayout.addView((View)mapvView,lParam);
    }

    /**
     * Looks up the factory for ckey and hands it the arguments, using a fresh empty
     * DXCommandArgument when args is null, so the factory never sees null. It then creates the
     * controller and presents it, hiding the current top. Returns null when no factory is
     * registered or the factory yields nothing.
     */
    public Fragment activeViewControl(String ckey, DXCommandArgument args)
    {
        DXViewControllerFactory factory = mViewControllerFactoryManager.getFactory(ckey);
        if(factory==null){
            return null;
        }

        if(args == null){
            factory.mCommandArgument = new DXCommandArgument();
        }else {
            factory.mCommandArgument = args;
        }
        Fragment controller = factory.createInstance();
        if(controller == null){
            return null;
        }

        presentViewController(controller);
        return controller;
    }

    /**
     * Sets the batch flag, so commitAllowingStateLossTransaction, commitTransaction and
     * notifyActiveFragmentChanged return early. Callers stage their changes on the returned
     * transaction until endUpdateTransaction.
     */
    public FragmentTransaction beginUpdateTransaction(){
        mIsBentchCommand = true;
        mFragmentTransaction = getCurrentTransaction();
        return mFragmentTransaction;
    }

    /**
     * Unloads each cached web controller without destroying it and keeps its cache entry only when
     * mRemainView is set; other cached fragments are left alone. Keys are gathered first and
     * removed after the loop because removing from a HashMap while iterating its keySet throws
     * ConcurrentModificationException.
     */
    public void clearCachedViewControllerBatch()
    {
        android.util.Log.e("DXMapViewController", "clearCachedViewControllerBatch");

        List<String> cachedKeyList = new  ArrayList<String>();
        try {
            for(String cacheKey : mCachedViewControllerMap.keySet()){
                Fragment fragment = mCachedViewControllerMap.get(cacheKey);
                if(fragment  ==  null ){
                    continue;
                }

                if(fragment instanceof DXWebViewController ){
                    DXWebViewController cachedWebViewController = (DXWebViewController)fragment;
                    cachedWebViewController.unloadFromFragmentNoDestory();
                    if(!cachedWebViewController.mRemainView){
                        cachedKeyList.add(cacheKey);
                    }
                }else if(fragment instanceof DXBaseViewController){
                }
            }
            for(int idx =0; idx<cachedKeyList.size(); idx++){
                removeCachedViewController(cachedKeyList.get(idx));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Detaches cached controllers from the stack and the child fragment manager. A web controller
     * with forcePop and mRemainView is unloaded but stays in the layout and the cache. Every other
     * web controller is removed from the stack, the fragment manager and the cache. Base
     * controllers leave the stack and the manager but keep their cache entry. Each removal commits
     * its own transaction and is skipped while the activity is null, finishing or destroyed.
     */
    public void clearCachedViewControllerFromLayout(boolean forcePop)
    {
        android.util.Log.e("DXMapViewController", "clearCachedViewControllerFromLayout");
        try {
            List<String> cachedKeyList = new  ArrayList<String>();
            for(String cacheKey : mCachedViewControllerMap.keySet()){
                Fragment fragment = mCachedViewControllerMap.get(cacheKey);
                if(fragment  ==  null ){
                    continue;
                }

                if(fragment instanceof DXWebViewController ){
                    DXWebViewController cachedWebViewController = (DXWebViewController)fragment;
                    cachedWebViewController.unloadFromFragment(forcePop);
                    if(forcePop && cachedWebViewController.mRemainView ){
                        ;
                    }else {
                        cachedKeyList.add(cacheKey);

                        removeFromFragmentArray(cachedWebViewController);
                        if(mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                            FragmentTransaction transaction = getChildFragmentManager().beginTransaction().remove(cachedWebViewController);
                            transaction.commit();
                        }
                    }
                }else if(fragment instanceof DXBaseViewController){
                    removeFromFragmentArray(fragment);
                    if(mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction().remove(fragment);
                        transaction.commit();
                    }
                }

            }
            for(int idx =0; idx<cachedKeyList.size(); idx++){
                removeCachedViewController(cachedKeyList.get(idx));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void clearFactoryCache(boolean forcePop) {
        clearCachedViewControllerFromLayout(forcePop);
    }

    protected void clearTransaction(){
        mFragmentTransaction = null;
    }

    /**
     * Does nothing during a batch or when nothing is pending. When mActivity is not running, the
     * transaction stays pending and the next commit carries it along.
     */
    public void commitAllowingStateLossTransaction(){
        if(mIsBentchCommand){
            return;
        }
        if(mFragmentTransaction == null){
            return;
        }
        try{
            if(isActivityRunning()){
                mFragmentTransaction.commitAllowingStateLoss();
                mFragmentTransaction = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Checks the host from getActivity rather than mActivity and uses a plain commit. A plain
     * commit throws IllegalStateException once state is saved; the exception is caught here and
     * the transaction stays pending.
     */
    protected void commitTransaction(){
        if(mIsBentchCommand){
            return;
        }
        if(mFragmentTransaction == null){
            return;
        }
        try{
            FragmentActivity act = getActivity();
            if(act == null){
                return;
            }
            if(act !=null){
                boolean isFinishing = act.isFinishing();
                boolean isDestroyed = act.isDestroyed();
                if(isFinishing  ||isDestroyed){
                    return;
                }
            }


            if(mFragmentTransaction != null ){
                mFragmentTransaction.commit();
                mFragmentTransaction = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected boolean mIsBentchCommand = false;
    /**
     * Clears the flag before committing, because both the commit and the notification return early
     * while it is set. Staged changes then land at once and the listener sees only the final top.
     */
    public  void endUpdateTransaction(){
        mIsBentchCommand = false;
        commitAllowingStateLossTransaction();
        notifyActiveFragmentChanged();
    }

    /**
     * Garbage collection leaves view cleanup to the fragment lifecycle.
     */
    public void finalize(){
        try {
            super.finalize();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    /**
     * presentViewController tags DXBaseViewController instances with their mViewName and other
     * fragments with "", so only view controllers are found by name here.
     */
    public Fragment findFragmentByType(String viewName){
        return getChildFragmentManager().findFragmentByTag(viewName);
    }

    /**
     * Pops the top entry. A DXBaseViewController without mRemainView gets onRemoveFromParent and
     * is removed in its own transaction while the activity runs; any other fragment stays
     * attached. The popped fragment is still mCurUIFragment, so presenting the new top hides it
     * and shows that top in one transaction. Example: stack [A,B,C] pops C, shows B and returns B,
     * while [A] becomes empty and returns null with no change notification.
     */
    public Fragment forcePopViewController(){
        try{
            if(mFragmenStack.size() > 0 ){
                Fragment item = mFragmenStack.remove(mFragmenStack.size() - 1);
                if(mFragmenStack.isEmpty()){
                    mCurUIFragment = null;
                }
                if(item instanceof DXBaseViewController && !((DXBaseViewController)item).mRemainView ){
                    if(mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed())
                    {
                        ((DXBaseViewController)item).onRemoveFromParent();
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction().remove(item);
                        transaction.commitAllowingStateLoss();
                    }
                }
            }
            Fragment newTop = null;
            if(mFragmenStack.size() >0){
                newTop = mFragmenStack.get(mFragmenStack.size() - 1);
            }
            if(newTop != null)
            {
                presentViewController(newTop);
            }
        }catch (Exception e ){
            e.printStackTrace();
        }
        return this.mCurUIFragment;
    }

    public Fragment getCachedViewController(String filePath) {
        Fragment fragment = null;
        if(mCachedViewControllerMap.containsKey(filePath)){
            fragment = mCachedViewControllerMap.get(filePath);
        }
        return fragment;
    }

    protected Fragment mCurUIFragment = null;
    public Fragment getCurrentFragment() {
        return mCurUIFragment;
    }

    /**
     * Reuses the pending transaction until a commit clears it. It returns null if beginTransaction
     * throws, which presentViewController checks.
     */
    public FragmentTransaction getCurrentTransaction() {
        if(mFragmentTransaction == null){
            try{
                mFragmentTransaction = getChildFragmentManager().beginTransaction();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return mFragmentTransaction;
    }

    /**
     * Depends on onCreateView having created mMapView; after onDestroyView the field is null.
     */
    public DXMap getMap()
    {
        if(mActivity == null){
            setContext(getActivity());
        }
        return mMapView.getMap();
    }

    public DXMapView getMapView()
    {
        return mMapView;
    }

    @Override
    public String getPluginName() {
        return "MapViewFragment";
    }

    public DXViewControllerFactoryManager getViewControllerFactoryManager() {
        return mViewControllerFactoryManager;
    }

    /**
     * With an empty stack it only reports pageCount 0. For a DXBaseViewController top, a call from
     * JS or a controller without isAsyncGoback pops at once, closes the view and reports the
     * remaining count. Otherwise the controller's own goBack, the animated overload when bAnimated
     * is set, pops in its callback and reports the count taken before the pop. Example: with 3
     * pages the direct path reports 2 and the delegated path reports 3. Any other top type does
     * nothing and never calls back.
     */
    public void goBack(boolean fromJs, boolean bAnimated, DXCallbackListener callback){
        final int pageCount =  mFragmenStack.size();
        if(pageCount ==0 ){
            if(callback != null){
                DXCommandArgument dxCommandArgument = new DXCommandArgument();
                dxCommandArgument.setParam("pageCount",pageCount);

                callback.run(dxCommandArgument);
            }
            return;
        }

        Fragment currentFragment = mFragmenStack.get(pageCount- 1);

        if(currentFragment instanceof DXBaseViewController ){
            final DXBaseViewController baseFragment = (DXBaseViewController)currentFragment;
            if(fromJs ||!baseFragment.isAsyncGoback ) {
                forcePopViewController();
                baseFragment.onViewClose();
                if(callback != null){
                    DXCommandArgument dxCommandArgument = new DXCommandArgument();
                    dxCommandArgument.setParam("pageCount",mFragmenStack.size());
                    callback.run(dxCommandArgument);
                }
            }else{
                if(bAnimated){
                    baseFragment.goBack(bAnimated,new DXCallbackListener() {
                        @Override
                        public void run(DXCommandArgument commandArgument) {
                            forcePopViewController();
                            if(callback != null){
                                DXCommandArgument dxCommandArgument = new DXCommandArgument();
                                dxCommandArgument.setParam("pageCount",pageCount);
                                callback.run(dxCommandArgument);
                            }
                        }
                    });
                }else{
                    baseFragment.goBack(new DXCallbackListener() {
                        @Override
                        public void run(DXCommandArgument commandArgument) {
                            forcePopViewController();
                            if(callback != null){
                                DXCommandArgument dxCommandArgument = new DXCommandArgument();
                                dxCommandArgument.setParam("pageCount",pageCount);
                                callback.run(dxCommandArgument);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Commits at once, ignoring the batch flag, so anything else staged in the shared transaction
     * is committed too; clearing the field makes later changes start a new transaction.
     */
    public void hideSplashFragment(){
        FragmentTransaction trans = getCurrentTransaction();
        trans.hide(this.mSplashFragment);
        trans.commitAllowingStateLoss();
        mFragmentTransaction = null;
    }

    /**
     * A null activity counts as not running, so commits wait until setContext or getMap supplies
     * one.
     */
    public boolean isActivityRunning(){
        boolean isFinishing = mActivity !=null ?mActivity.isFinishing():true;
        boolean isDestroyed = mActivity !=null ?mActivity.isDestroyed():true;
        return (!isFinishing && !isDestroyed);
    }

    /**
     * Suppressed during a batch; endUpdateTransaction sends the single notification afterwards.
     */
    protected void notifyActiveFragmentChanged(){
        if(mIsBentchCommand)
        {
            return;
        }
        if(mMapViewFragmentListener != null){
            mMapViewFragmentListener.OnActiveFragmentChanged(mCurUIFragment);
        }
    }

    OnAttachListener mOnAttachListener = null;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if(mOnAttachListener != null){
            mOnAttachListener.onAttach(context);
        }

        // Adds the map view again on reattach. This requires the layouts from an earlier
        // onCreateView. onDestroyView drops the map view it destroys, so a fragment added again
        // gets a new one from onCreateView.
        if(mMapView != null){
            setMapView(mMapView);
        }
    }


    /**
     * Adds the map layer before the UI layer, so fragments placed in mUIView draw above the map.
     * The fixed ids let fragment transactions target these containers by id.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity activity = getActivity();

        mRootView = new FrameLayout(activity);
        mRootView.setId(0x0ff00000);
        mRootView.setBackgroundColor(Color.parseColor("#FF0000"));
        {
            //add mapview
            mMapViewLayout = new FrameLayout(activity);
            mMapViewLayout.setId(0x0f200001);
            FrameLayout.LayoutParams lParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mRootView.addView(mMapViewLayout,lParam);

            //add ui view
            mUIView = new FrameLayout(activity);
            mUIView.setId(0x0f200002);
            lParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mRootView.addView(mUIView,lParam);
        }

        // 一.mapview
        {
            // A registered "factory_view_map" plugin takes priority. It gets the activity as
            // context before createInstance, and its result must be a DXMapView or the cast
            // throws.
            DXViewFactory dxViewFactory = (DXViewFactory) DXPluginManager.getInstance().get("factory_view_map");
            if(dxViewFactory!=null){
                dxViewFactory.mContext = activity;
                DXMapView mapView = (DXMapView)dxViewFactory.createInstance();
                this.setMapView(mapView);
            }else{
                ///不采用插件，作为库的一部分
                if (SystemConfig.getInstance().getMapViewType() == DXMapViewType.DualMap)
                {
                    this.setMapView(new DXDualMapView(activity));

                } else
                {
                    this.setMapView(new DXUniMapView(activity));

                }
            }
        }

        // Drops any pending transaction and stack from an earlier view, so the new view starts
        // empty.
        clearTransaction();

        mFragmenStack.clear();

        // Activity.runOnUiThread runs the action immediately when called on the UI thread, so the
        // listener normally fires here, before the splash is added.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mMapViewFragmentListener != null){
                    mMapViewFragmentListener.onMapViewFragmentInit();
                }
            }
        });

        // The splash goes into the root container rather than the UI layer. It becomes the current
        // fragment and the first stack entry, committed with a plain commit.
        FragmentTransaction trans = getCurrentTransaction();
        if(mSplashFragment !=null && trans !=null) {
            trans.add(mRootView.getId(), mSplashFragment,"SplashView");
            mCurUIFragment =mSplashFragment;
            commitTransaction();
            mFragmenStack.add(mCurUIFragment);
        }

        return mRootView;
    }

    @Override
    public void onDestroy() {
        mCachedViewControllerMap.clear();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Log.d("NativeToJsMessageQueue:", "onDestroyView");
        // Destroys the map view and drops the reference, so onAttach does not add a destroyed view
        // back; the stack and cache are cleared along with the view.
        mFragmenStack.clear();
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroyView();
        mCachedViewControllerMap.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(mOnAttachListener != null){
            mOnAttachListener.onDetach();
        }
    }

    /**
     * The map init callbacks from DXOnMapViewInitListener are accepted but ignored here.
     */
    @Override
    public void onMapInitFailed(int errorCode, String errorMsg) {

    }

    @Override
    public void onMapInitStart(DXMapView mapview) {

    }

    @Override
    public void onMapInitSuccess() {

    }

    @Override
    public void onMapUpgrade(DXMapUpgradeInfo dxMapUpgradeInfo) {

    }

    @Override
    public void onMapViewTimeOut(int requestType, String requestMsg) {

    }

    @Override
    public void onMessageUpdate(String message) {

    }

    /**
     * Hides the current top rather than removing it.
     */
    public void presentViewController(Fragment controller) {
        presentViewController(controller,false );
    }
    /**
     * Does nothing for null or for the controller already current. An existing top is hidden by
     * default. With remainOldFragment, it is hidden only if it is a DXBaseViewController with
     * mRemainView, and otherwise removed from the manager and the stack. A controller already in
     * the stack is shown without being moved, while a new one is pushed and added to the UI layer.
     * Example: [A] plus B gives [A,B] with A hidden, and with remainOldFragment and A not kept, it
     * gives [B].
     */
    public void presentViewController(Fragment controller, boolean remainOldFragment) {
        if((controller == null)){
            Log.d("presentFragment","fragment is null.");
            return;
        }
        if(mCurUIFragment == controller){
            return;
        }
        FragmentTransaction ft = getCurrentTransaction();

        if(ft == null){     // ft为null时的情况
            Log.d("presentFragment"," getCurrentTransaction FragmentTransaction is null.");
            return;
        }
        // true means hide the old top, false means remove it.
        boolean flag = true;
        if(mFragmenStack.size() > 0 ){
            if(remainOldFragment) {
                flag = false;
                if (mCurUIFragment instanceof DXBaseViewController) {

                    ///当前打开的页面是否保留
                    flag = ((DXBaseViewController) mCurUIFragment).mRemainView;
                }
            }
            Fragment fragment = mCurUIFragment;
            if(flag){
                ft.hide(fragment);
            }else{
                ft.remove(fragment);
                removeFromFragmentArray(fragment);
            }
        }

        Fragment dest =controller;
        String tag = "";
        if(dest instanceof DXBaseViewController){
            tag = ((DXBaseViewController)dest).mViewName;
        }
        // Showing an existing entry leaves the stack order alone. In [A,B], presenting A makes A
        // current, but a later pop still removes B.
        if(mFragmenStack.contains(controller)){
            ft.show(controller);
        }else{
            try {
                mFragmenStack.add(dest);
                ft.add(mUIView.getId(), dest, tag);
            }catch (ClassCastException cce){
                cce.printStackTrace();
            }
        }
        // During a batch this commit is skipped and the change waits for endUpdateTransaction.
        commitAllowingStateLossTransaction();

        mCurUIFragment = dest;

        notifyActiveFragmentChanged();
    }

    /**
     * Returns the entry it removed, or null when the key was absent.
     */
    public Fragment removeCachedViewController(String filePath) {
        Fragment fragment = null;
        if(mCachedViewControllerMap.containsKey(filePath)){
            fragment = mCachedViewControllerMap.get(filePath);
        }
        mCachedViewControllerMap.remove(filePath);
        return fragment;
    }

    /**
     * Removes only the first occurrence of the fragment.
     */
    public void removeFromFragmentArray(Fragment removeFragment){
        if(mFragmenStack.contains(removeFragment)){
            if(removeFragment instanceof DXBaseViewController ){
                Log.d("NativeToJsMessageQueue", "remove from fragmentStack:"+((DXBaseViewController)removeFragment).mViewName+
                                " fragmentStackContent:"+mFragmenStack.toString());
            }

            mFragmenStack.remove(removeFragment);
        }
    }

    /**
     * Replaces any controller already cached under the same key.
     */
    public void setCachedViewController(String url,Fragment fragment) {
        mCachedViewControllerMap.put(url,fragment);
    }

    public void setContext(Context context)
    {
        mActivity = (FragmentActivity)context;
    }

    public void setMapViewFragmentListener(DXMapViewFragmentListener listener ){
        mMapViewFragmentListener = listener;
    }

    public void setOnAttachListener(OnAttachListener listener){
        mOnAttachListener = listener;
    }

    /**
     * Stored in a static field, so the splash applies to every instance that builds its view
     * afterwards.
     */
    public void setSplashFragment(Fragment fragment){
        this.mSplashFragment = fragment;
    }

    /**
     * Overridden with an empty body and no super call, so the visibility hint is ignored.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }
}
