/*
 * Builds a reading-settings popup with a brightness bar, three font-size buttons, a night toggle
 * and a share row, and reports user choices through ISeleteMorePw. The night flag and the font
 * choice are stored through PreferencesUtil. The selected font button is tracked by rId and
 * restored at construction from the stored index: 0 means small, 2 means big, anything else
 * normal. The popup is built with showAnim false, so the background keeps a fixed alpha instead of
 * fading.
 */
package com.bratevel.common.pw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.newcustom.view.MyTextView2;
import com.bratevel.phone.util.ConstantUtil;
import com.bratevel.phone.util.PreferencesUtil;

/**
 * 
 * description 阅读设置（亮度、字体、日夜模式）的pw
 * 
 */
public class MorePwController {
	private CustomPopuWindow popw;
	private View mainLl, invalidBg, mainView;
	private LayoutInflater inflater;
	private SeekBar seekbar;
	private MyTextView2 smallTv, normalTv, bigTv;
	private TextView fontTv;
	private TextView liangduTv;
	private LinearLayout shareLl;
	private TextView sinaTv, weixinTv, friendTv;
	private ImageView nightIv;
	private Context mContext;
	/**
	 * Pixel size picked on the last font click; it stays 0 until the first click.
	 */
	private int font_size = 0;
	/**
	 * Font index: 0 small, 1 normal, 2 big; stored through saveFontRId.
	 */
	private int font_pref;
	private ISeleteMorePw idialog;

