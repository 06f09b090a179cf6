/*
 * Drives the settings screen: it shows the size of the cache path and the app version, clears the
 * cache after a confirmation dialog, and forwards back, rating and about-us taps to the host
 * through SettingFragmentInterface. Helpers are created in initDataBeforeView, and views are bound
 * and wired to onClick in initRootView. loadDataAfterView resolves the cache path before the first
 * size reading, because both getCache and the clear action read cachePath.
 */
package com.bratevel.phone.fragment.person;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.handler.FileHandler;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.util.CommonBaseUtil;
import com.bratevel.phone.util.ConstantUtil;
import com.bratevel.phone.util.PopupWindowUtil;
import com.bratevel.phone.util.PublicDialogUtil;

public class SettingFragment extends BaseFragment implements View.OnClickListener {
    SettingFragmentInterface settingFragmentInterface;
    private ImageView titleLeftIv;
    private TextView titleMiddleTv;

    private TextView sinaTv, tencentTv, cacheTv, versionTv;
    private View directoryLl, clearLl, pingfenLl, aboutUsLl, versionLl;

    private PopupWindowUtil pwdDialog;
    private PublicDialogUtil dialogUtil;
    private FileHandler fileHandler;
    private String cachePath;// 文件缓存的路径

    /**
     * Package-private, so only types in this package can implement it; the host must be set
     * through setSettingFragmentInterface before back, rating or about-us is tapped.
     */
    interface SettingFragmentInterface {
        public void goBack();

        public void openAboutUsFragment();

        public void openPingfenFragment();
    }

    /******************************** interface function **************************************/

    public void setSettingFragmentInterface(
            SettingFragmentInterface settingFragmentInterface) {
        this.settingFragmentInterface = settingFragmentInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initDataBeforeView() {
        super.initDataBeforeView();
        pwdDialog = new PopupWindowUtil(act);
        dialogUtil = new PublicDialogUtil(act);
        fileHandler = new FileHandler();
    }

    @Override
    protected void initRootView() {
        super.initRootView();
        titleLeftIv = (ImageView) findViewById(R.id.title_left_iv);
        titleMiddleTv = (TextView) findViewById(R.id.title_middle_tv);
        titleMiddleTv.setText(R.string.setting);
        sinaTv = (TextView) findViewById(R.id.fr_sina_login_tv);
        tencentTv = (TextView) findViewById(R.id.fr_tencent_login_tv);
        directoryLl = findViewById(R.id.fr_setting_directory_ll);
        // The directory row stays in the layout, but GONE hides it and it takes no space.
        directoryLl.setVisibility(View.GONE);
        clearLl = findViewById(R.id.fr_clear_cache_ll);
        cacheTv = (TextView) findViewById(R.id.fr_cache_tv);
        pingfenLl = findViewById(R.id.fr_setting_pingfen_ll);
        aboutUsLl = findViewById(R.id.fr_setting_about_us_ll);
        versionLl = findViewById(R.id.fr_setting_version_ll);
        versionTv = (TextView) findViewById(R.id.fr_setting_version_tv);
        titleLeftIv.setOnClickListener(this);
        sinaTv.setOnClickListener(this);
        tencentTv.setOnClickListener(this);
        directoryLl.setOnClickListener(this);
        clearLl.setOnClickListener(this);
        pingfenLl.setOnClickListener(this);
        aboutUsLl.setOnClickListener(this);
        versionLl.setOnClickListener(this);
    }

    @Override
    protected void loadDataAfterView() {
        super.loadDataAfterView();
        // Must be set before getCache reads it, and the clear-cache dialog reuses the same value
        // later.
        cachePath = ConstantUtil.getCachePath();
        getCache();
        getCurrentVersion();
    }

    /**
     * Shows the text returned by FileHandler.fofmetFileSize for cachePath. It runs once on load
     * and again after each clear, so the label follows what is currently stored there.
     */
    private void getCache() {
        String cache = fileHandler.fofmetFileSize(cachePath);
        cacheTv.setText(cache);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_iv) {
            // Back navigation is left entirely to the host.
            settingFragmentInterface.goBack();
        } else if (id == R.id.fr_sina_login_tv || id == R.id.fr_tencent_login_tv) {

        } else if (id == R.id.fr_clear_cache_ll) {
            // Nothing is deleted when the dialog opens; deletion happens only in the leftClick
            // callback. After that, getCache re-reads the size so the label shows the outcome of
            // the clear.
            dialogUtil.showDialog(getResources().getString(R.string.ensure_clear_cache), "确定", "取消", new PublicDialogUtil.BtnClick() {
                @Override
                public void leftClick() {
                    super.leftClick();
                    fileHandler.delete(cachePath);
                    getCache();
                }
            });
        } else if (id == R.id.fr_setting_directory_ll) {

        } else if (id == R.id.fr_setting_pingfen_ll) {
            settingFragmentInterface.openPingfenFragment();
        } else if (id == R.id.fr_setting_about_us_ll) {
            settingFragmentInterface.openAboutUsFragment();
        } else if (id == R.id.fr_setting_version_ll) {

        }
    }

    /**
     * 获取当前本地apk的版本
     */
    private void getCurrentVersion() {
        // Concatenating with an empty string always yields a String, so a null name from
        // CommonBaseUtil.getVersion would show as the text null.
        String versionName = CommonBaseUtil.getVersion(act);
        versionTv.setText("" + versionName);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }
}
