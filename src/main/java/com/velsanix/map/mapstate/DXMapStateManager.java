/*
 * Keeps a stack of map states taken from a name-keyed pool of registered states and moves the map
 * between them. A state must be registered under a name before it can be pushed by that name.
 * Pushing hides the current top, moves the named state to the top and begins it. The goBack,
 * goBack2, goBackToState and resetCurrentState methods first ask the top state to go back, and
 * they pop it in the callback that state invokes. runCommand and HandleMapRouteFinished forward
 * commands to the current state. mCurMapState normally mirrors the stack's top. mActivity, set by
 * initialize, is needed when the last state asks the user to confirm leaving.
 */
package com.velsanix.map.mapstate;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.velsanix.foundation.utils.DXCommomDialog;
import com.velsanix.map.core.DXTabViewController;
import com.velsanix.map.interfaces.DXCallbackListener;
import com.velsanix.map.interfaces.DXCommandArgument;

import java.util.ArrayList;
import java.util.HashMap;

//地图状态模型管理类
public class DXMapStateManager extends DXTabViewController{

    //是否已加载好室内图
    private boolean mMapDataReady = false;
    /** Indoor 地图id*/
    private String bdid = "";
    
    //地图状态栈，保留地图状态
    ArrayList<DXMapStateClass> mapStateStack = new ArrayList<DXMapStateClass>();
    /**
     * Registry of states by name; pushMapState can only bring up states found here, and
     * registering an existing name replaces the earlier state.
     */
    private HashMap<String ,DXMapStateClass> mapStatePool = new HashMap<String, DXMapStateClass>();
    //状态变化监听器
    OnMapStateChangedListener mMapStateChangedListener = null;
    
    //状态工厂管理类
    protected DXMapStateFactoryManager mFactoryManager = null;
    
    
    /**
     * The listener is consulted only when goBack runs with one state left; without it, that call
     * does nothing.
     */
    public void setMapStateChangedListener(OnMapStateChangedListener l){
        this.mMapStateChangedListener = l;
    }

    //当前状态
    DXMapStateClass mCurMapState = null;
    
