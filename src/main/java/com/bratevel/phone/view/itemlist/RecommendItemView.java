/*
 * One recommendation section: a category title, a "more" link and a grid of entries fed by the
 * inner GridAdapter. onFinishInflate wires the views and adapter, and setData binds a
 * RecommendSubBean. Taps on "more" or on a grid cell are forwarded to the ItemClick callback when
 * one is set. Each grid cell shows a thumbnail, title and price, plus the issue for magazines.
 */
package com.bratevel.phone.view.itemlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.com.common.loadbitmap.BitmapLoadUtil;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.bean.InfoEntrySubBean;
import com.bratevel.phone.bean.RecommendSubBean;
import com.bratevel.phone.view.MyGridView;

import java.util.ArrayList;

public class RecommendItemView extends LinearLayout {
	private RecommendSubBean bean;
	/** 分类名称TextView **/
	private TextView categoryTv;
	/** 查看更多TextView **/
	private TextView moreTv;
	/** 栏目下的内容网格 **/
	private MyGridView gridView;
	private GridAdapter adapter;
	private LayoutInflater inflater;
	private ItemClick itemClick;
	private int position;

	public RecommendItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDrawingCacheEnabled(true);
		inflater = LayoutInflater.from(getContext());
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		categoryTv = (TextView) findViewById(R.id.item_categoty_name_tv);
		moreTv = (TextView) findViewById(R.id.item_more_tv);
		moreTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClick != null) {
					// The arguments come from bean, so setData must have run before this link can
					// be tapped.
					itemClick.moreClick(bean.name, bean.moreUrl,bean.issueType);
				}
			}
		});
		gridView = (MyGridView) findViewById(R.id.item_gv);
		adapter = new GridAdapter();
		gridView.setAdapter(adapter);
	}

	public void setData(RecommendSubBean bean, int position2) {
		// The comparison is by reference. A recycled row given the same bean object and position
		// skips the rebind, so changes made inside that same bean object are not shown.
		if (this.bean == bean && position == position2) {
			return;
		}
		this.bean = bean;
		this.position = position2;
		this.categoryTv.setText(bean.name);
		adapter.setData(bean.infoSbs);
	}

	public void setItemClick(ItemClick itemClick) {
		this.itemClick = itemClick;
	}

	public interface ItemClick {
		/** 更多点击事件 **/
		void moreClick(String name, String url,String issueType);

		/** 点击进入详情 **/
		void DetailClick(String issueType, String id);
	}

	class GridAdapter extends BaseAdapter {
		private ArrayList<InfoEntrySubBean> list;
		private int parantPosition = -1;

		public void setParantPosition(int parantPosition) {
			this.parantPosition = parantPosition;
		}

		public int getParantPosition() {
			return parantPosition;
		}

		public void setData(ArrayList<InfoEntrySubBean> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		public int getCount() {
			// Before the first setData the list is null and the grid is empty.
			return list == null ? 0 : list.size();
		}

		public InfoEntrySubBean getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			HodlerView holdlerView = null;
			View view = null;
			// View-holder reuse: a new cell is inflated only when there is no convertView, and its
			// child views are cached in the tag for later binds.
			if (convertView == null) {
				holdlerView = new HodlerView();
				view = inflater.inflate(R.layout.item_store_mag, null);
				holdlerView.picIv = (ImageView) view.findViewById(R.id.item_iv);
				holdlerView.nameTv = (TextView) view.findViewById(R.id.item_name_tv);
				holdlerView.dateTv = (TextView) view.findViewById(R.id.item_date_tv);
				holdlerView.priceTv = (TextView) view.findViewById(R.id.item_price_tv);
				view.setTag(holdlerView);
			} else {
				view = convertView;
				holdlerView = (HodlerView) convertView.getTag();
			}
			final InfoEntrySubBean item = getItem(position);
			BitmapLoadUtil.display(holdlerView.picIv, item.thumbnail_small);
			//期刊
			if (item.issueType.equals("magazine")) {
				// Both branches set the line count and date visibility because a recycled cell
				// keeps whatever the previous item left. Magazines get one title line plus the
				// issue row; other types hide the date and allow two lines.
				holdlerView.nameTv.setMaxLines(1);
				holdlerView.dateTv.setVisibility(View.VISIBLE);
				holdlerView.dateTv.setText(item.issue);
			} else {
				holdlerView.dateTv.setVisibility(View.GONE);
				holdlerView.nameTv.setMaxLines(2);
			}
			holdlerView.nameTv.setText(item.title);
			//价格显示费/免费
			if("0".equals(item.price)){
				holdlerView.priceTv.setText("免费");
			}else{
				holdlerView.priceTv.setText("￥"+item.price);				
			}
			// A new listener is set on every bind so a recycled cell opens its current item:
			// magazineId for magazines, bookId for anything else.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClick != null) {
						if(item.issueType.equals("magazine")){
							itemClick.DetailClick(item.issueType, item.magazineId);
						}else{
							itemClick.DetailClick(item.issueType, item.bookId);
						}
					}
				}
			});
			return view;
		}
	}

	static class HodlerView {
		ImageView picIv;
		TextView nameTv;
		TextView dateTv;
		TextView priceTv;
	}
}
