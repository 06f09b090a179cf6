/*
 * Binds LongQianDownloadEty records to shelf tiles from the audio_shelf_v2 layout, reusing tile
 * views through ViewHolder. The caller's record list, selected positions and BookInfo are held by
 * reference. Plain records show a download-status label. Records with a media source bean instead
 * show a closed overlay that depends on the bean's state, and a reading-progress label read from
 * BookSPUtil under a key built from the bean's cbid. showBookbg loads the cover and shows the
 * title text when no image is available.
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
import com.glong.reader.util.BookSPUtil;

import java.util.List;

public class AudioShelfAdapter_V2 extends BaseBookAdapter<LongQianDownloadEty>{

	private List<LongQianDownloadEty> audioList;
	/**
	 * Positions rather than items, compared against each tile's position in getView.
	 */
	private List<Integer> selectedAudioIndex;

	private Context mContext;
	private BaseBookFragment.BookInfo bookInfo;
	protected static final String TAG = "AudioShelfAdapter";
	public AudioShelfAdapter_V2(Context ctx, List<LongQianDownloadEty> ls, List<Integer> mSelectedAudioIndex,BaseBookFragment.BookInfo bookInfo){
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
		// Ids equal positions, so they shift whenever rows are removed or replaced.
		return position;
	}

	@Override
	public View getView(int pos, View v, ViewGroup group) {
		ViewHolder holder;
		// Children are looked up once per inflated view and cached in the tag for reuse.
		if (v == null) {
			holder = new ViewHolder();
			v = LayoutInflater.from(mContext).inflate(R.layout.audio_shelf_v2, null);
			holder.book = (ImageView) v.findViewById(R.id.audio_shelf_imageview);
			holder.cb = (ImageView) v.findViewById(R.id.audio_shelf_check);
			holder.audio = (ImageView) v.findViewById(R.id.audio_shelf_audio);
			holder.audio1 =  v.findViewById(R.id.audio_shelf_audio1);
			holder.tv = (TextView) v.findViewById(R.id.audio_shelf_tv);
			holder.tv_title=v.findViewById(R.id.error_text_title);
			holder.book_closed = v.findViewById(R.id.book_closed);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		if (isEditable) {
			holder.cb.setVisibility(View.VISIBLE);
		} else {
			holder.cb.setVisibility(View.GONE);
		}
		// Selection is drawn only in edit mode; outside it every mark uses the unchecked icon.
		if (selectedAudioIndex.contains(pos) && isEditable) {
			holder.cb.setImageResource(R.drawable.ic_shelf_checked);
		} else {
			holder.cb.setImageResource(R.drawable.ic_shelf_unchecked);
		}
		LongQianDownloadEty data = audioList.get(pos);
		if(data != null){
			if(data.getMediaSourceBean1() == null){
				showBookbg(holder,data.getImgurl(),data.getTitle());
				// Plain records never show the closed overlay; hiding it here clears one left by a
				// bean tile that used this view before.
				holder.book_closed.setVisibility(View.GONE);
				// 2 means local, -1 means cloud with a not-downloaded icon, and any other status,
				// e.g. 1, shows the downloading text.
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
				// Bean tiles always use the BookInfo icon, whatever the media type.
				holder.audio.setImageResource(bookInfo.getIconDrawle());
				// A bean state of 0 shows the closed overlay; any other state hides it.
				if(data.getMediaSourceBean1().getState() == 0)
				holder.book_closed.setVisibility(View.VISIBLE);
				else
					holder.book_closed.setVisibility(View.GONE);
				// Progress is stored per cbid under "progress" plus the cbid, e.g. cbid 42 reads
				// key "progress42"; an empty value blanks the label, and a stored value v shows as
				// 进度:v.
				if(TextUtils.isEmpty(BookSPUtil.getInstance(mContext).getString("progress"+data.getMediaSourceBean1().getCbid()))){
					holder.tv.setText("");
				}else
				holder.tv.setText("进度:"+BookSPUtil.getInstance(mContext).getString("progress"+data.getMediaSourceBean1().getCbid()));
			}
		}
		return v;
	}
	private void showBookbg(ViewHolder holder, String sourceurl , final String title){
		// A null or empty URL skips the loader and shows the plain background with the title on
		// it.
		if(TextUtils.isEmpty(sourceurl)){
			holder.book.setImageDrawable(mContext.getDrawable(R.drawable.book_bg));
			holder.tv_title.setVisibility(View.VISIBLE);
			holder.tv_title.setText(title);
		}else{

			// book_bg serves as both placeholder and error image, so the title always has a
			// background under it.
			ImageLoaderFactory.builder(mContext).load(sourceurl, holder.book, R.drawable.book_bg, R.drawable.book_bg, new RequestListener() {
				@Override
				public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
					holder.tv_title.setVisibility(View.VISIBLE);
					holder.tv_title.setText(title);
					// Returning false lets the loader still set its error drawable.
					return false;
				}

				@Override
				public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
					// The cover image carries the title, so the text overlay is hidden.
					holder.tv_title.setVisibility(View.GONE);
					return false;
				}
			});
		}
	}
	class ViewHolder {
		TextView tv,tv_title;
		ImageView book, audio, cb,audio1,book_closed;
	}

	@Override
	public void remove(LongQianDownloadEty v) {
		if(audioList == null)
			return;

		audioList.remove(v);
	}
	
	
}