	public MorePwController(Context context, int liangdu) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		initview(liangdu);
		changeNight(context);
	}
	
	/**
	 * Sets the panel background and then the label colors from the stored mode.
	 */
	public void changeNight(Context context) {
		boolean read_model = PreferencesUtil.getReadModel(context);
		if (read_model) {
			mainView.setBackgroundColor(context.getResources().getColor(
					R.color.read_night_bg_black));
		} else {
			mainView.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		}
		// 日光夜光背景色处理
		setChangeBgColor(context, read_model);
	}
	
	/**
	 * 修改日光夜光变化颜色
	 */
	public void setChangeBgColor(Context context, boolean night){
		if (night) {
			// 日光夜光显示的亮度和字体
			liangduTv.setTextColor(context.getResources()
					.getColor(R.color.read_night));
			fontTv.setTextColor(context.getResources()
					.getColor(R.color.read_night));
		} else {
			// 日光夜光显示的亮度和字体
			liangduTv.setTextColor(context.getResources()
					.getColor(R.color.read_day));
			fontTv.setTextColor(context.getResources()
					.getColor(R.color.read_day));
		}
	}

	public void setISeleteMorePw(ISeleteMorePw ialert) {
		idialog = ialert;
	}

	/**
	 * View id of the highlighted font button; clicks on that button are ignored.
	 */
	private int rId;

	private void initview(int liangdu) {
		mainLl = inflater.inflate(R.layout.pw_selete_more, null);
		invalidBg = mainLl.findViewById(R.id.pw_more_data_bg_invalid);
		mainView = mainLl.findViewById(R.id.pw_more_data_main_ll);
		smallTv = (MyTextView2) mainLl.findViewById(R.id.pw_font_small_tv);
		normalTv = (MyTextView2) mainLl.findViewById(R.id.pw_font_normal_tv);
		bigTv = (MyTextView2) mainLl.findViewById(R.id.pw_font_big_tv);
		fontTv = (TextView) mainLl.findViewById(R.id.pw_font_info_tv);
		liangduTv = (TextView) mainLl.findViewById(R.id.pw_liangdu_tv);

		smallTv.setColor(ConstantUtil.getCommonColor(mContext), false);
		smallTv.setTextColor(ConstantUtil.getCommonColor(mContext));
		normalTv.setColor(ConstantUtil.getCommonColor(mContext), false);
		normalTv.setTextColor(ConstantUtil.getCommonColor(mContext));
		bigTv.setColor(ConstantUtil.getCommonColor(mContext), false);
		bigTv.setTextColor(ConstantUtil.getCommonColor(mContext));
		
		seekbar = (SeekBar) mainLl.findViewById(R.id.pw_liangdu_seekbar);
		shareLl = (LinearLayout) mainLl.findViewById(R.id.pw_share_ll);
		sinaTv = (TextView) mainLl.findViewById(R.id.sinna_tv);
		weixinTv = (TextView) mainLl.findViewById(R.id.weixin_tv);
		friendTv = (TextView) mainLl.findViewById(R.id.weixinfriend_tv);
		nightIv = (ImageView) mainLl
				.findViewById(R.id.pw_night_imageview);

		// Runs during construction, before setISeleteMorePw can be called, so its callback does
		// nothing yet.
		changeNightIv();
		nightIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the stored flag, updates the icon and notifies idialog; panel colors
				// change only when changeNight is called.
				boolean pref = PreferencesUtil.getReadModel(v.getContext());
				PreferencesUtil.saveReadModel(v.getContext(), !pref);
				changeNightIv();
			}
		});

		// 亮度范围限制在8-98
		int liang = liangdu;
		// Clamps the value the bar starts at, e.g. 3 becomes 8 and 120 becomes 98.
		if (liangdu < 8) {
			liang = 8;
		} else if (liangdu > 98) {
			liang = 98;
		}
		seekbar.setProgress(liang);
		seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only user drags are reported; values are clamped to 8–98 the same way as the
				// start value.
				if (fromUser) {
					if (progress < 8) {
						progress = 8;
					} else if (progress > 98) {
						progress = 98;
					}
					// If the bar max is 100, a drag to 2 is clamped to 8 and gives 0.08, and 50
					// gives 0.5.
					float liang_du = progress / (seekBar.getMax() * 1.0f);

					setData(progress, liang_du);
				}
			}
		});

		MyOnclick myOnclick = new MyOnclick();
		smallTv.setOnClickListener(myOnclick);
		normalTv.setOnClickListener(myOnclick);
		bigTv.setOnClickListener(myOnclick);

		popw = new CustomPopuWindow(mainLl, invalidBg, mainView, false);
		
		// Restores the highlighted button from the stored index.
		font_pref = PreferencesUtil.getFontRId(mainLl.getContext());
		if (font_pref==0) {
			rId = R.id.pw_font_small_tv;
			changeTextUI(smallTv, true);
		}else if(font_pref==2){
			rId = R.id.pw_font_big_tv;
			changeTextUI(bigTv, true);
		}else{
			rId = R.id.pw_font_normal_tv;
			changeTextUI(normalTv, true);
		}
	}

	public void hiddenShareTv() {
		shareLl.setVisibility(View.GONE);
	}

	/**
	 * 刷新pw内控件的界面
	 */
	public void showPw() {
		popw.showPw();
	}

	public void hidePw() {
		popw.hidePw();
	}

	class MyOnclick implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Tapping the current choice returns here, with no callback, no hide and nothing
			// saved.
			if (v.getId() == rId) {
				return;
			}
			// Un-highlights the previous choice before the new one is highlighted.
			if (rId == R.id.pw_font_small_tv) {
				changeTextUI(smallTv, false);
			} else if (rId == R.id.pw_font_normal_tv) {
				changeTextUI(normalTv, false);
			} else if (rId == R.id.pw_font_big_tv) {
				changeTextUI(bigTv, false);
			}
			switch (v.getId()) {

			case R.id.pw_font_small_tv:
				font_size = ConstantUtil.convertpxTodip(mContext, 16);
				font_pref=0;
				changeTextUI((MyTextView2) v, true);
				break;
			case R.id.pw_font_normal_tv:
				font_size = ConstantUtil.convertpxTodip(mContext, 18);
				font_pref=1;
				changeTextUI((MyTextView2) v, true);
				break;
			case R.id.pw_font_big_tv:
				font_size = ConstantUtil.convertpxTodip(mContext, 20);
				font_pref=2;
				changeTextUI((MyTextView2) v, true);
				break;
			}	
			// Notifies the listener, records the new selection, hides the popup, then stores both
			// the size and the index.
			setChangeFontSize(font_size);
			rId = v.getId();
			hidePw();
			PreferencesUtil.saveFontSize(v.getContext(), font_size);
			PreferencesUtil.saveFontRId(v.getContext(), font_pref);
		}
	}
	
	/**
	 * Selected buttons get white text with the boolean true passed to setColor; unselected ones
	 * get common-color text and false.
	 */
	public void changeTextUI(MyTextView2 view,boolean isSelect){
		if(isSelect==true){
			view.setColor(ConstantUtil.getCommonColor(mContext), true);
			view.setTextColor(view.getResources().getColor(R.color.white));
		}else{
			view.setColor(ConstantUtil.getCommonColor(mContext), false);
			view.setTextColor(ConstantUtil.getCommonColor(mContext));
		}
	}

	/**
	 * Sets the on or off icon from the stored flag, then notifies the listener.
	 */
	private void changeNightIv() {
		boolean pref = PreferencesUtil.getReadModel(mainLl.getContext());
		if (pref) {
			nightIv.setImageResource(R.drawable.ic_on);
		} else {
			nightIv.setImageResource(R.drawable.ic_off);
		}
		setchangeNigh();
	}

	/**
	 * 设置日夜模式
	 */
	public void setchangeNigh() {
		if (idialog != null) {
			idialog.changeNigh();
		}
	}

	/**
	 * * 设置字体大小
	 * 
	 * @param size
	 */
	public void setChangeFontSize(int size) {
		if (idialog != null) {
			idialog.changeFontSize(size);
		}
	}

	/**
	 * 设置亮度点击
	 * 
	 * @param value
	 */
	protected void setData(int value, float value2) {
		// Passes on the clamped progress and its ratio to the bar max.
		if (idialog != null) {
			idialog.changeLiangdu(value, value2);
		}
	}

	/**
	 * description 阅读设置pw的回调
	 */
	public interface ISeleteMorePw {

		void changeNigh();

		/**
		 * 设置字体大小
		 * 
		 * @param px
		 */
		void changeFontSize(int px);

		/**
		 * 修改亮度设置
		 * 
		 * @param value
		 */
		void changeLiangdu(int value, float value2);

		/**
		 * 分享
		 * 
		 * @param type
		 */
		void share(int type);
	}
}
