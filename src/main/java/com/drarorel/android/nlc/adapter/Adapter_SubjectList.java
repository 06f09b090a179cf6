/*
 * Shows subject entries as rows with a cover image and a title. Tapping a row opens a screen
 * chosen by the entry's type string. Type "1" opens SubjectDetailActivity with the subject id and
 * title, and type "2" opens SubjectWebViewActivity on a preview page for that id. Rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.SubjectDetailActivity;
import com.drarorel.android.nlc.activity.SubjectWebViewActivity;
import com.drarorel.android.nlc.bean.SubjectListBean;
import com.drarorel.android.nlc.utils.imageloader.ImageLoaderFactory;
import com.drarorel.android.nlc.view.MyLineraLayout;

import java.util.ArrayList;

public class Adapter_SubjectList extends BaseAdapter{
	private ArrayList<SubjectListBean.SubjectBean > list;
	private Context context;
	public Adapter_SubjectList(Context context,ArrayList<SubjectListBean .SubjectBean > list) {
		this.context = context;
		this.list=list;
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


	int downX=-1,downY=-1;
	boolean isStart=true;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SubjectListBean .SubjectBean  bean=list.get(position);
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();

			convertView = View.inflate(context, R.layout.adapter_subjectlist,
					null);

			holder.ml=  convertView.findViewById(R.id.myLineraLayout);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.subjectImageView = (ImageView) convertView.findViewById(R.id.subject_imageview);
			convertView.setTag(holder);
		}

		// With a picture URL, the loader gets the default image and the no-data image as its two
		// fallback drawables; without one, the default subject image is shown directly.
		if(bean.pic!=null){
			ImageLoaderFactory
					.builder(context)
					.load(bean.pic,
							holder.subjectImageView,
							R.drawable.subject_default_img,
							R.drawable.library_nodata);
		}else{
			ImageLoaderFactory
					.builder(context).load(R.drawable.subject_default_img,holder.subjectImageView);
		}

		holder.title.setText(bean.title);
		// The listener is set again on every bind, so a recycled row opens the entry it now shows
		// rather than the one it was first built for.
		holder.ml.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(bean!=null){
					String subjectid=bean.subjectid;
					String type=bean.type;
					if(type!=null){
						// Type "1" opens the detail screen with index 0. Type "2" builds the
						// preview URL by appending subjectid, so subjectid "42" gives a URL ending
						// in "subjectid=42". A null type or any other value makes the tap do
						// nothing.
						if(type.equals("1")){
							Intent intent=new Intent(context, SubjectDetailActivity.class);
							intent.putExtra("subjectid",subjectid);
							intent.putExtra("title",bean.title);
							intent.putExtra("index",0);
							context.startActivity(intent);
						}else if(type.equals("2")){
							Intent intent=new Intent(context, SubjectWebViewActivity.class);
							intent.putExtra("url", "https://library.example/share/showResourcePreview?subjectid="+subjectid);
							context.startActivity(intent);
						}
					}


				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView title;
		ImageView subjectImageView;
		MyLineraLayout ml;
	}

}
