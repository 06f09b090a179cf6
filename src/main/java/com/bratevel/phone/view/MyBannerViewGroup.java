/*
 * Shows a horizontally paged ad banner with any number of pages by reusing three ImageView
 * children. A page index maps to a child by index modulo three, so only the current page and its
 * two neighbours are laid out; other children are collapsed to zero size. Drags scroll the content
 * directly, and lifting the finger snaps to a page through a Scroller that computeScroll advances.
 * When the page changes, the neighbour entering view has its image cleared and is requested
 * through IMyBannerGroupView.loadPage, and changePage reports the new current page. setInfo must
 * supply the page count before paging means anything.
 */
package com.bratevel.phone.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.bean.AdBean;

import java.util.List;

/**
 * 自定义viewpager 减少内存消耗
 */
@SuppressWarnings("deprecation")
public class MyBannerViewGroup extends ViewGroup {
	private List<AdBean> abLists;
	private Scroller mScroller;
	public GestureDetector myGD;
	private final int SNAP_VELOCITY = 150;
	private int mCurScreen = 0;  
	private int lastX;
	/**
	 * Page count; starts at 3 to match the three child slots until setInfo replaces it with the
	 * list size, or 0 for a null list.
	 */
	private int total = 3;
	private VelocityTracker velocityTracker;
	/**
	 * Slot table from slot 0–2 to its ImageView; getView indexes it with page numbers reduced
	 * modulo its size.
	 */
	private SparseArray<ImageView> mapView = new SparseArray<ImageView>();
	public IMyBannerGroupView idopage ;
	public MyBannerViewGroup(Context context) {
		super(context);
		init(context);
	}
 
	public MyBannerViewGroup(Context context, AttributeSet attr) {
		super(context, attr);
		init(context);
	}
 
	/**
	 * 初始化
	 * @param context
	 */
	public void init(Context context) {
		mScroller = new Scroller(context);
		android.view.ViewGroup.LayoutParams layoutParmas = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        ImageView normal = new ImageView(context); 
        normal.setScaleType(ImageView.ScaleType.CENTER_CROP);
        normal.setImageResource(R.drawable.default_img);
        ImageView light = new ImageView(context); 
        light.setScaleType(ImageView.ScaleType.CENTER_CROP);
        light.setImageResource(R.drawable.default_img);
         ImageView dark = new ImageView(context); 
        dark.setScaleType(ImageView.ScaleType.CENTER_CROP);
        dark.setImageResource(R.drawable.default_img); 
        this.addView(normal,layoutParmas);
        this.addView(light,layoutParmas);
        this.addView(dark,layoutParmas);
        mapView.put(0, normal);
        mapView.put(1, light);
        mapView.put(2, dark); 
         // The gesture detector only turns a confirmed single tap into IMyBannerGroupView.onClick;
         // drags are handled in onTouchEvent.
         myGD=new GestureDetector(getContext(), new MyGestureDetector());
	}
	/**
	 * 设置视图ViewGroup高度
	 * @param height
	 */
	public void setViewLayoutParmas(int height){ 
		LayoutParams params=getLayoutParams();
		params.height=LayoutParams.WRAP_CONTENT;
		setLayoutParams(params);
		
	}
	
	/**
	 * 初始化总数及当前选中项
	 * @param curScreen
	 * @param list
	 */
	public void setInfo(int curScreen,List<AdBean> list){
		abLists=list; 
		this.total=list==null?0:list.size();
		mCurScreen=curScreen;
		// The relayout makes onLayout place the slots around the new current page and scroll to
		// it.
		requestLayout();
	}
	
