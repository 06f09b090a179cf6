/*
 * Collects one feedback entry (a type chosen from four labels, free text, optional pictures from
 * the gallery or camera, and contact fields) and posts it to the server. Pictures are kept as
 * local paths in mPathDataList, with a 5 MiB combined cap checked on every add. Sending first
 * uploads each picture in turn through HanlderPic and uploadPic, gathering the returned names in
 * mPicUrlList. sendSugg then completes suggBean and posts it on a worker thread. The reply returns
 * to the main thread through mHanlder, which toasts and, on success, posts a sticky SendSuggEvent
 * and shows a dialog only while the activity is started.
 */
package com.drarorel.android.nlc.person.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.PicEditActivity;
import com.drarorel.android.nlc.adapter.SuggestionEditAdapter;
import com.drarorel.android.nlc.base.BaseCommonActivity;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.bean.MySuggestionBean;
import com.drarorel.android.nlc.data.CommonResult;
import com.drarorel.android.nlc.data.MyHandler;
import com.drarorel.android.nlc.data.SuggestionRequestUtil;
import com.drarorel.android.nlc.event.SendSuggEvent;
import com.drarorel.android.nlc.utils.BitmapUtil;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.DateUtil;
import com.drarorel.android.nlc.utils.ExcepUtil;
import com.drarorel.android.nlc.utils.FileUtil;
import com.drarorel.android.nlc.utils.GeneralUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.view.CustomGridView;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissionManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

public class SuggestionEditActivity extends BaseCommonActivity implements OnClickListener, OnItemClickListener {
    private final static int REQUEST_CODE_CAMERA = 18;
    private final static int REQUEST_CODE_PICK_PICTURE = 17;
    private final static int REQUEST_CODE_DELETE_PIC = 19;
    private final static int WHAT_SUCC = 18;
    private final static int WHAT_FAIL = 19;
    /**
     * Receives the single result message from sendSugg's worker thread. It always toasts msg.obj,
     * and only a WHAT_SUCC message also broadcasts the sticky event and opens the success dialog.
     */
    private Handler mHanlder = new Handler() {
        public void handleMessage(android.os.Message msg) {
            showToast((String) msg.obj);
            if (msg.what == WHAT_SUCC) {
                EventBus.getDefault().postSticky(new SendSuggEvent());
                showSuccDialog();
            }
        };
    };

