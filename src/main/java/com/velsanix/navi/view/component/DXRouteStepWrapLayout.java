/*
 * Turns a list of route step descriptors into child views (text chips for bus and subway steps,
 * icons for walking steps) and flows them into wrapped rows. loadData creates the children.
 * onMeasure measures them, gives each one an appropriate width (stretching bus and subway chips to
 * fill spare width), packs them into WarpLine rows and sums the row heights. onLayout then places
 * each row from mWarpLineGroup, so a measure pass must run before layout. Spacing, gravity and
 * fill mode sit in the shared Type holder that both passes read.
 */
package com.velsanix.navi.view.component;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsanix.foundation.utils.DXBitmapFactory;
import com.velsanix.foundation.utils.DXUIViewUtils;
import com.velsanix.navi.view.component.DXSubwayRouteTransitListView.StepDecs;

import java.util.ArrayList;
import java.util.List;

public class DXRouteStepWrapLayout extends ViewGroup {

	/**
	 * Holds gravity, spacing and fill mode; the attrs constructor of Type reads nothing, so these
	 * stay at their defaults until a setter changes them.
	 */
	Type mType;

	public DXRouteStepWrapLayout(Context context) {
		this(context, null);
	}

	public DXRouteStepWrapLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DXRouteStepWrapLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mType = new Type(context, attrs);
	}

	public int getGrivate() {
		return mType.grivate;
	}

	public float getHorizontal_Space() {
		return mType.horizontal_Space;
	}

	public float getVertical_Space() {
		return mType.vertical_Space;
	}

	public boolean isFull() {
		return mType.isFull;
	}

	/**
	 * Shared bold typeface given to every bus and subway chip in initialize.
	 */
	Typeface weight600TypeFace = Typeface.defaultFromStyle(Typeface.BOLD);

	// 加载步乘信息进入WarpLayout
	public void loadData(ArrayList<StepDecs> steps) {
		// 19 matches none of Gravite's RIGHT, LEFT or CENTER, so onLayout takes its default branch
		// and starts each row at the left padding unless isFull is set.
		setGrivate(19);
		int stepsCount = steps.size();
		// Children are appended without removing existing ones, so a second call adds to the rows
		// already shown. Type 0 and any type other than 1, 2, 3 or 5 get no view.
		for (int index = 0; index < steps.size(); index++) {
			StepDecs desc = steps.get(index);
			if (desc.getType() == 0) {
				continue;
			}
			IStepBlock iStepBlock = null;
			if (desc.getType() == 1) {
				BusStepBlock block = new BusStepBlock(getContext());
				block.initialize(desc);
				iStepBlock = block;
			} else if (desc.getType() == 2) {
				WalkStepBlock block = new WalkStepBlock(getContext());
				block.initialize(desc);
				iStepBlock = block;
			} else if (desc.getType() == 3) {
				IndoorWalkStepBlock block = new IndoorWalkStepBlock(getContext());
				block.initialize(desc);
				iStepBlock = block;
			} else if (desc.getType() == 5) {
				SubwayStepBlock block = new SubwayStepBlock(getContext());
				block.initialize(desc);
				iStepBlock = block;
			} else {
				continue;
			}
			addView((View) iStepBlock);
		}
	}

	/**
	 * Every child must implement this, because WarpLine, onMeasure and onLayout cast each child to
	 * it. The appropriate width, not the measured width, decides row packing and the placed width.
	 */
	public interface IStepBlock {
		int getAppropriateWidth();

		int getStepType();

		void setAppropriateWidth(int width);

	}

	/**
	 * Mutable settings holder read during measure and layout; defaults are left gravity, 5 px
	 * horizontal and 20 px vertical spacing, and no fill.
	 */
	static final class Type {
		int grivate = Gravite.LEFT;
		float horizontal_Space = 5;
		float vertical_Space = 20;
		boolean isFull = false;

		Type() {
		}

		Type(Context context, AttributeSet attrs) {
		}
	}

	// One laid-out row: its children, used width (padding included) and tallest child height
	final class WarpLine {

		/**
		 * Starting lineWidth at the horizontal padding lets onMeasure compare it directly with the
		 * full widthSize.
		 */
		WarpLine() {
			lineView = new ArrayList<View>();
			lineWidth = getPaddingLeft() + getPaddingRight();
			height = 0;
		}

		int lineWidth;
		List<View> lineView;
		int height;

		/**
		 * Spacing is added only before non-first children, and height keeps the tallest child.
		 * With no padding, spacing 5 and widths 200 and 20, lineWidth becomes 225.
		 */
		final void addView(View child) {
			if (lineView.size() != 0) {
				lineWidth += mType.horizontal_Space;
			}
			height = height > child.getMeasuredHeight() ? height : child
					.getMeasuredHeight();
			lineWidth += ((IStepBlock) child).getAppropriateWidth();
			lineView.add(child);
		}
	}

	private List<DXRouteStepWrapLayout.WarpLine> mWarpLineGroup;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int startY = this.getPaddingTop();
		for (int lineIndex = 0; lineIndex < mWarpLineGroup.size(); lineIndex++) {
			int startX = this.getPaddingLeft();
			DXRouteStepWrapLayout.WarpLine line = mWarpLineGroup.get(lineIndex);
			// Spare width of the row; it goes negative when a single child is wider than the
			// layout.
			int sub = getMeasuredWidth() - line.lineWidth;
			for (int subIndex = 0; subIndex < line.lineView.size(); subIndex++) {
				View child = line.lineView.get(subIndex);
				int viewSuggestWidth = ((IStepBlock) child)
						.getAppropriateWidth();
				// Fill mode shares the spare width through integer division: sub 30 over 4
				// children widens each by 7 and leaves 2 px at the right.
				if (isFull()) {
					child.layout(startX, startY, startX + viewSuggestWidth
							+ sub / line.lineView.size(), startY
							+ child.getMeasuredHeight());
					startX += viewSuggestWidth + mType.horizontal_Space
							+ sub
							/ line.lineView.size();
				} else {
					switch (this.getGrivate()) {
					case Gravite.RIGHT:
						child.layout(startX + sub, startY, startX + sub
								+ viewSuggestWidth,
								startY + child.getMeasuredHeight());
						break;
					case Gravite.CENTER:
						child.layout(startX + sub / 2, startY,
								startX + sub / 2 + viewSuggestWidth, startY
										+ child.getMeasuredHeight());
						break;
					default:
						child.layout(startX, startY, startX
								+ viewSuggestWidth, startY
								+ child.getMeasuredHeight());
						break;
					}
					startX += viewSuggestWidth + mType.horizontal_Space;
				}
			}
			// Rows are stacked by their tallest child plus the vertical spacing.
			startY += line.height + mType.vertical_Space;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int childCount = this.getChildCount();
		// Children are measured with this view's own specs before their measured widths are read
		// below.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		switch (widthMode) {
		case MeasureSpec.EXACTLY:
			break;
		// Shrinks to the single-row width when that fits: widths 200, 20 and 200 with spacing 5
		// and no padding give 430, so a limit of 1000 yields 430.
		case MeasureSpec.AT_MOST: {
			int w = 0;
			for (int i = 0; i < childCount; i++) {
				if (i != 0) {
					w += mType.horizontal_Space;
				}
				View child = getChildAt(i);
				w += child.getMeasuredWidth();
			}
			w += (this.getPaddingLeft() + this.getPaddingRight());
			if (w <= widthSize) {
				widthSize = w;
			}
		}
			break;
		// Takes the single-row width exactly, whatever it is.
		case MeasureSpec.UNSPECIFIED:
			int w = 0;
			for (int i = 0; i < childCount; i++) {
				if (i != 0) {
					w += mType.horizontal_Space;
				}
				View child = getChildAt(i);
				w += child.getMeasuredWidth();
			}
			w += (this.getPaddingLeft() + this.getPaddingRight());
			widthSize = w;
			break;
		}
		// Rebuilt on every measure pass; onLayout reads whatever the last pass left here.
		mWarpLineGroup = new ArrayList<DXRouteStepWrapLayout.WarpLine>();
		int tw = 0;
		int content = 0;
		int contentWidth = 0;
		// Width of the last non-bus, non-subway child, used below as the width of every such
		// child; 20 is the fallback.
		int bd = 20;
		// First pass: each child's appropriate width is reset to its measured width. tw counts
		// spacing after every child, the last one included.
		for (int index = 0; index < childCount; index++) {
			View child = getChildAt(index);
			IStepBlock iStepBlock = (IStepBlock) child;
			int stepType = iStepBlock.getStepType();
			int width = child.getMeasuredWidth();
			if (stepType == 1
					|| stepType == 5) {
				content++;
			} else {
				contentWidth++;
				bd = width;
			}
			iStepBlock.setAppropriateWidth(width);
			tw += width + mType.horizontal_Space;
		}
		// Spread the spare width evenly over the bus and subway blocks
		if (tw + (this.getPaddingLeft() + this.getPaddingRight()) < widthSize
				&& content > 0) {
			// Example: widthSize 1000, no padding, three children, spacing 5 and one walk icon of
			// width 20 give 1000 − 15 − 20 = 965, so each of the two chips gets 482. The content >
			// 0 check above keeps the division from being by zero.
			int joinW = widthSize
					- (this.getPaddingLeft() + this.getPaddingRight())
					- (int) (childCount * mType.horizontal_Space) - bd
					* contentWidth;
			int joinAverage = joinW / content;
			for (int index = 0; index < childCount; index++) {
				View child = getChildAt(index);
				IStepBlock iStepBlock = (IStepBlock) child;
				int stepType = iStepBlock.getStepType();
				if (stepType == 1
						|| stepType == 5) {
					iStepBlock.setAppropriateWidth(joinAverage);
				}
			}
		}
		// Packs children greedily; the overflow test adds the spacing even for a row's first
		// child.
		WarpLine line = new WarpLine();
		for (int index = 0; index < childCount; index++) {
			View child = getChildAt(index);
			IStepBlock iStepBlock = (IStepBlock) child;
			int width = iStepBlock.getAppropriateWidth();
			if ((line.lineWidth + width + mType.horizontal_Space) > widthSize) {
				// A child too wide for an empty row gets a row of its own instead of being
				// dropped.
				if (line.lineView.size() == 0) {
					line.addView(child);
					mWarpLineGroup.add(line);
					line = new WarpLine();
					continue;
				}
				mWarpLineGroup.add(line);
				line = new WarpLine();
			}
			line.addView(child);
		}
		// Closes the last open row; the contains check stops a row from being added twice.
		if (line.lineView.size() > 0) {
			if (!mWarpLineGroup.contains(line)) {
				mWarpLineGroup.add(line);
			}
		}
		// Total height is the vertical padding plus row heights plus spacing between rows, none
		// after the last.
		int joinHeight = (this.getPaddingTop() + this.getPaddingBottom());
		for (int index = 0; index < mWarpLineGroup.size(); index++) {
			if (index != 0) {
				joinHeight += mType.vertical_Space;
			}
			joinHeight += mWarpLineGroup.get(index).height;
		}
		// EXACTLY keeps the given height, AT_MOST shrinks to the content height when it fits, and
		// UNSPECIFIED takes the content height.
		switch (heightMode) {
		case MeasureSpec.EXACTLY:
			break;
		case MeasureSpec.AT_MOST: {
			if (joinHeight <= heightSize) {
				heightSize = joinHeight;
			}
		}
			break;
		case MeasureSpec.UNSPECIFIED:
			heightSize = joinHeight;
			break;
		}
		// A positive minimum height is a floor on the measured height.
		int minimumHeight = getMinimumHeight();
		if (minimumHeight > 0 && heightSize < minimumHeight) {
			heightSize = minimumHeight;
		}
		setMeasuredDimension(widthSize, heightSize);

	}

	/**
	 * The setters only store the value and request no layout, so a change shows after the next
	 * measure and layout.
	 */
	public void setGrivate(int grivate) {
		this.mType.grivate = grivate;
	}

	public void setHorizontal_Space(float horizontal_Space) {
		this.mType.horizontal_Space = horizontal_Space;
	}

	public void setIsFull(boolean isFull) {
		this.mType.isFull = isFull;
	}

	public void setVertical_Space(float vertical_Space) {
		this.mType.vertical_Space = vertical_Space;
	}

	/**
	 * Icon step block; its default appropriate width of 20 applies until onMeasure overwrites it.
	 */
	class WalkStepBlock extends ImageView implements IStepBlock {

		private StepDecs mStepDesc;
		int mAppropriateWidth = 20;

		public WalkStepBlock(Context context) {
			super(context);
		}

		@Override
		public int getAppropriateWidth() {
			return mAppropriateWidth;
		}

		@Override
		public void setAppropriateWidth(int width) {
			this.mAppropriateWidth = width;
		}

		@Override
		public int getStepType() {
			// initialize must run first, since mStepDesc is only set there.
			return mStepDesc.getType();
		}

		public void initialize(StepDecs stepDesc) {
			mStepDesc = stepDesc;
			setImageBitmap(DXBitmapFactory.getInstance().loadBitmap(
					mStepDesc.getIconName(), 20, 24));
		}
	}

	class IndoorWalkStepBlock extends ImageView implements IStepBlock {

		private StepDecs mStepDesc;
		int mAppropriateWidth = 20;

		public IndoorWalkStepBlock(Context context) {
			super(context);
		}

		@Override
		public int getAppropriateWidth() {
			return mAppropriateWidth;
		}

		@Override
		public void setAppropriateWidth(int width) {
			this.mAppropriateWidth = width;
		}

		@Override
		public int getStepType() {
			return mStepDesc.getType();
		}

		public void initialize(StepDecs stepDesc) {
			mStepDesc = stepDesc;
			setImageBitmap(DXBitmapFactory.getInstance().loadBitmap(
					mStepDesc.getIconName(), 20, 24));
		}
	}

	/**
	 * Bus chip: single-line centered text held between 200 and 450 px and cut in the middle, light
	 * blue text on a white rounded background with a light blue border.
	 */
	class BusStepBlock extends TextView implements IStepBlock {
		private StepDecs mStepDesc;
		int mAppropriateWidth = 200;

		public BusStepBlock(Context context) {
			super(context);
		}

		@Override
		public int getAppropriateWidth() {
			return mAppropriateWidth;
		}

		@Override
		public void setAppropriateWidth(int width) {
			this.mAppropriateWidth = width;
		}

		@Override
		public int getStepType() {
			return mStepDesc.getType();
		}

		public void initialize(StepDecs stepDesc) {
			mStepDesc = stepDesc;
			setText(mStepDesc.getName());
			setGravity(Gravity.CENTER);
			setTextSize(14);
			setTypeface(weight600TypeFace);
			setPadding(36, 7, 36, 7);
			setMinWidth(200);
			setMaxWidth(450);
			setSingleLine(true);
			setEllipsize(TextUtils.TruncateAt.MIDDLE);
			setTextColor(DXUIViewUtils.lightBlueColor);
			setBackground(DXUIViewUtils.createGradientDrawable(
					DXUIViewUtils.whiteColor, DXUIViewUtils.Dp2Px(8), 3,
					DXUIViewUtils.lightBlueColor));
		}
	}

	/**
	 * Subway chip: like the bus chip but with white text on a background filled and bordered with
	 * the step's line color.
	 */
	class SubwayStepBlock extends TextView implements IStepBlock {
		private StepDecs mStepDesc;
		int mAppropriateWidth = 200;

		public SubwayStepBlock(Context context) {
			super(context);
		}

		@Override
		public int getAppropriateWidth() {
			return mAppropriateWidth;
		}

		@Override
		public void setAppropriateWidth(int width) {
			this.mAppropriateWidth = width;
		}

		@Override
		public int getStepType() {
			return mStepDesc.getType();
		}

		public void initialize(StepDecs stepDesc) {
			mStepDesc = stepDesc;
			setText(mStepDesc.getName());
			setGravity(Gravity.CENTER);
			setTextSize(13);
			setTypeface(weight600TypeFace);
			setPadding(36, 8, 36, 9);
			setMinWidth(200);
			setMaxWidth(450);
			setSingleLine(true);
			setEllipsize(TextUtils.TruncateAt.MIDDLE);
			setTextColor(DXUIViewUtils.whiteColor);
			setBackground(DXUIViewUtils.createGradientDrawable(
					mStepDesc.getLineColor(), DXUIViewUtils.Dp2Px(8), 1,
					mStepDesc.getLineColor()));
		}
	}

	// Horizontal placement of a line's children when the line is narrower than the layout
	public static final class Gravite {
		/**
		 * onLayout treats any value other than RIGHT or CENTER as left aligned.
		 */
		public static final int RIGHT = 0;
		public static final int LEFT = 1;
		public static final int CENTER = 2;
	}
}
