/*
 * Shows notice entries with a title, a publication date and a praise count, caching each row's
 * three text views in a holder stored as the view's tag. Titles have their angle brackets escaped
 * before HTML decoding. Dates go through a yyyy-MM-dd parse and format round trip.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.NoticeInfo.NoticeListBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Adapter_Notice extends BaseAdapter {

	// 列表的数据源
	private List<NoticeListBean> list;
	// 上下文
	private Context context;

	public Adapter_Notice(Context context, List<NoticeListBean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder;
		NoticeListBean bean = list.get(position);

		if (contentView == null) {
			holder = new ViewHolder();
			contentView = View.inflate(context, R.layout.adaper_notice_item, null);
			holder.tittle = (TextView) contentView.findViewById(R.id.tv_tittle);
			holder.time = (TextView) contentView.findViewById(R.id.tv_time);
			holder.praiseCount = (TextView) contentView.findViewById(R.id.tv_praisecount);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		// A null entry leaves the row's fields as they were instead of throwing.
		if (bean != null) {
			holder.tittle.setText(
					Html.fromHtml(bean.title.replace("<", "&lt;").replace(">", "&gt;")));
			Date date = null;
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			try {
				// A pubTime such as "2020-01-05 12:00" parses to its date part. A failed parse is
				// printed and leaves the time text unset.
				date = formatter.parse(bean.pubTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (date != null) {
				holder.time.setText(formatter.format(date));
			}
			holder.praiseCount.setText(bean.praisecount);
		}

		return contentView;
	}

	class ViewHolder {
		TextView tittle;
		TextView time;
		TextView praiseCount;
	}

}
