/*
 * Shows a horizontal strip of page thumbnails, a larger selection image that slides over it, and
 * an "n/total" label above it. Each size change runs initView, which rebuilds every child: the
 * label, then a RelativeLayout holding the thumbnail row with the selection view on top.
 * addAllItems fills the row and maps pages to thumbnails, and loadData then asks the listener for
 * each mapped image. Touches and setProgress turn a position or page number into a page index and
 * a left margin for the selection view, and update the label. setLoadedBitmap and
 * setSelectedBitmap accept the images the listener produces.
 */
package com.bratevel.pdfreadlib.view.mupdf;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public class SlideView extends LinearLayout {
	/**
	 * Filled by addAllItems on every rebuild; the keys are zero-based page indexes and the values
	 * are the row thumbnails that show those pages.
	 */
	private HashMap<Integer, ImageView> mImgMap;// 存放处在可显示位置的图片view
	private int displayCount;// 能展示的最大缩略图张数
	private int mCount = 100;// 缩略图总数量
	private int mWidth;// 容易的总宽度
	private ImageView mSelectedView;// 显示选中View
	private float mItemWidth = 36;// 每项宽度
	private float mItemHeight = 48;// 每项高度
	private int spacing = 2;// 缩略图间距
	private float currentX = 0;// 当前的X值
	private int mSlideViewWidth;// 进度条的总宽度
	int range;// 每项图片显示的范围
	private LinearLayout container;// 整个容器，所有的缩略图都放置在此
	private RelativeLayout fatherView;
	private TextView mProgressTv;
	private OnProgressListener onProgressListener;// 进度条的显示的监听
	private Context mContext;
	private Thread thread;
	private Resources res;
	private static final String TAG = "MySlideView";

	/**
	 * 回调接口
	 */
	public interface OnProgressListener {
		void onProgress(Integer progress); // 滑动进度
		void loadImageByIndex(int index, ImageView view);// 根据索引加载图片
		void onSelectedImagView(ImageView imageView, int index);
	}
	public void setOnProgressListener(OnProgressListener onProgressListener) {
		this.onProgressListener = onProgressListener;
	}
	// 初始化数量
	public void setCount(int mCount) {
		this.mCount = mCount;
	}

	public int getCount() {
		return mCount;
	}
	// 重置数量
	public void reSetCount(int count) {
		this.mCount = count;
		initView(getContext());//重新初始化
	}
	// 设置item的大小
	public void setItemSize(int width, int height) {
		this.mItemWidth = width;
		this.mItemHeight = height;
	}
	// 初始化间距
	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	public SlideView(Context context) {
		this(context, null);
	}

	public SlideView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	/**
	 * getDimension returns pixels, but pageSpacing is read as a plain integer; every attribute
	 * falls back to the current field value, and the TypedArray is recycled even if a read fails.
	 */
	private void init(Context context, AttributeSet attrs, int defStyle) {
		mContext = context;
		Log.d(TAG, "SlideView Constructor");
		final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SlideView, defStyle, defStyle);
		try {
			mCount = typedArray.getInteger(R.styleable.SlideView_totalCount, mCount);
			mItemHeight = typedArray.getDimension(R.styleable.SlideView_itemHeight, mItemHeight);
			mItemWidth = typedArray.getDimension(R.styleable.SlideView_itemWidth, mItemWidth);
			spacing = typedArray.getInteger(R.styleable.SlideView_pageSpacing, spacing);
		} finally {
			typedArray.recycle();
		}
	}

	/**
	 * Relies on getWidth and getHeight, so it only builds the row after layout has given the view
	 * a size; onSizeChanged makes sure of that.
	 */
	private void initView(final Context context) {
		removeAllViews();
		setOrientation(VERTICAL);
		Log.d(TAG, "initView mCount = " + mCount + "--- mItemHeight = " + mItemHeight + "----mItemWidth = " + mItemWidth + "----spacing =  " + spacing);
		Log.d(TAG, "initView involke");

		//所有的缩略图容器，把所有的缩略图都放在这里
		container = new LinearLayout(context);
		container.setOrientation(HORIZONTAL);
		// The selection view's ALIGN_LEFT rule points at this id, so its left margin is measured
		// from the row's left edge.
		container.setId(111);
		mProgressTv = new TextView(mContext);
		mProgressTv.setTextColor(Color.WHITE);
		mProgressTv.setBackgroundColor(Color.BLACK);
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mProgressTv.setPadding(16, 8, 16, 8);
		mProgressTv.setGravity(Gravity.CENTER_HORIZONTAL);
		mProgressTv.setLayoutParams(layoutParams);
		res = getContext().getResources();
		fatherView = new RelativeLayout(context);
		fatherView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		fatherView.setBackgroundColor(Color.TRANSPARENT);
		setGravity(Gravity.CENTER_HORIZONTAL);
		//用来显示选中状态的View，这里的view其实就是上边的底部缩略图
		mSelectedView = new ImageView(context);
		mSelectedView.setScaleType(ScaleType.CENTER_CROP);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_LEFT, 111);
		Log.d(TAG, "initView item = (" + getWidth() + "," + getHeight() + ")");

		// The selection view is 10 px shorter than this view and 9:16 in shape; for a height of
		// 110 it becomes 100 by 56 (100 / 16 * 9 = 56.25).
		int heights = getHeight() - 10;
		{
			params.height = heights;
			params.width = ((int) (heights / 16.0f * 9));//TODO 读幻灯片缩略图的图片比例
		}
		mSelectedView.setLayoutParams(params);
		//添加进度条中的缩略图，这些都是暗的正常的状态的缩略图
		addAllItems();
		RelativeLayout.LayoutParams relaParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置容器的位置居中
		relaParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		fatherView.addView(container, relaParams);
		// 将选中的View放在缩略图的上面
		fatherView.addView(mSelectedView);
		//把进度的提示框添加到进度条的上面
		addView(mProgressTv);
		//将所有的缩略图以及进度信息都放在这个父布局中去
		addView(fatherView);
		//设置进度的滑块一直在最上面显示，防止被缩略图盖住。
		mSelectedView.bringToFront();
		// Needs the map built by addAllItems and a listener; otherwise it does nothing.
		loadData();
	}

	/**
	 * 设置选中的缩略图
	 * @param bitmap
	 */
	public void setSelectedBitmap(Bitmap bitmap) {
		if(bitmap == null || mSelectedView == null) {
			return;
		}
		mSelectedView.setImageBitmap(bitmap);
	}
	// 将dp转为px
	private void dp2pxAll() {
		mItemWidth = dp2px(mItemWidth);
		mItemHeight = dp2px(mItemHeight);
		spacing = dp2px(spacing);
	}
	//被选中进度的状态图，缩略图以及缩略图中间的那一条间隔
	private void addAllItems() {
		Log.d(TAG, "addAllItems involke");
		//暗的缩略图的集合，用来显示选中某一个缩略图时使用
		mImgMap = new HashMap<>();
		//mWidth这个值减去的是容器的padding的值，所以mWidth的值就是包括所有间隔的总宽度
		mWidth = getWidth() - (getPaddingLeft() + getPaddingRight());
		// Before layout the width is 0, so the row and the map stay empty.
		if (mWidth == 0)
			return;
		// 动态计算可以显示的item的个数
		displayCount = (int) (mWidth / (mItemWidth + spacing * 2));
		//剩余宽度超过半个item时多显示一个
		if (mWidth % (mItemWidth + spacing * 2) > mItemWidth / 2)
			displayCount++;
		//(displayCount - 1) * (spacing * 2)这个结果值是所有间距的总和
		// 让每个item的宽度都相同
		mItemWidth = (mWidth - (displayCount - 1) * (spacing * 2)) / displayCount;
		//得到实际要显示所有的图片的张数，如果小于预设的可以显示的最大张数，则以实际数量为准
		displayCount = Math.min(mCount, displayCount);
		//(mCount - 2) / (displayCount - 2)这个是除开第一张和最后一张以外的其他图片
		int averageValue = displayCount > 2 ? (mCount - 2) / (displayCount - 2) : 0;
		for (int i = 0; i < displayCount; i++) {
			//一个缩略图
			ImageView imageView = new ImageView(mContext);
			LayoutParams layoutParams = new LayoutParams((int) mItemWidth, (int) mItemHeight);
			// The outer edges get no margin, so the row fills mWidth exactly: 10 * 36.4 + 9 * 4 =
			// 400.
			if (i == 0) {
				layoutParams.setMargins(0, 0, spacing, 0);
			} else if (i == displayCount - 1) {
				layoutParams.setMargins(spacing, 0, 0, 0);
			} else {
				layoutParams.setMargins(spacing, 0, spacing, 0);
			}
			imageView.setLayoutParams(layoutParams);
			//将缩略图添加到缩略图的总容器中去
			container.addView(imageView);
			// When every page fits, thumbnail i shows page i.
			if (displayCount == mCount) {
				mImgMap.put(i, imageView);
			} else {
				if (i == 0) {
					mImgMap.put(0, imageView);
				} else if (i == displayCount - 1) {
					mImgMap.put(mCount - 1, imageView);
				} else {
					mImgMap.put(averageValue * i, imageView);
				}
			}
		}
	}

	private int dp2px(float dpVal) {
		// Adding 0.5 before truncating rounds to the nearest pixel.
		return (int) (dpVal * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A full rebuild throws away images loaded earlier, and loadData requests them again.
		initView(getContext());
		Log.d(TAG, "onSizeChanged involke");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true on ACTION_DOWN makes the view receive the following MOVE and UP events;
		// the other actions also go to super.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			currentX = event.getX();
			getIndex(currentX);
			return true;
		case MotionEvent.ACTION_UP:
			currentX = event.getX();
			getIndex(currentX);
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = event.getX();
			getIndex(currentX);
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 当手指按下或移动到某一位置时，获取此点的索引
	 * 
	 * @param x
	 */
	private void getIndex(float x) {
		// x is clamped to the row's bounds and made relative to its left edge, then scaled to a
		// page; with width 400 and 100 pages, x 250 gives 62, and the far right edge gives 100,
		// which is clamped to 99.
		mSlideViewWidth = container.getWidth() - (getPaddingLeft() + getPaddingRight());
		// 确定每格范围
		range = mSlideViewWidth / mCount;

		// 确定索引位置
		float curX = Math.max(0, Math.max(container.getLeft(), Math.min(container.getRight(), x)) - container.getLeft());
		float fIndex = curX * mCount / mSlideViewWidth;
		int index = (int) fIndex;
		index = (int) Math.min(index, mCount - 1);
		index = (int) Math.max(index, 0);
		// 回调接口或事件
		if(onProgressListener!=null){
			onProgressListener.onProgress(index);
			onProgressListener.onSelectedImagView(mSelectedView, index);
		}
		
		//当前选中状态显示的view的移动
		int layoutLeft = (int) ((long) index * mSlideViewWidth / mCount);
		layoutLeft = Math.max(0, Math.min(mSlideViewWidth - mSelectedView.getWidth(), layoutLeft));
	
		Log.d(TAG, "getIndex layout = (" + layoutLeft + ",0,"
				+ (layoutLeft + mSelectedView.getWidth()) + ","
				+ this.getHeight() + ")");
		// 修改marginLeft的值，使其移动
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSelectedView.getLayoutParams();
		params.setMargins(layoutLeft, 0, 0, 0);
		mSelectedView.requestLayout();

		// A zero-based index of 62 shows as "63/100".
		mProgressTv.setText(index + 1 + "/" + mCount);//用户见到的页面从1开始
		mProgressTv.setVisibility(View.VISIBLE);
	}

	/**
	 * 加载图片
	 */
	public void loadData() {
		// Entries come in HashMap order, not page order.
		if (onProgressListener == null) {
			return;
		}
		// 加载图片
		Iterator<Entry<Integer, ImageView>> iterator = mImgMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<Integer, ImageView> item = iterator.next();
			Integer key = item.getKey();
			ImageView value = item.getValue();
			onProgressListener.loadImageByIndex(key,value);
		}
	}

	/**
	 * Only pages that have a thumbnail take the image; page 13 is ignored when the map holds 12
	 * and 24.
	 */
	public void setLoadedBitmap(int index, Bitmap pageBitmap) {
		if(mImgMap.get(index) != null) {
			mImgMap.get(index).setImageBitmap(pageBitmap);
		}
	}

	// 设置进度
	public void setProgress(int progress) {
		//设置选中的那张缩略图
		if (onProgressListener!=null&&mSelectedView!=null) {
			onProgressListener.onSelectedImagView(mSelectedView,progress);
		}
		if(mProgressTv != null) {
			mProgressTv.setText(progress + 1 + "/" + mCount);//用户见到的从1开始
			mProgressTv.setVisibility(View.VISIBLE);
			//根据进度重新来定位selectedView的位置
			resetView(progress);
		}
	}
	// 根据进度重新定位选中的View
	public void resetView(int progress) {
		// 确定进度条的范围（宽度）
		mSlideViewWidth = container.getWidth() - (getPaddingLeft() + getPaddingRight());
		// 确定每格范围的宽度
		range = mSlideViewWidth / mCount;
		// 计算出当前选中状态的view应该移动左边的距离
		int layoutLeft = (int) ((long) progress * mSlideViewWidth / mCount);
		//当进度为最后一页的时候，就会减掉selectedview的宽度，使其看起来可以保证只在最边上，而不致于出空间
		layoutLeft = Math.max(0, Math.min(mSlideViewWidth - mSelectedView.getWidth(), layoutLeft));
		Log.d(TAG, "getIndex layout =(" + layoutLeft + ",0,"
				+ (layoutLeft + mSelectedView.getWidth()) + ","
				+ this.getHeight() + ")");
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSelectedView.getLayoutParams();
		params.setMargins(layoutLeft, 0, 0, 0);
		mSelectedView.requestLayout();

	}
}
