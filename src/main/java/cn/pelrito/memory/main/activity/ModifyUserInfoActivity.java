/*
 * Shows the signed-in user's profile and lets the avatar, gender and birthday be changed on this
 * screen, while nickname and real name open their own screens. Profile values are read from
 * UserModel on every resume into a UserProfileVariable bound to the layout. Gender and birthday
 * changes go to the presenter, whose success callbacks refresh the display. An avatar change runs
 * from camera or album through onActivityResult and an AsyncTask that compresses the image off the
 * main thread, then an upload, and finally the presenter with the returned URL. The date fields
 * hold the picker's upper bound and its current selection.
 */
package cn.pelrito.memory.main.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.app.Router;
import cn.pelrito.memory.databinding.ActivityMmModifyUserInfoBinding;
import cn.pelrito.memory.main.entity.UserInfo;
import cn.pelrito.memory.main.model.UserModel;
import cn.pelrito.memory.main.mvp.contract.activity.ModifyUserInfoContract;
import cn.pelrito.memory.main.mvp.presenter.activity.ModifyUserInfoPresenter;
import cn.pelrito.memory.main.utils.CommonUtils;
import cn.pelrito.memory.main.utils.upload.SingleUploadListener;
import cn.pelrito.memory.main.utils.upload.SingleUploadManager;
import cn.pelrito.memory.main.view.variable.UserProfileVariable;
import cn.pelrito.memory.main.widget.CameraAlbumDialog;
import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.lee.upload.utils.KeyUtil;
import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.common.base.component.RxBus;
import com.calvemex.library.utils.FileUtils;
import com.calvemex.library.utils.LogUtils;
import com.calvemex.library.utils.permission.RxPermissionUtils;
import com.calvemex.widget.view.CommonTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ModifyUserInfoActivity extends BaseActivity<ModifyUserInfoPresenter, ActivityMmModifyUserInfoBinding> implements View.OnClickListener, ModifyUserInfoContract.View {
    private static final String TAG = "ModifyUserInfoActivity";
    /**
     * 当前的日期
     */
    private int mCurrentYear;
    /**
     * Months in these fields are 1-based (January is 1), because initCurrentDate adds 1 to
     * Calendar.MONTH; the picker range and selection use the same numbering.
     */
    private int mCurrentMonth;
    private int mCurrentDay;
    /**
     * 选中的日期
     */
    private int mSelectedYear;
    /**
     * Seeds the birthday picker; it falls back to today's date whenever no birthday is stored or
     * it cannot be parsed.
     */
    private int mSelectedMonth;
    private int mSelectedDay;
    /**
     * 生诞
     */
    private String mBirth;

    /**
     * Created in fillBindingVariables and bound to the layout there; initUserProfile writes into
     * it, so it must exist before the first onResume.
     */
    private UserProfileVariable userProfileVariable;

    /**
     * 性别
     */
    private int mGender;
    /**
     * 从相册选择或者拍照后返回的图片本地路径
     */
    private String mPicturePath = "";
    /**
     * 压缩后要上传的图片路径
     */
    private String mUploadPath;
    /**
     * 屏幕宽度
     */
    private int mScreenWidth = 480;
    /**
     * 屏幕高度
     */
    private int mScreenHeight = 854;
    /**
     * 拍照路径
     */
    private String mTakePicturePath = "";

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_modify_user_info;
    }

    @Override
    public ModifyUserInfoPresenter createPresenter() {
        return new ModifyUserInfoPresenter(this, this);
    }

    @Override
    protected void fillBindingVariables(ActivityMmModifyUserInfoBinding mBinding) {
        super.fillBindingVariables(mBinding);
        // A fresh variable is bound each time the binding is filled, and its values start empty
        // until initUserProfile copies the stored user info in.
        userProfileVariable = new UserProfileVariable();
        mBinding.setUserProfile(userProfileVariable);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View view, int buttonAction, String title) {
                switch (buttonAction) {
                    case CommonTitleBar.ACTION_LEFT_BUTTON:
                        finish();
                        break;
                }
            }
        });

        // The real screen size replaces the 480x854 defaults and later bounds image compression.
        // initCurrentDate must run before initSelectedDate, because every fallback there copies
        // the current-date fields.
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        /**
         * 初始化当前的日期
         */
        initCurrentDate();
        /**
         * 初始化UserInfo显示
         */
        initSelectedDate();
        // Gender text is filled once here from UserModel and again after each successful gender
        // change.
        initGenderDisplay();
        /**
         * 设置监听
         */
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereading on every resume makes changes saved on the nickname or real-name screens show
        // up when the user comes back.
        initUserProfile();
    }

    private void initUserProfile() {
        UserInfo userInfo = UserModel.getUserInfo(this);
        // With no stored user, only isLogin is cleared; the other bound fields keep whatever they
        // held before.
        if (userInfo != null) {
            userProfileVariable.isLogin.set(true);
            userProfileVariable.userName.set(userInfo.name);
            userProfileVariable.userAvatar.set(userInfo.avatar);
            userProfileVariable.mobile.set(userInfo.mobile);
            userProfileVariable.email.set(userInfo.email);
            userProfileVariable.realName.set(userInfo.realName);
            userProfileVariable.isEmailChecked.set(userInfo.isEmailChecked);
            userProfileVariable.isMobileChecked.set(userInfo.isMobileChecked);
            userProfileVariable.birth.set(userInfo.birthday);
            userProfileVariable.gender.set(userInfo.gender);
        } else {
            userProfileVariable.isLogin.set(false);
        }
    }

    /**
     * 初始化选中的日期
     */
    private void initSelectedDate() {
        UserInfo userInfo = UserModel.getUserInfo(this);
        if (userInfo != null) {
            mBirth = userInfo.birthday;
            // An empty birthday selects today, and birthTv is left untouched in this branch.
            if (CommonUtils.getInstance().isNull(mBirth)) {
                mSelectedYear = mCurrentYear;
                mSelectedMonth = mCurrentMonth;
                mSelectedDay = mCurrentDay;
            } else {
                // Expects three dash-separated parts, e.g. "1990-05-07" gives 1990, 5 and 7. Any
                // other count selects today, but the raw text is still shown below.
                String[] birthItems = mBirth.split("-");
                if (birthItems != null && birthItems.length == 3) {
                    for (String birthItem : birthItems) {
                        LogUtils.i(TAG, "birthItem=" + birthItem);
                    }
                    parseSelectedDate(birthItems[0], birthItems[1], birthItems[2]);
                } else {
                    mSelectedYear = mCurrentYear;
                    mSelectedMonth = mCurrentMonth;
                    mSelectedDay = mCurrentDay;
                }
                // The stored text is displayed as-is even when parsing fell back to today.
                mBinding.birthTv.setText(mBirth);
            }
        } else {
            // No stored user: the picker opens on today and the birthday is treated as empty.
            mSelectedYear = mCurrentYear;
            mSelectedMonth = mCurrentMonth;
            mSelectedDay = mCurrentDay;
            mBirth = "";
        }
    }

    /**
     * 初始化性别显示
     */
    private void initGenderDisplay() {
        UserInfo userInfo = UserModel.getUserInfo(this);
        if (userInfo != null) {
            mGender = userInfo.gender;
            String genderShow = "";
            // Gender is coded 1 for male and 2 for female; any other value shows an empty label
            // while mGender keeps the raw number.
            if (mGender == 1) {
                genderShow = "男";
            } else if (mGender == 2) {
                genderShow = "女";
            }
            mBinding.genderTv.setText(genderShow);
        }
    }

    /**
     * 初始化当前日期
     */
    private void initCurrentDate() {
        // Uses the device's default time zone, so "today" is local time, and it becomes the latest
        // date the birthday picker allows.
        Calendar calendar = Calendar.getInstance();
        mCurrentYear = calendar.get(Calendar.YEAR);
        mCurrentMonth = calendar.get(Calendar.MONTH) + 1;
        mCurrentDay = calendar.get(Calendar.DAY_OF_MONTH);
        LogUtils.i(TAG, "initCurrentDate date=" + mCurrentYear + "-" + mCurrentMonth + "-" + mCurrentDay);
    }

    /**
     * 设置监听
     */
    private void setListeners() {
        // Each row routes to onClick below, which dispatches on the view id.
        mBinding.avatarLayout.setOnClickListener(this);
        mBinding.nicknameLayout.setOnClickListener(this);
        mBinding.genderLayout.setOnClickListener(this);
        mBinding.realnameLayout.setOnClickListener(this);
        mBinding.genderLayout.setOnClickListener(this);
        mBinding.birthLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Avatar and gender pickers open on this screen; nickname and real name go through Router
        // to separate screens.
        if (id == R.id.avatar_layout) {
            showCameraAlbumDialog();
        } else if (id == R.id.nickname_layout) {
            Router.startEditNickNameActivity(this);
        } else if (id == R.id.gender_layout) {
            showGenderDialog();
        } else if (id == R.id.realname_layout) {
            Router.startEditRealNameActivity(this);
        } else if (id == R.id.birth_layout) {
            showBirthDialog();
        }
    }

    /**
     * 显示生诞的对话框
     */
    private void showBirthDialog() {
        DatePicker picker = new DatePicker(this);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setOffset(3);
        picker.setTopPadding(ConvertUtils.toPx(this, 16));
        picker.setRangeStart(1920, 1, 1);
        // Dates run from 1920-01-01 up to the date captured in initViews, so a future birthday
        // cannot be chosen.
        picker.setRangeEnd(mCurrentYear, mCurrentMonth, mCurrentDay);
        // Opens on the stored or last picked birthday, or on today when none could be parsed.
        picker.setSelectedItem(mSelectedYear, mSelectedMonth, mSelectedDay);
        picker.setResetWhileWheel(false);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // mBirth is updated before the request finishes; modifyBirthDaySuccess later
                // copies this same value into the binding.
                mBirth = year + "-" + month + "-" + day;
                LogUtils.i(TAG, "mBirth=" + mBirth);
                mPresenter.modifyBirthDay(mBirth);
                // Updating the selection right away makes the picker reopen on the chosen date,
                // even before the presenter reports success.
                parseSelectedDate(year, month, day);
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {

            }

            @Override
            public void onMonthWheeled(int index, String month) {

            }

            @Override
            public void onDayWheeled(int index, String day) {

            }
        });
        picker.setTitleText(R.string.mm_choose_birth);
        picker.show();
    }

    /**
     * 显示性别对话框
     */
    public void showGenderDialog() {
        OptionPicker picker = new OptionPicker(this, new String[]{
                "男", "女"
        });
        picker.setCanceledOnTouchOutside(false);
        picker.setDividerRatio(0.0F);
        // Gender 1 selects index 0 and 2 selects index 1; zero or negative values fall back to the
        // first option.
        picker.setSelectedIndex(mGender > 0 ? mGender - 1 : 0);
        picker.setCycleDisable(true);
        picker.setTitleText(R.string.mm_gender);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // Index 0 becomes 1 and index 1 becomes 2, keeping the coding read by
                // initGenderDisplay; mGender changes before the presenter confirms.
                mGender = index + 1;
                mPresenter.modifyGender(mGender);
            }
        });
        picker.show();
    }

    /**
     * 解析选中的日期
     */
    private void parseSelectedDate(String year, String month, String day) {
        // Any failure, such as a non-numeric part raising NumberFormatException, resets the
        // selection to today's date.
        try {
            mSelectedYear = Integer.parseInt(year);
            // A two-digit value starting with "0" holds only that one zero, so removing it turns
            // "07" into "7"; values like "12" take the plain parse branch.
            if (month.startsWith("0")) {
                mSelectedMonth = Integer.parseInt(month.replace("0", ""));
            } else {
                mSelectedMonth = Integer.parseInt(month);
            }
            if (day.startsWith("0")) {
                mSelectedDay = Integer.parseInt(day.replace("0", ""));
            } else {
                mSelectedDay = Integer.parseInt(day);
            }
        } catch (Exception e) {
            mSelectedYear = mCurrentYear;
            mSelectedMonth = mCurrentMonth;
            mSelectedDay = mCurrentDay;
        }
        LogUtils.i(TAG, "parseSelectedDate date=" + mSelectedYear + "-" + mSelectedMonth + "-" + mSelectedDay);
    }

    /**
     * 修改birthday成功
     */
    @Override
    public void modifyBirthDaySuccess() {
        // Shows the most recently picked value, kept in mBirth by the picker callback.
        userProfileVariable.birth.set(mBirth);
    }

    /**
     * 修改性别成功
     */
    @Override
    public void modifyGenderSuccess() {
        // Rereads gender from UserModel instead of using mGender, so the label shows whatever the
        // stored user info now holds.
        initGenderDisplay();
    }

    /**
     * 修改头像成功
     */
    @Override
    public void modifyAvatarSuccess(String picPath) {
        //更新UI显示
        userProfileVariable.userAvatar.set(picPath);
        //通知用户信息已修改
        RxBus.getDefault().post("user_info_changed");
    }

    /**
     * 显示拍照或者从相册
     */
    private void showCameraAlbumDialog() {
        // Both options make sure this directory exists before starting; the camera also writes its
        // photo there.
        final String picturePath = Constant.PICTURE_DIR;
        CameraAlbumDialog dialog = new CameraAlbumDialog(this);
        dialog.setOnItemClickListener(new CameraAlbumDialog.ItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                switch (position) {
                    case Constant.CameraAlbumEvent.TAKE_PICTURE:
                        //拍照
                        LogUtils.i(TAG, "拍照");
                        // Both branches request storage and camera permissions through applyBoll;
                        // the folder check, path and camera launch run in the accept callback
                        // handed to it.
                        RxPermissionUtils.getInstance().applyBoll(ModifyUserInfoActivity.this, new RxPermissionUtils.PermissionCallBack() {
                            @Override
                            public void accept() throws SecurityException {
                                FileUtils.isFolderExists(picturePath);
                                // The name follows the pattern yyyyMMdd_hhmmss plus ".jpg". It is
                                // kept in mTakePicturePath because handleCameraBack reads the
                                // photo from this field, not from the result Intent.
                                mTakePicturePath = Constant.PICTURE_DIR + File.separator + new DateFormat().format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                                LogUtils.i(TAG, "mTakePicturePath=" + mTakePicturePath);
                                CommonUtils.getInstance().startCamera(ModifyUserInfoActivity.this, mTakePicturePath);
                            }
                        }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
                        break;
                    case Constant.CameraAlbumEvent.OPEN_ALBUM:
                        //从手机相册里选择
                        LogUtils.i(TAG, "从手机相册选择");
                        RxPermissionUtils.getInstance().applyBoll(ModifyUserInfoActivity.this, new RxPermissionUtils.PermissionCallBack() {
                            @Override
                            public void accept() throws SecurityException {
                                FileUtils.isFolderExists(picturePath);
                                // The album result arrives in onActivityResult with
                                // LAUNCH_ALBUM_CODE and is handled by handleAlbumBack.
                                CommonUtils.getInstance().launchAlbum(ModifyUserInfoActivity.this);
                            }
                        }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
                        break;
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored. The camera branch also gets resultCode, while the album
        // branch relies on the presence of data to detect a cancel.
        switch (requestCode) {
            case Constant.RequestCode.LAUNCH_CAMARA_CODE:
                //拍照返回
                handleCameraBack(resultCode, data);
                break;
            case Constant.RequestCode.LAUNCH_ALBUM_CODE:
                //从相册返回
                handleAlbumBack(data);
                break;
        }
    }

    /**
     * 处理从相册返回的结果
     */
    private void handleAlbumBack(Intent data) {
        //取消选择时没有返回数据
        if (data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // Queries the DATA column to turn the returned content Uri into a file path that
        // compression and upload can open.
        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor == null) {
            return;
        }
        // Without a first row or the DATA column there is no path, so nothing is uploaded.
        String picturePath = null;
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            if (columnIndex >= 0) {
                picturePath = cursor.getString(columnIndex);
            }
        }
        // Closed before the null check so the cursor is released on every path past the query.
        cursor.close();
        if (picturePath == null) {
            return;
        }
        mPicturePath = picturePath;
        LogUtils.i(TAG, "selected picture path->" + mPicturePath);
        //开启异步任务进行压缩
        new CompressImageTask().execute();
    }

    /**
     * 处理从相机返回的结果
     */
    private void handleCameraBack(int resultCode, Intent data) {
        //拍照后保存返回
        if (resultCode == RESULT_OK) {
            // The camera wrote to the path chosen before launch, so the Intent is not read. Any
            // result other than RESULT_OK, such as a cancel, leaves the current picture unchanged.
            mPicturePath = mTakePicturePath;
            LogUtils.i(TAG, "selected picture path->" + mPicturePath);
            //开启异步任务进行压缩
            new CompressImageTask().execute();
        }
    }

    /**
     * 压缩图片的异步任务
     */
    private class CompressImageTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... strings) {
            // Runs on a background thread and scales against the screen size measured in
            // initViews; it reads mPicturePath and writes mUploadPath, which onPostExecute reads
            // on the main thread.
            String compressPath = CommonUtils.getInstance().onCompressImage(mPicturePath, mScreenWidth, mScreenHeight, 300);
            // When compression returns nothing, the original picture is uploaded instead.
            mUploadPath = CommonUtils.getInstance().isNull(compressPath) ? mPicturePath : compressPath;
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // doInBackground returns true on every path, so an upload is always attempted once the
            // task completes.
            if (aBoolean) {
                LogUtils.i(TAG, "upload image path=" + mUploadPath);
                uploadImage(mUploadPath);
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage(String uploadImagePath) {
        List<File> fileList = new ArrayList<>();
        fileList.add(new File(uploadImagePath));
        UserInfo userInfo = UserModel.getUserInfo(this);
        String mimeType = CommonUtils.getInstance().getFileType(uploadImagePath);
        // Without stored user info the token is null and the user id is 0, which is sent as the
        // string "0".
        String token = userInfo == null ? null : userInfo.token;
        String key = KeyUtil.getKey();
        int userId = userInfo == null ? 0 : userInfo.id;
        // The dots are replaced just below, so a name such as IMG_1.jpg would be sent as
        // IMG_1_jpg.
        String fileName = CommonUtils.getInstance().getFileName(uploadImagePath);
        //文件名中的.替换为_
        fileName = fileName.replace(".", "_");
        LogUtils.i(TAG, "token=" + token + ",userId=" + userId + ",fileName=" + fileName + ",mimeType=" + mimeType);
        // The avatar shown on screen changes only in modifyAvatarSuccess; here the uploaded URL is
        // handed to the presenter and nothing is bound yet.
        SingleUploadManager.getInstance().uploadImage(new File(uploadImagePath), key, mimeType, "avatar",
                token, userId + "", "1", fileName, new SingleUploadListener() {
                    @Override
                    public void onUploadSuccess(String url) {
                        LogUtils.i(TAG, "upload image success url=" + url);
                        mPresenter.modifyAvatar(url);
                    }

                    @Override
                    public void onUploadFail() {

                    }
                });
    }
}
