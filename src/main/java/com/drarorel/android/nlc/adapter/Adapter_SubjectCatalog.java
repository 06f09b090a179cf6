/*
 * Binds a list of SubjectCatalogBean entries to rows that show each entry's text as HTML. A row's
 * marker view is shown when the entry's id appears in idList. Rows are recycled through a
 * ViewHolder stored in the view's tag, so lookups by id happen only when a row is first inflated.
 */
package com.drarorel.android.nlc.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.SubjectCatalogBean;
import com.drarorel.android.nlc.view.MyLineraLayout;

import java.util.ArrayList;

public class Adapter_SubjectCatalog extends BaseAdapter{
	private ArrayList<SubjectCatalogBean> list;
	private Context context;
	private ArrayList<String> idList;
	private Activity act;
	/**
	 * The adapter keeps the caller's list and idList references rather than copies, so later
	 * changes to them show up on the next redraw.
	 */
	public Adapter_SubjectCatalog(Context context,ArrayList<SubjectCatalogBean> list,ArrayList<String> idList,Activity act) {
		this.context = context;
		this.idList=idList;
		this.list=list;
		this.act=act;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final SubjectCatalogBean bean=list.get(position);
		
		ViewHolder holder;
		// A recycled row already carries its ViewHolder in its tag, so only newly inflated rows
		// need the findViewById lookups.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();

			convertView = View.inflate(context, R.layout.adapter_subjectcatalog,
					null);

			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.view =  convertView.findViewById(R.id.view);
			holder.ml= convertView.findViewById(R.id.myLineraLayout);
			convertView.setTag(holder);
		}

		holder.title.setText(Html.fromHtml(bean.text));

		// INVISIBLE rather than GONE keeps the marker's space, so marked and unmarked rows keep
		// the same layout.
		if(idList.contains(bean.id)){
			holder.view.setVisibility(View.VISIBLE);
		}else{
			holder.view.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
	
	class ViewHolder {
		TextView title;
		View view;
		MyLineraLayout ml;
	}

}
