/*
 * Inflates a list popup and hands its root, background and panel to CustomPopuWindow, with
 * animation on and closing on background tap. It colors the panel for night or day from the stored
 * read mode. Each show takes a new adapter.
 */
package com.bratevel.common.pw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.util.PreferencesUtil;

/**
 * 
 * description 目录列表的pw
 * 
 */
public class JXMuluController {
	private CustomPopuWindow popw;
	private View mainLl, invalidBg, mainView;
	private LayoutInflater inflater;
	private ListView listview;

	public JXMuluController(Context context) {
		inflater = LayoutInflater.from(context);
		initview();
		// The mode is read only here and in later explicit changeNight calls.
		changeNight(context);
	}

	private void initview() {
		mainLl = inflater.inflate(R.layout.pw_selete_jx_mulu, null);
		invalidBg = mainLl.findViewById(R.id.pw_more_data_bg_invalid);
		mainView = mainLl.findViewById(R.id.pw_more_data_main_ll);

		listview = (ListView) mainLl.findViewById(R.id.jx_mulu_bookshelf_lv);
		popw = new CustomPopuWindow(mainLl, invalidBg, mainView, true);
	}

	public void changeNight(Context context) {
		boolean read_model = PreferencesUtil.getReadModel(context);
		if (read_model) {
			mainView.setBackgroundColor(context.getResources().getColor(
					R.color.read_night_bg_black));
		} else {
			mainView.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		}
	}

	/**
	 * 传入数据。刷新pw内控件的界面
	 */
	public void showPw(BaseAdapter adapter) {
		// The adapter is set before showing, so each show replaces the list content.
		listview.setAdapter(adapter);
		popw.showPw();
	}

	public void hidePw() {
		popw.hidePw();
	}

}
