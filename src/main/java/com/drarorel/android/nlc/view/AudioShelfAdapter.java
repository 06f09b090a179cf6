/*
 * Binds a list of LongQianDownloadEty records to shelf tiles in an adapter-backed list or grid,
 * reusing tile views through ViewHolder. The record list, the selected positions and the BookInfo
 * are the caller's own objects, held by reference, so changes to them show on the next redraw.
 * getView sets the selection mark from isEditable and the selected positions, then takes cover,
 * icon and label either from the record or from its media source bean. showBookbg loads the cover
 * and shows the text title whenever no image appears.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.LongQianDownloadEty;
import com.drarorel.android.nlc.fragment.BaseBookFragment;
import com.drarorel.android.nlc.utils.imageloader.ImageLoaderFactory;

import java.util.List;

public class AudioShelfAdapter extends BaseBookAdapter<LongQianDownloadEty>{

	private List<LongQianDownloadEty> audioList;
	/**
	 * Holds positions, not items: a removal shifts every later row down by one, so a stored index
	 * then marks the row that followed.
	 */
	private List<Integer> selectedAudioIndex;

	private Context mContext;
	private BaseBookFragment.BookInfo bookInfo;
	protected static final String TAG = "AudioShelfAdapter";
	public AudioShelfAdapter(Context ctx, List<LongQianDownloadEty> ls, List<Integer> mSelectedAudioIndex,BaseBookFragment.BookInfo bookInfo){
		this.mContext = ctx;
		this.audioList = ls;
		this.selectedAudioIndex = mSelectedAudioIndex;
		this.bookInfo = bookInfo;
	}

	public void setEditable(boolean p){
		this.isEditable = p;
		notifyDataSetChanged();
	}

	public void setData(List<LongQianDownloadEty> ls){
		this.audioList = ls;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return audioList.size();
	}

	@Override
	public Object getItem(int position) {
		return audioList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id is not stable across setData or remove.
		return position;
	}

	@Override
	public View getView(int pos, View v, ViewGroup group) {
		ViewHolder holder;
		// Only a fresh view is inflated and searched for its children; a recycled one carries its
		// ViewHolder in its tag.
		if (v == null) {
			holder = new ViewHolder();
			v = LayoutInflater.from(mContext).inflate(R.layout.audio_shelf, null);
			holder.book = (ImageView) v.findViewById(R.id.audio_shelf_imageview);
			holder.cb = (ImageView) v.findViewById(R.id.audio_shelf_check);
			holder.audio = (ImageView) v.findViewById(R.id.audio_shelf_audio);
			holder.tv = (TextView) v.findViewById(R.id.audio_shelf_tv);
			holder.tv_title=v.findViewById(R.id.error_text_title);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		if (isEditable) {
			holder.cb.setVisibility(View.VISIBLE);
		} else {
			holder.cb.setVisibility(View.GONE);
		}
		// The checked icon needs both a selected position and edit mode, so leaving edit mode
		// keeps the selection list but draws every mark unchecked.
		if (selectedAudioIndex.contains(pos) && isEditable) {
			holder.cb.setImageResource(R.drawable.ic_shelf_checked);
		} else {
			holder.cb.setImageResource(R.drawable.ic_shelf_unchecked);
		}
		LongQianDownloadEty data = audioList.get(pos);
		if(data != null){
			// Without a media source bean, the tile uses the record's own image URL, title and
			// download status.
			if(data.getMediaSourceBean1() == null){
				showBookbg(holder,data.getImgurl(),data.getTitle());
				// Status 2 reads as local and -1 as cloud with a not-downloaded icon; any other
				// value, e.g. 0 or 1, falls to default and reads as downloading.
				switch(data.getDownloadstatus()){
					default:
						holder.audio.setImageResource(bookInfo.getIconDrawle());
						holder.tv.setText(mContext.getResources().getString(R.string.downloading));
						break;
					case 2:
						holder.audio.setImageResource(bookInfo.getIconDrawle());
						holder.tv.setText(mContext.getResources().getString(R.string.text_local));
						break;
					case -1:
						holder.audio.setImageResource(R.drawable.cloud_not_download);
						holder.tv.setText(mContext.getResources().getString(R.string.text_cloud));
						break;
				}
			}else{
				showBookbg(holder,data.getMediaSourceBean1().getCoverurl(),data.getMediaSourceBean1().getTitle());
				int typeID = data.getMediaSourceBean1().getMediatype();
				// Only media type 1 shows the audio icon.
				if(typeID == 1){
					holder.audio.setVisibility(View.VISIBLE);
				}else{
					holder.audio.setVisibility(View.GONE);
				}
			}
		}
		return v;
	}
	private void showBookbg(ViewHolder holder,String sourceurl ,final String title){
		// A null or empty URL skips loading, so the plain background shows with the title text
		// over it.
		if(TextUtils.isEmpty(sourceurl)){
			holder.book.setImageDrawable(mContext.getDrawable(R.drawable.book_bg));
			holder.tv_title.setVisibility(View.VISIBLE);
			holder.tv_title.setText(title);
		}else{
			// book_bg is both placeholder and error image, so a failed load still leaves a
			// background under the title.
			ImageLoaderFactory.builder(mContext).load(sourceurl, holder.book, R.drawable.book_bg, R.drawable.book_bg, new RequestListener() {
				@Override
				public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
					holder.tv_title.setVisibility(View.VISIBLE);
					holder.tv_title.setText(title);
					// Returning false lets the loader go on to put its error drawable into the
					// view.
					return false;
				}

				@Override
				public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {

					holder.tv_title.setVisibility(View.GONE);
					return false;
				}
			});
		}
	}
	class ViewHolder {
		TextView tv,tv_title;
		ImageView book, audio, cb;
	}

	@Override
	public void remove(LongQianDownloadEty v) {
		if(audioList == null)
			return;

		audioList.remove(v);
	}
	
	
}
