/*
 * Demo screen that hosts a grid, a list and a RecyclerView inside a pull-to-refresh container and
 * shows two ways to animate the removal of an item. onCreate gives each view its own adapter and
 * ends each refresh after a 2.5 s handler delay. It also attaches a LayoutTransition to the grid,
 * whose four animators come from createCustomAnimations. Tapping a grid cell removes it from the
 * footer-aware grid adapter at once. Tapping a list row first collapses it with animHideShowView
 * and removes it from the list adapter only when that animation ends.
 */
package com.bratevel.pull_library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.pull.view.FootAdapter;
import com.bratevel.pull.view.MyLoadMoreGridView;
import com.bratevel.pull.view.MyLoadMoreListView;
import com.bratevel.pull.view.MyRecyclerView;
import com.bratevel.pull.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

	MyLoadMoreGridView gridview;
	MyLoadMoreListView listview;
	MyRecyclerView recyclerview;
	PullToRefreshView view;
	private Handler myHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		gridview = (MyLoadMoreGridView) findViewById(R.id.gridview);
		listview = (MyLoadMoreListView) findViewById(R.id.listview);
		recyclerview = (MyRecyclerView) findViewById(R.id.recyclerview);
		Log.e("msg", "recyclerview" + recyclerview);
		final MyAdapater adapter = new MyAdapater(this);
		adapter.setFooterViewEnable(true);
		gridview.setAdapter(adapter);
		final MyAdapater1 adapter1 = new MyAdapater1(this);
		listview.setAdapter(adapter1);
		MyAdapter recyclerAdapter = new MyAdapter();
		recyclerview.setAdapter(recyclerAdapter);

		view = (PullToRefreshView) findViewById(R.id.pulltorefresh);

		view.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Ends the refresh 2.5 s later without touching any adapter data.
				myHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						view.onRefreshComplete();
					}
				}, 2500);

			}

			@Override
			public void onLoadMore(String msg) {
				myHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
					}
				}, 2500);
			}
		});
		view.onLoadMoreComplete("==>?");
		LayoutTransition transition = new LayoutTransition();
		gridview.setLayoutTransition(transition);
		// The grid already holds this same transition object, so animators set on it here still
		// apply to the grid.
		createCustomAnimations(transition);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Removes the item and notifies the adapter right away; no per-row animation runs
				// here, unlike in the list.
				adapter.removeItem(position);

			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Collapses the tapped row over 300 ms from its current measured height, then
				// removes it in the animation's end callback, using the position captured at tap
				// time.
				animHideShowView(adapter1, position, view,
						view.getMeasuredHeight(), false, 300);
			}
		});
	}

	/**
	 * RecyclerView adapter over a fixed array of 50 labels, "This is 0 item" to "This is 49 item";
	 * nothing adds or removes entries.
	 */
	public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
		private String[] mDataset;
		public MyAdapter() {
			mDataset = getDatas();
		}
		private String[] getDatas() {
			String[] datas = new String[50];
			for (int i = 0; i < datas.length; i++) {
				datas[i] = "This is " + i + " item";
			}
			return datas;
		}
		public class ViewHolder extends RecyclerView.ViewHolder {
			public TextView mTextView;

			public ViewHolder(View v) {
				super(v);
				// The cast holds because the root view of simple_list_item_1 is a TextView.
				mTextView = (TextView) v;
			}
		}

		// Create new views (invoked by the layout manager)
		@Override
		public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			// create a new view
			View v = (View) android.view.View.inflate(parent.getContext(),
					android.R.layout.simple_list_item_1, null);

			ViewHolder vh = new ViewHolder(v);

			return vh;
		}

		// Replace the contents of a view (invoked by the layout manager)
		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			// - get element from your dataset at this position
			// - replace the contents of the view with that element
			holder.mTextView.setText(mDataset[position]);
		}

		@Override
		public int getItemCount() {
			return mDataset.length;
		}

	}

	/**
	 * Sets v's layout height on every frame, going from 0 to the full height when show is true and
	 * the reverse when it is false. It then sets the final visibility and removes position from
	 * adapter. An initialHeight of 0 makes it use the view's measured height instead.
	 */
	public static void animHideShowView(final MyAdapater1 adapter,
			final int position, final View v, int initialHeight,
			final boolean show, int duration) {
		final int heightMeasure;
		if (initialHeight == 0) {
			heightMeasure = v.getMeasuredHeight();
		} else {
			heightMeasure = initialHeight;
		}
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				// The final frame sets visibility instead of a height, so a hidden row ends GONE
				// and keeps the height from the frame before.
				if (interpolatedTime == 1) {
					v.setVisibility(show ? View.VISIBLE : View.GONE);
				} else {
					int h;
					if (show) {
						h = (int) (heightMeasure * interpolatedTime);
					} else {
						// Hiding a 120 px row gives 120 - 30 = 90 at t = 0.25, and 120 - 118 = 2
						// at t = 0.99.
						h = heightMeasure
								- (int) (heightMeasure * interpolatedTime);
					}
					v.getLayoutParams().height = h;
					v.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The row stays GONE with changed layout params; notifyDataSetChanged then rebinds
				// it, and getView restores its visibility and height.
				adapter.removeItem(position);
			}
		});
		animation.setDuration(duration);
		v.startAnimation(animation);
	}

	/**
	 * Builds one animator per LayoutTransition type and installs them on the transition.
	 * LayoutTransition runs copies of these aimed at the children it animates, so each end
	 * listener reads its view from the animator's target.
	 */
	private void createCustomAnimations(LayoutTransition transition) {

		/**
		 * 视图出现时其他视图位置变化的动画
		 */
		// 自定义动画，start为当前视图的一些属性值，比如l、r、alpha等，end = 1（start + 1）
		PropertyValuesHolder start = PropertyValuesHolder.ofInt("left", 0, 1);
		PropertyValuesHolder top = PropertyValuesHolder.ofInt("top", 0, 1);
		PropertyValuesHolder right = PropertyValuesHolder.ofInt("right", 0, 1);
		PropertyValuesHolder bottom = PropertyValuesHolder.ofInt("bottom", 0, 1);

		/** 自定义为动画弹跳动画 */
		PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX",
				1f, 0f, 1f);
		PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY",
				1f, 0f, 1f);
		// For change animations the layout supplies each cell's old and new left, top, right and
		// bottom. Meanwhile the scale values shrink the moving cell to nothing and grow it back to
		// full size.
		ObjectAnimator bouncePlay = ObjectAnimator.ofPropertyValuesHolder(this,
				start, top, right, bottom, scaleX, scaleY).setDuration(
				transition.getDuration(LayoutTransition.CHANGE_APPEARING));
		/** 动画结束后清除操作，设置为1 */
		bouncePlay.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				View view = (View) ((ObjectAnimator) animation).getTarget();
				view.setScaleX(1f);
				view.setScaleY(1f);
			}
		});

		/**
		 * 自定义动画之旋转动画
		 */
		PropertyValuesHolder rotateHolder = PropertyValuesHolder.ofKeyframe(
				"rotation", Keyframe.ofFloat(0f, 0f),
				Keyframe.ofFloat(.9999f, 360f), Keyframe.ofFloat(1f, 0f));
		// Rotation climbs to 360 just before the end, and the last keyframe snaps it back to 0, so
		// each moving cell makes one full turn and finishes unrotated.
		ObjectAnimator rotatePlay = ObjectAnimator.ofPropertyValuesHolder(this,
				start, top, right, bottom, rotateHolder).setDuration(
				transition.getDuration(LayoutTransition.CHANGE_DISAPPEARING));
		/** 动画结束后清除操作，设置为0 */
		rotatePlay.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				View view = (View) ((ObjectAnimator) animation).getTarget();
				view.setRotation(0f);
			}
		});

		/**
		 * 旋转动画，RotationY为在Y轴上的旋转角度
		 */
		ObjectAnimator rotationInYPlay = ObjectAnimator.ofFloat(null,
				"rotationY", 90f, 0f).setDuration(
				transition.getDuration(LayoutTransition.APPEARING));
		/** 动画结束后清除操作，设置为0 */
		rotationInYPlay.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				View view = (View) ((ObjectAnimator) animation).getTarget();
				view.setRotationY(0f);
			}
		});
		/**
		 * 旋转动画，RotationX为在X轴上的旋转角度
		 */
		ObjectAnimator rotationInXPlay = ObjectAnimator.ofFloat(null,
				"rotationX", 0f, 90f).setDuration(
				transition.getDuration(LayoutTransition.DISAPPEARING));
		/** 动画结束后清除操作，设置为0 */
		rotationInXPlay.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				View view = (View) ((ObjectAnimator) animation).getTarget();
				view.setRotationX(0f);
			}
		});

		// Appearing cells swing in from 90 degrees about the Y axis; disappearing ones tip away to
		// 90 degrees about the X axis.
		transition.setAnimator(LayoutTransition.APPEARING,
				rotationInYPlay);
		transition.setAnimator(LayoutTransition.DISAPPEARING, rotationInXPlay);
		transition.setAnimator(LayoutTransition.CHANGE_APPEARING, bouncePlay);
		transition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, rotatePlay);

	}

	/**
	 * Grid adapter built on FootAdapter that holds number strings. It reports its size through
	 * getItemSize and builds cells from the test layout. The test_ll section is hidden through
	 * clearView and shown again by the reuse branch of getView.
	 */
	class MyAdapater extends FootAdapter {
		private List<String> items = new ArrayList<String>();

		public MyAdapater(Context baseContext) {
			super(baseContext);
			makeData();
		}

		public void removeItem(int position) {
			items.remove(position);
			notifyDataSetChanged();
		}

		@Override
		public int getItemSize() {
			return items.size();
		}

		@Override
		public String getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void resetData() {
			items.clear();
			for (int i = 0; i < 20; i++) {
				items.add(i + "");
			}
			notifyDataSetChanged();
		}

		/**
		 * Appends 20 entries starting at the current size, so 20 items gain "20" to "39". An empty
		 * list, or one of exactly 30, starts at 0 instead, so the first call yields "0" to "19".
		 */
		public void makeData() {
			int count = 0;
			if (items.size() == 0) {
				count = 30;
			} else {
				count = items.size();
			}

			if (count == 30) {
				count = 0;
			}
			for (int i = count; i < count + 20; i++) {
				items.add(i + "");
			}
			notifyDataSetChanged();
			Log.e("msg", "get..." + getCount());
		}

		@Override
		public View clearView(View convertView) {
			// Hides the test_ll section of a cell; getView makes it visible again when it reuses
			// that cell.
			View view = convertView.findViewById(R.id.test_ll);
			if (view != null) {
				view.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent,
				boolean FromView) {
			ViewHodler hodler = null;
			// When FromView is true, convertView must be a cell that already carries the
			// ViewHodler tag set by the inflate branch below.
			if (FromView) {
				hodler = (ViewHodler) convertView.getTag();
				hodler.mailLl.setVisibility(View.VISIBLE);
			} else {
				hodler = new ViewHodler();
				convertView = getLayoutInflater().inflate(R.layout.test, null);
				hodler.mailLl = convertView.findViewById(R.id.test_ll);
				hodler.test = (TextView) convertView.findViewById(R.id.test_tv);
				convertView.setTag(hodler);
			}
			hodler.test.setText("This is " + getItem(position));
			return convertView;
		}

		@Override
		public int getColumns() {
			return 3;
		}
	}

	class MyAdapater1 extends BaseAdapter {
		private List<String> items = new ArrayList<String>();

		public MyAdapater1(Context baseContext) {
			makeData();
		}

		public void removeItem(int position) {
			items.remove(position);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public String getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void resetData() {
			items.clear();
			for (int i = 0; i < 10; i++) {
				items.add(i + "");
			}
			notifyDataSetChanged();
		}

		/**
		 * Same scheme as the grid adapter but in steps of 50. An empty list becomes "0" to "49",
		 * 100 items gain "100" to "149", and exactly 50 items start again at 0.
		 */
		public void makeData() {
			int count = 0;
			if (items.size() == 0) {
				count = 50;
			} else {
				count = items.size();
			}

			if (count == 50) {
				count = 0;
			}
			for (int i = count; i < count + 50; i++) {
				items.add(i + "");
			}
			notifyDataSetChanged();
			Log.e("msg", "get..." + getCount());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler hodler = null;
			if (convertView != null) {
				hodler = (ViewHodler) convertView.getTag();
				convertView.setVisibility(View.VISIBLE);
				// WRAP_CONTENT replaces the fixed height left by the collapse, which is whatever
				// the last animated frame before the end set, often a few pixels.
				convertView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			} else {
				hodler = new ViewHodler();
				convertView = (View) android.view.View.inflate(
						parent.getContext(),
						android.R.layout.simple_list_item_1, null);
				hodler.test = (TextView) convertView;
				convertView.setTag(hodler);
			}
			hodler.test.setText("This is " + getItem(position));
			return convertView;
		}

	}

	/**
	 * Holder shared by both adapters: the grid adapter fills test and mailLl, while the list
	 * adapter fills only test.
	 */
	class ViewHodler {
		TextView test;
		View mailLl;
		ProgressBar pbar;

	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