    /**
     * Holds the exit-confirmation dialog while it is shown; it is set back to null on either
     * button.
     */
    DXCommomDialog mExitNaviDialog;
    /**
     * 通过Handler异步执行回调函数
     * @param arg
     * @param cb 回调函数
     */
    final void runCallbackAsync(DXCommandArgument arg, final DXCallbackListener cb){
        // 通过Handler的消息队列执行回调
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 0 matches the what value passed to obtainMessage below; other messages are
                // ignored.
                if(0 == msg.what){
                    DXCommandArgument commandArg = (DXCommandArgument)msg.obj;
                    if(null != cb){
                        cb.run(commandArg);// 回调
                    }
                }
            }
        };
        /**
         * 形参：具体指代的哪个异步操作，标记要处理的异步操作。
         * arg1：arg是一个arg1与另外一个arg2的组合。一般不用。
         * arg2：同上
         * obj：可以任何类型对象，一般存放实现了Parcelable接口的对象，在不同进程间进行传递。
         */
        handler.obtainMessage(0, arg).sendToTarget();
        /**
         * obtainMessage的方法，这个方法的内部机制是从Handler的消息池中获取Message对象。
         * send操作则是把这个Message对象插入到Handler的消息队列中，此时会回调Handler的
         * 收听方法-handleMessage。
         */
    }
    
    /**
     * The pool is cleared too, so every state must be registered again before pushMapState can
     * find it.
     */
    public void clearMapStates(){
        mCurMapState = null;

        mapStateStack.clear();
        mapStatePool.clear();
    }

	@Override
	public void finalize(){
		// 不做任何清理
	}

    public DXMapStateClass getCurrentState(){
        return mCurMapState;
    }
    
    public int getMapStateStackCount(){
        return this.mapStateStack.size();
    }
    
    public void goBack(){
        goBack(false, true, null);
    }
    
    /**
     * 退后一屏
     * @param cb //@param ret 执行命令返回结果
     *            //@param pageCount 剩余menu页面数
     */
    public void goBack(final DXCallbackListener cb){
        goBack(false, true, cb);
    }

    /**
     *
     * @param bForce 是否强制返回
     * @param cb
     */
    public void goBack(boolean bForce, final DXCallbackListener cb){
        goBack(bForce,true, cb);
    }
    
    /**
     * 退后一屏
     * @param bForce 是否强制返回
     * @param bAnimate   是否执行动画
     * @param cb
     * 回调参数:
     * return_1.执行命令返回结果
     * return_2.剩余menu页面数
     */
    public void goBack(final boolean bForce, final boolean bAnimate, final DXCallbackListener cb){

        // Captured before any pop; the non-forced path reports this pre-pop count as pageCount, so
        // a stack going from 3 to 2 reports 3.
        final int size = mapStateStack.size();

        if(0 == size)
            return;
        else if(1 == size ){
            // With a single state nothing is popped; on the confirm button (which == 0) the
            // listener is told that 1 state is left.
            if (null != mMapStateChangedListener) {
                mExitNaviDialog = new DXCommomDialog(mActivity,"确定退出地图？","确定","取消",
                        new DXCommomDialog.OnButtonClickListener() {
                            @Override
                            public void OnClick(DXCommomDialog dialog, int which) {
                                super.OnClick(dialog, which);
                                mExitNaviDialog = null;
                                if (which==0) {
                                    mMapStateChangedListener.onMapStateChanged(size);
                                }else {
                                    mExitNaviDialog = null;
                                }
                            }
                        });
                mExitNaviDialog.show();
            }
            return;
        }

        if(mapStateStack.size() > 0){
            DXCommandArgument commandArg = new DXCommandArgument();
            commandArg.funcName = "exitNavigation";
            //退后操作的时候退出地图导航状态
            if (mMapViewFragment != null && (mMapViewFragment.getMapView().getIndoorMapView() != null)) {
                mMapViewFragment.getMapView().getIndoorMapView().doCommand(commandArg);
            }
            final DXMapStateClass dxmsc = mapStateStack.get(mapStateStack.size()-1);
            if (mMapViewFragment != null && mMapViewFragment.getMap() != null) {
                mMapViewFragment.getMap().removeScreenCenterMarker();
            }
            // The pop is deferred until the state's own onGoBack, which may be animated, invokes
            // its callback, so the stack is unchanged until then.
            if(bForce == false){
                dxmsc.onGoBack(bAnimate, new DXCallbackListener() {
                    @Override
                    public void run(DXCommandArgument arg) {
                        dxmsc.onStateEnd();

                        // The stack is checked again at callback time, and a pop that empties it
                        // leaves no current state.
                        if(mapStateStack.size() > 1){
                            mapStateStack.remove(mapStateStack.size()-1);
                            mCurMapState = mapStateStack.get(mapStateStack.size()-1);
                            mCurMapState.onShowByPopStack(null);
                        }else{
                            mapStateStack.remove(mapStateStack.size()-1);
                            mCurMapState = null;
                        }

                        if(null != cb){
                            DXCommandArgument arg2 = new DXCommandArgument();
                            arg2.setParam("pageCount", size);
                            runCallbackAsync(arg2, cb);
                        }
                    }
                });
            }else{
                // The forced path ends, pops and closes the top state at once, so "pageCount"
                // is the stack size after the pop.
                dxmsc.onStateEnd();
                mapStateStack.remove(mapStateStack.size()-1);
                mCurMapState = mapStateStack.get(mapStateStack.size()-1);
                mCurMapState.onShowByPopStack(null);
                dxmsc.onViewClose();
                if(null != cb){
                    DXCommandArgument arg = new DXCommandArgument();
                    arg.setParam("pageCount", mapStateStack.size());
                    runCallbackAsync(arg, cb);
                }
            }
        }
    }
    
    /**
     * Each goBack2 pops one level and then re-checks, so the search continues until the top
     * state's name matches or no further state can be popped. A match on the first check calls cb
     * synchronously with a null argument.
     */
    public void goBackToState(String stateName, DXCallbackListener cb){
        if(mapStateStack.size() == 0)
            return;
        // Only an exact name match on the top state stops the search; equals is called on
        // stateName, so it must be non-null.
        if(stateName.equals(mapStateStack.get(mapStateStack.size()-1).mStateName)){
            cb.run(null);
            return;
        }
        // For the stack [A, B, C] with target A, C is popped (size 2 < 3) and the method runs
        // again, then B is popped (1 < 2), then A matches and cb runs. With one state left goBack2
        // does not pop, so the size check ends the search.
        final int count = mapStateStack.size();
        goBack2(false, new DXCallbackListener() {
            @Override
            public void run(DXCommandArgument dxCommandArgument) {
                if(mapStateStack.size() < count){
                    DXMapStateManager.this.goBackToState(stateName, cb);
                }
            }
        });
    }
    
    /**
     * Same search as above without a completion callback.
     */
    public void goBackToState(String stateName){
        if(mapStateStack.size() == 0)
            return;
        if(stateName.equals(mapStateStack.get(mapStateStack.size()-1).mStateName)){
            return;
        }
        final int count = mapStateStack.size();
        goBack2(false, new DXCallbackListener() {
            @Override
            public void run(DXCommandArgument dxCommandArgument) {
                if(mapStateStack.size() < count){
                    DXMapStateManager.this.goBackToState(stateName);
                }
            }
        });
    }
    
    
    /**
     * 退到上一层
     * @param cb
     */
    public void goBack2(final boolean bForce, final DXCallbackListener cb){
        if(mapStateStack.size() == 0)//栈为空时不再退
            return;
        else if(mapStateStack.size() == 1 ){//现在栈里只剩一个view,退掉就结束了
            final DXCommandArgument arg = DXCommandArgument.createWithCallback("onExitApp");
            // ret is set to 0 here, so unless cb changes it, the factory's cached view controllers
            // are cleared after cb has run.
            arg.setParam("ret", 0);
            final DXMapStateClass dxmsc = mapStateStack.get(mapStateStack.size()-1);
            if(null != dxmsc){
                dxmsc.goBack(bForce, new DXCallbackListener() {
                    @Override
                    public void run(DXCommandArgument dxCommandArgument) {
                        dxmsc.onStateEnd();
                        if(mapStateStack != null && mapStateStack.size()>1){
                            mapStateStack.remove(mapStateStack.size()-1);
                        }
                        // 避免回调顺序乱了,跳同步线程
                        new Handler(){
                            @Override
                            public void handleMessage(Message msg) {
                                DXCommandArgument arg = (DXCommandArgument)msg.obj;
                                if(null != cb){
                                    cb.run(arg);
                                }
                                if(((Integer)arg.getParam("ret")).intValue() == 0){
                                    // 代表已经退出,此时需要清除缓存
                                    DXMapStateManager.this.getFactoryManager().
                                            clearCachedViewControllerBatch();
                                }
                            }
                        }.obtainMessage(0, arg).sendToTarget();
                    }
                });
            }
        }else{
            final DXMapStateClass dxmsc = mapStateStack.get(mapStateStack.size()-1);
            if(null == dxmsc)
                return;
            dxmsc.goBack(bForce, new DXCallbackListener() {
                @Override
                public void run(DXCommandArgument dxCommandArgument) {
                    dxmsc.onStateEnd();
                    if(mapStateStack != null){
                        if(mapStateStack.size() > 1){
                            mapStateStack.remove(mapStateStack.size()-1);
                            // Unlike goBack, no onShowByPopStack is sent to the newly exposed
                            // state; only mCurMapState is updated.
                            mCurMapState = mapStateStack.get(mapStateStack.size()-1);
                        }
                    }else{
                        Log.e("DXMapApi","Error :0 == mapStateStack.size()");
                    }
                    if(null != cb){
                        cb.run(dxCommandArgument);
                    }
                }
            });
        }
    }

    //只退掉一层mapstate ,不触发任何其他操作
    public void goBackOnlyMapStateStack(){
        // The bottom state is never removed here, and the exposed state receives no show or hide
        // callback.
        if(mapStateStack != null && mapStateStack.size() > 1){
            final DXMapStateClass dxmsc = mapStateStack.get(mapStateStack.size()-1);
            if(null == dxmsc)
                return;
            dxmsc.onStateEnd();

            mapStateStack.remove(mapStateStack.size()-1);
            mCurMapState = mapStateStack.get(mapStateStack.size()-1);
        }
    }

    /**
     * 重置当前状态
     * @param cb
     */
    public void resetCurrentState(final DXCallbackListener cb){
        if(mapStateStack.size() == 0)
            return;
        final DXMapStateClass dxmsc = mapStateStack.get(mapStateStack.size()-1);
        if(null == dxmsc)
            return;

        // bForce is true so the state resets without its normal back handling; it is then popped,
        // even when it is the last one.
        dxmsc.goBack(true, new DXCallbackListener() {
            @Override
            public void run(DXCommandArgument dxCommandArgument) {
                dxmsc.onStateEnd();
                if(mapStateStack != null){
                    if(mapStateStack.size() > 1){
                        mapStateStack.remove(mapStateStack.size()-1);
                        mCurMapState = mapStateStack.get(mapStateStack.size()-1);
                    }else{
                        mapStateStack.remove(mapStateStack.size()-1);
                        mCurMapState = null;
                    }
                }else{
                    Log.e("DXMapApi","Error :0 == mapStateStack.size()");
                }

                // Pushing the same state again by name runs onStateBeginWithParam(null) on it. If
                // it is no longer in the pool under mStateName, pushMapState returns null and the
                // popped state does not come back.
                DXMapStateManager.this.pushMapState(dxmsc.mStateName);

                if(null != cb){
                    cb.run(dxCommandArgument);
                }
            }
        });
    }

    /**
     * 注册状态
     * @param name
     * @param state
     */
    public void registerMapState(String name,DXMapStateClass state){
        // Registration only fills the pool; the state is not put on the stack.
        mapStatePool.put(name, state);
    }
    
    /**
     * 推入新的地图状态(不带参数)
	 * @param stateName
	 */
    public DXMapStateClass pushMapState(String stateName){
        return pushMapState(stateName, null);
    }

    /**
	 * 推入新的地图状态
     * @param stateName
     * @param arg
     */
    public DXMapStateClass pushMapState(String stateName, DXCommandArgument arg){

    	Log.e("DXMapApi","pushMapState:"+stateName);
    	// An unregistered name returns null and leaves the stack and current state untouched.
    	DXMapStateClass state = mapStatePool.get(stateName);
        if(state == null)
            return null;
        
        // The old top is hidden before the new state begins; if the pushed state is already the
        // current one, it receives onHideByPushStack and then begins again.
        if(null != mCurMapState)
        	mCurMapState.onHideByPushStack(arg);
        mCurMapState = state;
        // 已在栈中的状态先移除，再放到栈顶
        if(mapStateStack.contains(state)){
        	mapStateStack.remove(state);
        }
        
        mapStateStack.add(state);

        state.onStateBeginWithParam(arg);
    	Log.e("DXMapApi","pushMapState:OK");
        return state;
    }

	/**
	 * Must be called before a single-state goBack, since the confirmation dialog is built from
	 * mActivity.
	 */
	public void initialize(FragmentActivity activity) {
		this.mActivity = activity;
	}
	
	//由mapview回调给mapstate
	protected void invokeCallback(String extra, DXCommandArgument arg){
		
	}
	
	//运行状态机中的命令,命令在当前状态运行
	public void runCommand(DXCommandArgument arg){
		//最上面一层显示出来才会响应命令
		if(arg.funcName.equals("invokeCallback")){
			// Commands named invokeCallback are routed to responseInnerCallback and all others to
			// runCommand; a state must have been pushed first, as mCurMapState is dereferenced
			// without a check.
			mCurMapState.responseInnerCallback(arg);
		}else{
			mCurMapState.runCommand(arg);
		}
	}
	
	public DXMapStateFactoryManager getFactoryManager() { return mFactoryManager;}
    
	//处理算路结束事件
    public void HandleMapRouteFinished()
    {
        // Only the top state receives onNavigationFinished; with no current state the event is
        // dropped.
        if (mCurMapState!=null)
        {
            DXCommandArgument arg = DXCommandArgument.createWithFuncName("onNavigationFinished");
            mCurMapState.runCommand(arg);
        }
    }
    
    
    /**
     * 状态变化监听器
     */
    public interface OnMapStateChangedListener {

        /**
         * state被pop出来时调用
         * @param leftCount 还剩多少个state
         */
        public void onMapStateChanged(int leftCount);
    }
}
