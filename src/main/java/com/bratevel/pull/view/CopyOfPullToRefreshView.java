/*
 * A pull-to-refresh FrameLayout that adds a header view as a child and drags the other child (the
 * target) down over it. dispatchTouchEvent decides when a move becomes a drag and moves the target
 * with offsetTopAndBottom, reporting offsets and state to OnViewOffset. On release handlerFlush
 * starts a Scroller animation either to the header height or back to 0. computeScroll feeds each
 * animation step to updateLayout, which fires onRefresh once the target rests at the header
 * height. onRefreshComplete resets the state and closes the view unless a finger is still down.
 */
package com.bratevel.pull.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.bratevel.mobileforcamera.reader.R;

public class CopyOfPullToRefreshView extends FrameLayout{
    private RefreshHeadView mRefreshView;
    private int mTouchSlop;
    private Scroller mScroller;
    private OnViewOffset moffset;
    /**
     * Header height is 0 until the first global layout reports the measured value; the open
     * position and the refresh threshold both use it.
     */
    private int mRefreshHeight=0;
    public CopyOfPullToRefreshView(Context context) {
        this(context,null);
    }

    public CopyOfPullToRefreshView(Context context, AttributeSet attrs) {
        super(context,attrs);
        mScroller=new Scroller(context);
        mTouchSlop= ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshView=(RefreshHeadView)LayoutInflater.from(context).inflate(R.layout.refresh_header_view,mRefreshView);
        mRefreshView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRefreshHeight=mRefreshView.getMeasuredHeight();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);                      
            }
        });
        // The header is added in the constructor, before the inflated children, so ensureTarget
        // picks the target from the children that come after it.
        addView(mRefreshView,getTLayoutParams());
        setWillNotDraw(false);
    }

    private FrameLayout.LayoutParams getTLayoutParams() {
        LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        return layoutParams;
    }

    private View mTarget;
    /**
     * Pull progress as a fraction of the header height: an offset of 90 with a header of 120 gives
     * 0.75 (STATE_NORMAL), and 120 gives 1.0 (STATE_REFRESH).
     */
    private float getCurrpercent() {
        return (mCurrentOffsetTop*1f)/mRefreshHeight;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureTarget();
    }

    /**
     * The loop keeps overwriting mTarget, so the last child that is not the header becomes the
     * target; with only the header present it stays null.
     */
    private void ensureTarget() {
        if (mTarget!=null)return;
        if (getChildCount()>0) {
            for (int i=0; i <getChildCount(); i++) {
                final View child=getChildAt(i);
                if (child!=mRefreshView) {
                    mTarget=child;
                }
            }
        }
    }

    private float mLastY;
    private float mLastX;
    private int mCurrentOffsetTop;
    /**
     * Damps the finger movement, scaling 0.7 downward and 1.3 upward with int truncation: 10 px
     * down moves the target 7, and 10 px up moves it 13. The top is clamped at 0, so with old = 5
     * and offY = -13, offY becomes -5. It always returns true.
     */
    private boolean is2OffsetY(int offY) {
        if (offY>0) {
            offY*=0.7f;
        }else{
            offY*=1.3f;
        }
        int old=mTarget.getTop();
        int target=old+offY;
        if (target<0) {
            offY=-old;
        }
        mTarget.offsetTopAndBottom(offY);
        mCurrentOffsetTop=mTarget.getTop();
        onOffset(offY,old,mRefreshHeight);
        chagneState((getCurrpercent()<1)?OnViewOffset.STATE_NORMAL:OnViewOffset.STATE_REFRESH);
        return true;
    }
    
    private boolean isTop(){
        return mTarget.getTop()==0;
    }
    
    /**
     * Settling only happens when the target is displaced: at or past the header height it animates
     * to rest exactly at the header height, otherwise back to 0.
     */
    private void handlerFlush() {
        if (!isTop()) {
            if (mCurrentOffsetTop>=mRefreshHeight) {
                openView();
            }else{
                closeView();
            }
        }
    }
    
    private void chagneState(int state) {
        if (moffset!=null) {
            moffset.changeState(state);
        }
    }

    private void onOffset(int mofY,int old,int refreshHeight) {
        if (moffset!=null) {
            moffset.onOffset(mofY,old,refreshHeight);
        }
    }
    
    /**
     * While a finger is down the target is left where the drag put it, and ACTION_UP or
     * ACTION_CANCEL then settles it through handlerFlush.
     */
    public void onRefreshComplete() {
        chagneState(OnViewOffset.STATE_NORMAL);
        if (isTouch)return;
        if (moffset!=null) {
            moffset.doAnim(false);
        }
        closeView();
    }

    /**
     * mRefreshing stops repeated onRefresh calls while the target sits at the header height. It is
     * set only when a listener exists and is cleared when updateLayout reaches 0.
     */
    private void onRefreshLayout() {
        if (mRefreshing) {
            return;
        }
        if (moffset!=null) {
            moffset.doAnim(true);
        }
        if (mListener != null) {
            mListener.onRefresh();
            mRefreshing=true;
        }
        chagneState(OnViewOffset.STATE_LOAD);
        
    }
    
    /**
     * The end positions 0 and mRefreshHeight return early without onOffset; only the steps in
     * between are reported as offsets.
     */
    private void updateLayout(int targetTop) {
        int old=mTarget.getTop();
        int offY=targetTop-old;
        mTarget.offsetTopAndBottom(offY);
        mCurrentOffsetTop=mTarget.getTop();
        if (mCurrentOffsetTop==0) {
            mRefreshing=false;
            return;
        }
        if (mCurrentOffsetTop==mRefreshHeight) {
            onRefreshLayout();
            postInvalidate();
            return;
        }
        onOffset(offY,old,mRefreshHeight);
        postInvalidate();
        return;
    }

    public void closeView() {
        int top=mTarget.getTop();
        // Animates from the current top to 0 over 400 ms; a negative top is left alone.
        if (top<0)return;
        mScroller.startScroll(0,top,0,-top,400);
        postInvalidate();
    }
    public void openView() {
        int top=mTarget.getTop();
        // Animates to rest exactly at the header height, which is the value updateLayout checks to
        // start the refresh.
        if (top<mRefreshHeight)return;
        mScroller.startScroll(0,top,0,mRefreshHeight-top,400);
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame moves the target one Scroller step, and the postInvalidate in updateLayout
        // requests the next frame until the scroll finishes.
        if (mScroller.computeScrollOffset()) {
            int currY=mScroller.getCurrY();
            updateLayout(currY);
        }
    }

    private float mLastMotionY;
    
    /**
     * offY is measured from mLastY, the gesture start or reset point, not from the previous event.
     * A displaced target accepts any move. Otherwise, with down at y=100, a move to y=120, an x
     * shift of 3 and a slop of 8, the check passes only if canChildScrollUp also returns true.
     */
    private boolean isInterceptMove(MotionEvent ev) {
        int offY=(int)(ev.getY()-mLastY);
        int offX=(int)Math.abs(mLastX-ev.getX());
        int mOffyAbs=(int)Math.abs(mLastY-ev.getY());
        if (!isTop()) {
            return true;
        }
         //1.偏移距离大于零才认定为滑动
        //2.上滑不作处理
        //3.竖直偏移量大于水平偏移量
        //4.竖直像素大于最小滑动距离
        return offY>0&&mOffyAbs>offX&&mOffyAbs>mTouchSlop&&canChildScrollUp();
    }

    private boolean mIsBeingDragged=false;
    private boolean isTouch=false;
    private void stopAnim() {
        if (mScroller.isFinished())return;
        mScroller.abortAnimation();
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action=ev.getAction();
        float y=ev.getY();
        boolean wasDragged=mIsBeingDragged;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stopping the animation lets the finger take over from the current position. On
                // DOWN offY is 0, so a drag starts here only if the target is already displaced.
                stopAnim();
                isTouch=true;
                mLastX=ev.getX();
                mLastY=ev.getY();
                mLastMotionY = y;
                if (isInterceptMove(ev)) {
                    mIsBeingDragged=true;
                }else{
                    mIsBeingDragged=false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // yDiff is the change since the previous event, so is2OffsetY moves the target
                // step by step.
                final int yDiff = (int)(y-mLastMotionY);
                mLastMotionY = y;
                if (isInterceptMove(ev)) {
                    mIsBeingDragged=is2OffsetY(yDiff);
                    if (mIsBeingDragged) {
                        // When a drag brings the target back to 0, control returns to the child,
                        // and the new mLastY baseline makes the next pull clear the slop again.
                        if (mCurrentOffsetTop == 0) {
                            mIsBeingDragged=false;
                            mLastY=ev.getY();
                            requestDisallowInterceptTouchEvent(true);
                        }else{
                            requestDisallowInterceptTouchEvent(false);
                        }
                    }else{
                        requestDisallowInterceptTouchEvent(true);
                    }
                }else{
                    mIsBeingDragged=false;
                    requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                isTouch=false;
                handlerFlush();
                break;
            case MotionEvent.ACTION_CANCEL:
                isTouch=false;
                handlerFlush();
                break;
        }
        // While dragging, the event is consumed here and never reaches the child. When a drag
        // starts, the child is sent a cancel once.
        if (mIsBeingDragged&&!wasDragged&&action!=MotionEvent.ACTION_DOWN) {
            MotionEvent cancel=MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
        // A drag handed back to the child starts the gesture anew for it, as it had a cancel.
        if (wasDragged&&!mIsBeingDragged&&action==MotionEvent.ACTION_MOVE) {
            MotionEvent down=MotionEvent.obtain(ev);
            down.setAction(MotionEvent.ACTION_DOWN);
            super.dispatchTouchEvent(down);
            down.recycle();
        }
        // Events the drag consumes report true; all other events go to the normal child dispatch.
        if (!mIsBeingDragged) {
            return super.dispatchTouchEvent(ev);
        }
        return mIsBeingDragged;
    }
    
    public interface OnViewOffset{
        int STATE_NORMAL = 0;
        int STATE_REFRESH = 1;
        int STATE_LOAD = 2;
        /**
         * 正在拖动
         * @param mofY
         */
        void onOffset(int mofY,int old,int refreshHeight);
        /**
         * 状态变化
         * @param state (state 0:正常 ；1:拖动到可刷新状态; 2:加载中；)
         */
        void changeState(int state);
        /***
         * 
         * @param isRefresh true：加载中 false：刷新结束
         */
        void doAnim(boolean isRefresh);
    }
    

    /**
     * Returns true only when the list's first item is at position 0 with its top at 0, or, for a
     * view that is not a list, when its scrollY is 0.
     */
    private boolean canChildScrollUp() {
        if (mTarget instanceof AbsListView) {
            final AbsListView absListView=(AbsListView)mTarget;
            return absListView.getFirstVisiblePosition()==0&&absListView.getChildCount()>0?
                    absListView.getChildAt(0).getTop()==0?true:false:false;
        }
        return mTarget.getScrollY()==0?true:false;
    }
    
    /**
     * An empty or missing adapter counts as visible. Otherwise the first visible position must be
     * 0 or 1 and the first child's top must not be above the list's top.
     */
    private boolean isFirstItemVisible() {
        final AbsListView absListView=(AbsListView)mTarget;
        final Adapter adapter=absListView.getAdapter();
        if (null == adapter || adapter.isEmpty())return true;
        if (absListView.getFirstVisiblePosition()<=1) {
            final View firstVisibleChild=absListView.getChildAt(0);
            if (null!=firstVisibleChild) {
                return firstVisibleChild.getTop()<absListView.getTop()?false:true;
            }
        }
        return false;
    }

    /**
     * The last visible position must be within one of the final item, and that child's bottom must
     * not extend past the list's bottom.
     */
    private boolean isLastItemVisible() { 
        final AbsListView absListView = (AbsListView) mTarget; 
        final Adapter adapter = absListView.getAdapter(); 
        if (null == adapter || adapter.isEmpty())return true; 
        final int lastItemPosition = absListView.getCount() - 1; 
        final int lastVisiblePosition = absListView.getLastVisiblePosition();
        if (lastVisiblePosition >= lastItemPosition - 1) {
            final int childIndex = lastVisiblePosition - absListView.getFirstVisiblePosition(); 
            final View lastVisibleChild = absListView.getChildAt(childIndex);
            if(null != lastVisibleChild) {
                return lastVisibleChild.getBottom() > absListView.getBottom() ? false: true;
            }
        } 
        return false; 
    } 
    private OnRefreshListener mListener;
    private boolean mRefreshing=false;
    public void setOnRefreshListener(OnRefreshListener mListener) {
        this.mListener=mListener;
    }
    
    public void setOnViewOffset(OnViewOffset offset) {
        moffset=offset;
    }
    public interface OnRefreshListener {
        void onRefresh();
    }
}
