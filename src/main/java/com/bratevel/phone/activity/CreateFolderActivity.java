/*
 * Collects a folder name in a dialog-style screen and saves it as a new FolderBean in the
 * database. Confirm checks the name, stores it and finishes with RESULT_OK; cancel finishes with
 * RESULT_CANCELED. Both paths hide the soft keyboard first.
 */
package com.bratevel.phone.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bratevel.common.db.DBHanlderDao;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.base.BaseFActivity;
import com.bratevel.phone.bean.FolderBean;
import com.bratevel.phone.util.ToastUtil;
import com.bratevel.util_library.ToolConstant;

/**
 * 新建文件夹对话框界面
 * 
 */
public class CreateFolderActivity extends BaseFActivity {

	private EditText folderNameEt; // 输入文件夹的名称
	private DBHanlderDao dbDao; // 数据库管理

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_folder_create_dialog);

		dbDao = DBHanlderDao.getInstance(this);
		folderNameEt = (EditText) findViewById(R.id.view_folder_name_et);
	}

	/**
	 * 取消或确定按钮的点击处理
	 * 
	 * @param view
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.view_cancel_btn: // 取消
			cancle();
			break;
		case R.id.view_ensure_btn: // 确定
			// Stays unclickable on success because the activity finishes; ensure() restores it
			// only when the name is empty.
			view.setClickable(false); //防止重复点击
			ensure(); 
			break;
		}
	}
	
	private void cancle(){
		ToolConstant.hideInputSoft(this);
		setResult(RESULT_CANCELED);
		finish();
	}
	
	private void ensure(){
		String name = folderNameEt.getText().toString();
		// Only a zero-length name is rejected here, so a name of spaces such as "  " is still
		// saved.
		if (TextUtils.isEmpty(name)) {
			ToastUtil.show(this, R.string.please_enter_name);
			findViewById(R.id.view_ensure_btn).setClickable(true);
		} else {
			creatFolder(name);
		}
	}

	/**
	 * 新建文件夹
	 */
	protected void creatFolder(String name) {
		ToolConstant.hideInputSoft(this);
		FolderBean bean = new FolderBean();
		bean.setName(name);
		dbDao.saveFolderBean(bean); // 存入数据库
		// The result is set before finish() so the caller receives RESULT_OK.
		setResult(RESULT_OK);
		finish();
	}
}