    private EditText mEtContent;
    private SuggestionEditAdapter mAdapter;
    private CustomGridView mGv;
    private TextView mTvType1, mTvType2, mTvType3, mTvType4;
    private EditText mEtContact_qq, mEtContact_email, mEtContact_phone;
    /**
     * Each add goes through getTotalPicSize and is rolled back if the total exceeds 5 MiB, and the
     * grid is refreshed only through notifyDataChanged.
     */
    private List<String> mPathDataList; // 图片数据源
    private List<String> mPicUrlList;// 图片上传成功后返回的url列表
    private List<TextView> mTvTypeList;
    private String mStrTempPath;// 照相时缓存文件路径
    /**
     * Drives the sequential upload chain; its index is reset to -1 by send() before each chain
     * starts.
     */
    private HanlderPic mHandlerPic = new HanlderPic();
    /**
     * Stays null until a type label is tapped, and send() refuses to proceed while it is empty.
     */
    private String mSuggType; // 服务器需要的反馈类型
    /**
     * Rebuilt on every send; sendSugg fills the remaining fields before the worker thread reads
     * it.
     */
    private MySuggestionBean suggBean;
    /**
     * True only between onStart and onStop, so showSuccDialog does nothing while the activity is
     * stopped.
     */
    private boolean mIsDialogEnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion_edit);
        setDefaultInit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set here rather than in onCreate so that returning from the background re-enables the
        // success dialog.
        mIsDialogEnable = true;
    }

    @Override
    protected void initView() {
        setCommonLeftText("新建反馈");
        mEtContent = (EditText) findViewById(R.id.et_content_suggestion_edit);
        mGv = (CustomGridView) findViewById(R.id.gridview_suggestion_edit);
        mTvType1 = (TextView) findViewById(R.id.tv_type_1_suggestion);
        mTvType2 = (TextView) findViewById(R.id.tv_type_2_suggestion);
        mTvType3 = (TextView) findViewById(R.id.tv_type_3_suggestion);
        mTvType4 = (TextView) findViewById(R.id.tv_type_4_suggestion);
        mEtContact_qq = (EditText) findViewById(R.id.et_contact_qq);
        mEtContact_email = (EditText) findViewById(R.id.et_contact_email);
        mEtContact_phone = (EditText) findViewById(R.id.et_contact_phone);
    }

    @Override
    protected void initData() {
        mPathDataList = new ArrayList<String>();
        mPicUrlList = new ArrayList<String>();
        mAdapter = new SuggestionEditAdapter(mContext, mPathDataList);
        mGv.setAdapter(mAdapter);
        // The list order fixes the index each label gets in setTypeSelected and in the hint array.
        mTvTypeList = new ArrayList<>();
        mTvTypeList.add(mTvType1);
        mTvTypeList.add(mTvType2);
        mTvTypeList.add(mTvType3);
        mTvTypeList.add(mTvType4);
    }

    @Override
    protected void initListener() {
        mGv.setOnItemClickListener(this);
        mTvType1.setOnClickListener(this);
        mTvType2.setOnClickListener(this);
        mTvType3.setOnClickListener(this);
        mTvType4.setOnClickListener(this);
        setCommonBackListener();
        setCommonRightText("发送", new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Maps the four type labels to indices 0 to 3, matching their order in mTvTypeList.
        switch (v.getId()) {
            case R.id.tv_type_1_suggestion:
                setTypeSelected(0);
                break;
            case R.id.tv_type_2_suggestion:
                setTypeSelected(1);
                break;
            case R.id.tv_type_3_suggestion:
                setTypeSelected(2);
                break;
            case R.id.tv_type_4_suggestion:
                setTypeSelected(3);
                break;
        }
    }

    private void send() {
        if (TextUtils.isEmpty(mSuggType)) {
            showToast("请选择反馈类型");
            return;
        }
        String content = mEtContent.getText().toString().trim();
        // Text alone, pictures alone, or both are accepted; only the case with neither is
        // rejected.
        if (TextUtils.isEmpty(content) && mPathDataList.size() == 0) {
            showToast("请填写反馈信息");
            return;
        }

        suggBean = new MySuggestionBean();
        suggBean.content = content;

        if (mPathDataList.size() == 0) {// 没图片
            sendSugg();
        } else {
            LogSuperUtil.i("suggestion", "先上传图片");
            // Rewinding to -1 and clearing old names makes a repeated send upload every picture
            // again instead of appending to the previous names.
            mHandlerPic.mIndex = -1;
            mPicUrlList.clear();
            sendMessage2UploadPic();
        }
    }

    private void setTypeSelected(int index) {
        for (int i = 0; i < mTvTypeList.size(); i++) {
            if (i == index) {
                mTvTypeList.get(i).setSelected(true);
                // The hint array is read at the same index as the label, so it needs at least four
                // entries.
                mEtContent.setHint(getResources().getStringArray(R.array.array_sugg_type_tip)[i]);
                // The server receives the label's displayed text as the type value.
                mSuggType = mTvTypeList.get(i).getText().toString();
            } else {
                mTvTypeList.get(i).setSelected(false);
            }
        }
    }

    // ------------------- 图片处理-----------------
    private void sendMessage2UploadPic() {
        // 最后一张图片已开始上传，不再继续
        if (mHandlerPic.getIndex() == mPathDataList.size() - 1) {
            // When the index equals the last position, every picture has already been started,
            // which ends the chain. For example, with three pictures this returns once the index
            // reaches 2.
            return;
        }
        // HanlderPic ignores the message's what value; each message only advances to the next
        // picture.
        mHandlerPic.sendEmptyMessage(1 + 10);
    }

    /**
     * The callbacks run in order: record the name if the upload succeeded, send the feedback if
     * this was the last picture, then request the next upload. For three pictures the index goes
     * 0, 1, 2, and sendSugg runs in the callback for index 2.
     */
    private void uploadPic(String url) {
        SuggestionRequestUtil.uploadPic(url, new MyHandler() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("suggestion", "result=" + result);
                // Only a response that CommonResult reports as successful adds a name, so a failed
                // upload leaves no entry in mPicUrlList.
                CommonResult common = new CommonResult(result);
                if (common.isResponseSucc()) {
                    String name = common.getData("picname");
                    mPicUrlList.add(name);
                }
                // sendSugg runs only after the last picture's callback and only when at least one
                // name was collected.
                if (mPicUrlList.size() > 0 && mHandlerPic.getIndex() == mPathDataList.size() - 1) {
                    sendSugg();
                }
                sendMessage2UploadPic();
            }

            @Override
            public void onFail(String result) {
                showToast(result);
                // The failure path applies the same last-picture check, so names from earlier
                // successes are still sent.
                if (mPicUrlList.size() > 0 && mHandlerPic.getIndex() == mPathDataList.size() - 1) {
                    sendSugg();
                }
                sendMessage2UploadPic();
            }
        });
    }

    /** 服务器要看的 */
    private String getPicUrlParam(List<String> picPaths) {
        // Joins the names with commas and no trailing comma: ["a","b","c"] gives "a,b,c", and an
        // empty list gives "".
        String urls = "";
        for (int i = 0; i < picPaths.size(); i++) {
            if (i == picPaths.size() - 1) {
                urls = urls + picPaths.get(i);
            } else {
                urls = urls + picPaths.get(i) + ",";
            }
        }
        return urls;
    }

    /**
     * The result keeps the leading slash: "/x/y.jpg" gives "/y.jpg".
     */
    private String getPicName(String path) {
        return path.substring(path.lastIndexOf("/"));
    }

    /**
     * Each message received uploads exactly one picture, the one at the next index. mIndex counts
     * the uploads started since the last send.
     */
    class HanlderPic extends Handler {
        /**
         * Holds the position of the upload most recently started; -1 means none has started yet.
         */
        private int mIndex = -1;

        @Override
        public void handleMessage(Message msg) {
            mIndex += 1;
            // This relies on sendMessage2UploadPic having checked that another path exists after
            // the current index.
            String picUrl = mPathDataList.get(mIndex);
            LogSuperUtil.i("suggestion", "url=" + picUrl);
            uploadPic(picUrl);
        }

        public int getIndex() {
            return mIndex;
        }
    }

    /**
     * Runs on the main thread, either directly from send() or from the last upload's callback, and
     * reads the contact fields at that moment.
     */
    private void sendSugg() {
        suggBean.time = DateUtil.getCurrDayAsFormat1();
        suggBean.type = mSuggType;
        // Holds only the names of uploads that succeeded, so a failed picture is simply left out
        // of the list.
        suggBean.picurl = getPicUrlParam(mPicUrlList);
        suggBean.qq = mEtContact_qq.getText().toString().trim();
        suggBean.email = mEtContact_email.getText().toString().trim();
        suggBean.phone = mEtContact_phone.getText().toString().trim();
        // 获取用户名
        String jsonLogin = LoginDataUtils.getRecord(mContext, "login");
        LoginBean loginBean = new Gson().fromJson(jsonLogin, LoginBean.class);
        // With no stored login record or an empty account, the device serial number from
        // GeneralUtils is used as the username.
        if (loginBean == null || loginBean.account == null || loginBean.account.isEmpty()) {
            suggBean.username = GeneralUtils.GetSerialNumber(mContext);
        } else {
            suggBean.username = loginBean.account;
        }
        // The request runs on a new thread, and its only route back to the UI is the message sent
        // to mHanlder.
        new Thread() {
            public void run() {
                SuggestionRequestUtil.sendSugg(suggBean, new ResponseHandler<String>() {
                    @Override
                    public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
                        Message msg = Message.obtain();
                        // The message defaults to failure and becomes WHAT_SUCC only when the
                        // status is HTTP 200 and CommonResult also reports success.
                        msg.what = WHAT_FAIL;
                        if (response == null) {
                            msg.obj = "服务器返回数据异常";
                        } else {
                            // The body is read and logged before the status is checked, so error
                            // responses are logged as well.
                            String result = EntityUtils.toString(response.getEntity(), "utf-8");
                            LogSuperUtil.i("suggestion", result);
                            if (response.getStatusLine().getStatusCode() == 200) {
                                CommonResult common = new CommonResult(result);
                                if (common.isResponseSucc()) {
                                    msg.what = WHAT_SUCC;
                                    LogSuperUtil.i("suggestion", "发送的意见suggBean" + suggBean);
                                    msg.obj = "发送成功";
                                } else {
                                    msg.obj = "发送失败,输入文字含有不支持的字符或表情";
                                }
                            } else {
                                msg.obj = "服务器开了小差，请稍后重试";
                            }
                        }
                        // Exactly one message is sent for each non-null or null response, and the
                        // handler's return value is not used.
                        mHanlder.sendMessage(msg);
                        return null;
                    }
                });
            }
        }.start();
    }

    // ------------------- GridView图片操作-----------------
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap while the list is empty, or on the position just past the last path, opens the
        // picker dialog. For example, with two pictures, position 2 adds a picture and positions 0
        // and 1 open the editor.
        if (mPathDataList.size() == 0 || position == mPathDataList.size()) {
            showSelectPicDialog();
        } else {
            Intent intent = new Intent(SuggestionEditActivity.this, PicEditActivity.class);
            // The editor gets a copy of the list and reports removals back through
            // REQUEST_CODE_DELETE_PIC.
            intent.putExtra("pic_paths", new ArrayList<String>(mPathDataList));
            intent.putExtra("path_position", position);
            startActivityForResult(intent, REQUEST_CODE_DELETE_PIC);
        }
    }

    private void showSelectPicDialog() {
        final Dialog dialog = new Dialog(this, R.style.style_dialog_add_pic);
        final View dialogView = View.inflate(mContext, R.layout.dialog_add_pic, null);
        dialog.setContentView(dialogView);

        Window dialogWindow = dialog.getWindow();
        // Full width, anchored to the bottom, with a light 0.2 dim behind it.
        WindowManager.LayoutParams dialogLp = dialogWindow.getAttributes();
        dialogLp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogLp.gravity = Gravity.BOTTOM;
        dialogLp.dimAmount = 0.2f;
        dialogWindow.setAttributes(dialogLp);

        TextView tv_local = (TextView) dialogView.findViewById(R.id.tv_pick_dialog_add_pic);
        TextView tv_camera = (TextView) dialogView.findViewById(R.id.tv_camera_dialog_add_pic);
        TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel_dialog_add_pic);
        tv_local.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                addPicByPick();
            }
        });
        tv_camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                addPicByCamera();
            }
        });
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * The result arrives in onActivityResult under REQUEST_CODE_PICK_PICTURE.
     */
    private void addPicByPick() {
        // 本地图片施行intent分发，文件分发器，交由系统处理
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickIntent, REQUEST_CODE_PICK_PICTURE);
    }

    private void addPicByCamera() {
        // DateFormat's "hh" is a 12-hour field, so the name carries no AM/PM marker.
        String filename = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        // Stored in mStrTempPath because the camera result intent is not read; onResultCamera
        // finds the photo through this path.
        final String path = FileUtil.getImageCachePath() + File.separator + filename;// 保存路径
        LogSuperUtil.i("mypermission", "拍照图片预存储路径=" + path);
        mStrTempPath = path;
        // The empty file is created before the camera starts, so a cancelled or failed capture
        // leaves a zero-length file, which onResultCamera rejects.
        final File f = new File(path); // 准备好一个路径，供拍照后保存图片
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (Exception e) {
                ExcepUtil.handleRuntimeException(e);
            }
        }
        if (hasCamera()) {
            // The camera opens only after the runtime CAMERA permission is granted; a permanent
            // denial sends the user to the settings dialog.
            RxPermissionManager.executePermission(SuggestionEditActivity.this, Manifest.permission.CAMERA, new RxPermissionManager.RxPermissionRequestCallback() {
                @Override
                public void granted(String permission) { // 通过
                    toCamera(f);
                }

                @Override
                public void deniedOnce(String permission) { // 拒绝
                    showToast("您禁止了摄像头的权限");
                }

                @Override
                public void deniedWithNeverAskAgain(String permission) { // 拒绝且不再询问
                    RxPermissionManager.showPermissionSettingDialog(SuggestionEditActivity.this);
                }
            });
        } else {
            showToast("暂无相机可用");
        }
    }

    private void toCamera(File f) {
        try {
            LogSuperUtil.i("mypermission", "拍照步骤");
            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The authority string must match a FileProvider declared in the app manifest, or
            // getUriForFile throws and the catch shows the permission toast.
            Uri imageUri = FileProvider.getUriForFile(mContext, "com.drarorel.android.nlc.fileprovider", f);
            // With EXTRA_OUTPUT set, the camera writes the full image into the prepared file
            // instead of returning it in the result intent.
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(takePhotoIntent, REQUEST_CODE_CAMERA);
        } catch (Exception e) {
            LogSuperUtil.i("mypermission", "拍照出错，e=" + e);
            showToast("请确保拍照权限被打开");
        }
    }

    /** 检查手机是否有相机设备 */
    private boolean hasCamera() {
        PackageManager packageManager = getPackageManager();
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Returns true if at least one installed activity handles ACTION_IMAGE_CAPTURE.
        List<ResolveInfo> list = packageManager.queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSuperUtil.i("mypermission", "requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery result is used only when an intent with data comes back, since the picked URI
        // is inside it.
        if (requestCode == REQUEST_CODE_PICK_PICTURE && resultCode == RESULT_OK && data != null) {
            onResultPickPicture(data);
        } else if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            LogSuperUtil.i("mycamera", "mStrTempPath=" + mStrTempPath);
            onResultCamera();
        } else if (requestCode == REQUEST_CODE_DELETE_PIC && resultCode == RESULT_OK) {
            // Removes every path the editor reports as deleted, matching by string equality.
            ArrayList<String> deletePaths = data.getStringArrayListExtra("path_pic_delete");
            mPathDataList.removeAll(deletePaths);
            notifyDataChanged();
        }
    }

    private void onResultPickPicture(Intent data) {
        Uri selectedImage = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // Resolves the picked URI to a file path through MediaStore's DATA column; the first row
        // is assumed to hold it.
        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String picturePath = cursor.getString(columnIndex); // 选择的图片路径，已经原图
        cursor.close();

        // Null, missing and zero-length files are rejected before they can count toward the size
        // cap.
        if (picturePath == null || !new File(picturePath).exists() || new File(picturePath).length() == 0) {
            showToast("无效图片");
            return;
        }

        mPathDataList.add(picturePath);
        // The path is added first, then the total is checked and the add is rolled back if needed.
        // For example, 4 MiB already held plus a 1.5 MiB pick gives 5.5 MiB, which exceeds
        // 5,242,880 bytes, so the pick is removed.
        if (getTotalPicSize() > 5 * 1048576) {
            showToast("添加失败，图片总大小不能超过5M");
            mPathDataList.remove(mPathDataList.size() - 1);
        } else {
            notifyDataChanged();
        }
    }

    private void onResultCamera() {
        File file = new File(mStrTempPath); // 拍照生的是原图
        // A cancelled capture leaves the pre-created empty file, so nothing is added.
        if (!file.exists() || file.length() <= 0) {
            return;
        }
        mPathDataList.add(mStrTempPath);
        // An oversized photo gets a second try instead of outright rejection. For example, 4 MiB
        // held plus a 3 MiB photo exceeds the cap; if the compressed copy is 0.8 MiB, the 4.8 MiB
        // total passes.
        if (getTotalPicSize() > 5 * 1048576) {
            mPathDataList.remove(mPathDataList.size() - 1);
            // The original path is replaced by the path BitmapUtil returns, built with the limits
            // 480, 800 and 1745920.
            String miniPath = BitmapUtil.getCompressPath(mStrTempPath, 480, 800, 1745920L);
            mStrTempPath = miniPath;
            mPathDataList.add(miniPath);
            // If even the compressed copy breaks the cap, it is removed and the add fails.
            if (getTotalPicSize() > 5 * 1048576) {
                mPathDataList.remove(mPathDataList.size() - 1);
                showToast("添加失败，图片总大小不能超过5M");
                return;
            }
        }
        notifyDataChanged();
        // Cleared only after a successful add; the early returns leave the last path in place.
        mStrTempPath = null;
    }

    private void notifyDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /** 总大小,单位字节**/
    private long getTotalPicSize() {
        long totalSize = 0l;
        for (int i = 0; i < mPathDataList.size(); i++) {
            String path = mPathDataList.get(i);
            File file = new File(path);
            // File.length gives 0 for a missing file, so a deleted path adds nothing to the total.
            totalSize += file.length();
        }
        LogSuperUtil.i("mycamera", "totalSize=" + Formatter.formatFileSize(mContext, totalSize));
        return totalSize;
    }

    private void showSuccDialog() {
        // The flag stops the dialog from opening on a stopped activity when the reply arrives
        // after the user has left the screen.
        if (!mIsDialogEnable) {
            return;
        }
        // Confirming the dialog closes this screen.
        CommonUtils.showTipDialog(mActivity, "提交成功", "您的反馈我们会认真查看，感谢您的使用。", new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared after super.onStop so that any later result from the worker thread only toasts.
        mIsDialogEnable = false;
    }

}