	/**
	 * 设置bitmap
	 * @param bit
	 * @param id
	 */
	public void setImageBitmap(Bitmap bit,int id){
		// id is a page index, not a slot, so page 4 writes into slot 1, which it shares with pages
		// 1 and 7.
		ImageView iv=getView(id);
		iv.setImageBitmap(bit);
	}
 
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Zero specs are UNSPECIFIED, so children report their content size; layoutView then
			// sets their real bounds explicitly.
			getChildAt(i).measure(0, 0);  //调用view的measure方法
		}
	}
 
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			
			 final View childView = getChildAt(i);
			 if (childView.getVisibility() != View.GONE) {	      
              final int childWidth = childView.getMeasuredWidth();
              childView.layout(childLeft, 0, childLeft+childWidth, childView.getMeasuredHeight()); //完成空间的布局
              childLeft += childWidth;
			 }
			 
		}
		
		// These calls replace the side-by-side placement above for all three slots: the current
		// page and its neighbours get full-size bounds at page offsets, and a neighbour outside
		// 0..total-1 is collapsed.
		layoutView(mCurScreen-1);
		layoutView(mCurScreen);
		layoutView(mCurScreen+1); 
		scrollTo(mCurScreen * getWidth(), 0);
	}  
	
    @Override  
     public boolean dispatchTouchEvent(MotionEvent ev) {  
        float x = ev.getRawX();  
        float y = ev.getRawY();  
        int action = ev.getAction();  
        switch (action) {  
            case MotionEvent.ACTION_DOWN:  
                mLastMotionX = x;  
                mLastMotionY = y;  
                break;  
            case MotionEvent.ACTION_MOVE:  
                int deltaX = (int) (x - mLastMotionX);  
                int deltaY = (int) (y - mLastMotionY);  
                // Deltas are measured from the down position, so a gesture counts as horizontal
                // while its total sideways travel is at least its vertical travel.
                boolean ishHorizontal = Math.abs(deltaX) >= Math.abs(deltaY);
                if (ishHorizontal) {
                    // Keeps a scrolling parent from taking over the swipe.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;  
        }  
        return super.dispatchTouchEvent(ev);  
    }  
 
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(myGD.onTouchEvent(event)){ 
			return true;
		}else{
		 if (velocityTracker == null) { 
             velocityTracker = VelocityTracker.obtain();
         }
		 velocityTracker.addMovement(event);
		   int action= event.getAction(); 
 		 switch (action) {
		case MotionEvent.ACTION_DOWN:  
			// A touch during a snap freezes the content where it is, so the drag continues from
			// there.
			stopScroller();
			 lastX=(int) event.getX();
			break;
		case MotionEvent.ACTION_MOVE: 
			// A finger moving left by 30 px scrolls the content 30 px further right; the
			// overridden scrollTo clamps this to the page range.
			scrollBy((int)(lastX-event.getX()), 0);
			lastX= (int) event.getX();
			break;
		case MotionEvent.ACTION_UP: 
			 velocityTracker.computeCurrentVelocity(1000);  
	           // Velocity is in pixels per second because of the 1000 passed above; positive means
	           // the finger moved right, which goes to the previous page.
	           int xV=(int) velocityTracker.getXVelocity(); 
	           if (xV > SNAP_VELOCITY ) {  
	        	   moveLeft();
	        } else if(xV < -SNAP_VELOCITY){  
	        	moveRigth();            
	        } else{  
	            moveSelt();
	        }  
			 velocityTracker.recycle();
             velocityTracker =null;
			break;
		} 
		}
		// The touch is always claimed, so this view keeps receiving the rest of the gesture.
		return true;
	}
	/**
	 * 取指定位置的ImageView
	 * @param id
	 * @return
	 */
	private ImageView getView(int id){
		 // Adding the size first handles -1: with three slots, page -1 maps to slot 2 and page 4
		 // to slot 1.
		 id = (id+mapView.size())%mapView.size();  
		ImageView iv= this.mapView.get(id);
		return iv;
	}
	private void layoutView(int id){
		if(id>=0&&id<total){
			// With width 1080, page 2 spans x 2160 to 3240, matching the scroll offset mCurScreen
			// * width.
			getView(id).layout(getWidth()*id, 0, getWidth()*(id+1), getHeight()); //完成空间的布局 
		}else{ 
			getView(id).layout(0, 0, 0, 0);
		}
	}
	// 判断是水平布局还是垂直布局  
	public boolean isHorizontal() {  
	    return (getWidth() > getHeight());  
	}   
	public int getMCurScreen(){
		return this.mCurScreen;
	}
    public void moveRigth(){
    		// At the last page the index stays the same and the banner just animates back to it.
    		if (mCurScreen < total-1) {
                mCurScreen ++;  
                 // Runs after the increment, so it prepares the page after the new current one.
                 handlerNext();
            }  
        startAnimation(mCurScreen);
        showPage(mCurScreen);
    }
    private void showPage(int mCurScreen) {  
        if(null !=idopage){  
        	idopage.changePage(mCurScreen);
        }  
    }  
	public void moveLeft(){
		if (mCurScreen > 0) { 
            mCurScreen --;  
            handlerPrevious();
        }  
	        startAnimation(mCurScreen);
		    showPage(mCurScreen); 
		}
	private void handlerPrevious() { 
		layoutView(mCurScreen-1);
		// This slot last showed the page two steps away, so its stale image is cleared before
		// loadPage refills it; at either end loadPage receives -1 or total.
		setImageBitmap(null, mCurScreen-1);
		if (null != idopage) {  
			idopage.loadPage(mCurScreen-1);  
            }  
	}
	private void handlerNext() { 
		layoutView(mCurScreen+1);
		setImageBitmap(null, mCurScreen+1); 
		  if (null != idopage) {  
			idopage.loadPage(mCurScreen+1); 
          }  
	}
	
	public int getTotalPage(){
		return total;
	}
   private void moveSelt(){
        startAnimation(mCurScreen);
    }
    private void startAnimation(int move) {  
        // Width 1080, scrollX 1300 and target page 1 give dx = -220, a 500 ms scroll back to 1080.
        int dx = move * getWidth() - getScrollX();//表示变化距离  
        mScroller.startScroll(getScrollX(), 0, dx, 0, 500); 
        postInvalidate();
    }  
    private void stopScroller(){
            if(!mScroller.isFinished()){  
                mScroller.abortAnimation(); 
            }  
    	
    }
    /** 
     * 重写computeScroll,该方法由系统回调 
     */ 
       @Override  
    public void computeScroll() {  
         if (mScroller.computeScrollOffset()) {  
             //绘制当前要需要显示的屏幕  
    	    scrollTo(mScroller.getCurrX(), mScroller.getCurrY());  
            postInvalidate();  
        }  
       }

  
	 private float mLastMotionX =0;  
	 private float mLastMotionY =0;


	public void setIMyBannerGroupView(IMyBannerGroupView page){
			this.idopage=page;
			
	}
	
	public interface IMyBannerGroupView{
		public void loadPage(int curpage);
		public void changePage(int curpage);
		public void onClick(AdBean ad_action);
	}

       public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {  
	        @Override  
	        public boolean onSingleTapConfirmed(MotionEvent e) {
	        // Reports the ad at the current page; abLists must have at least total entries.
	        if (null != idopage && null != abLists && total > 0) {
	        	  idopage.onClick(abLists.get(getMCurScreen()));
	         }
	         return true;
       }
}
	
		 @Override  
	    public void scrollTo(int x, int y) {  
		 	/*x值计算*/
	        x = Math.max(0, Math.min((getTotalPage()-1) *getWidth(), x));  
	        super.scrollTo(x, y);  
	    }  
		 
		 public void onDestroy() { 
			    mapView.clear();
			    mScroller=null;
			        idopage=null;
			        velocityTracker =null;
			        mapView=null;
			      }

}
