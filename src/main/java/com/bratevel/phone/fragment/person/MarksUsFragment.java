/*
 * Shows a rating screen whose only behaviour is its title bar: it sets the middle title text and
 * forwards taps on the left icon to the host as goBack.
 */
package com.bratevel.phone.fragment.person;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.base.BaseFragment;

/**
 * Description: 给我们评价 Package:com.bratevel.phone.fragment.person
 */
public class MarksUsFragment extends BaseFragment implements View.OnClickListener {

	private ImageView titleLeftIv;
	private TextView titleMiddleTv;
	/**
	 * Host callback, set through setMarksUsFragmentInterface. It must be set before the left icon
	 * is tapped, because onClick calls it without a null check.
	 */
	MarksUsFragmentInterface marksUsFragmentInterface;

	public void setMarksUsFragmentInterface(
			MarksUsFragmentInterface marksUsFragmentInterface) {
		this.marksUsFragmentInterface = marksUsFragmentInterface;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_marksus, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initRootView() {
		super.initRootView();
		titleLeftIv = (ImageView) findViewById(R.id.title_left_iv);
		titleMiddleTv = (TextView) findViewById(R.id.title_middle_tv);
		titleMiddleTv.setText(R.string.pingfen);
		titleLeftIv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:
			marksUsFragmentInterface.goBack();
			break;

		// Any other view id is ignored. initRootView registers this listener only on the left
		// title icon.
		default:
			break;
		}
	}

	interface MarksUsFragmentInterface {
		void goBack();
	}

}
