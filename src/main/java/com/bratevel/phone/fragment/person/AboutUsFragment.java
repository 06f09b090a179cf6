/*
 * Shows an about page: the title bar gets a fixed caption, a WebView loads a remote page whose
 * query carries this app's id, and tapping the left title icon hands navigation back to whoever
 * registered the callback.
 */
package com.bratevel.phone.fragment.person;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.util.CommonBaseUtil;

/**
 * 关于我们
 */
public class AboutUsFragment extends BaseFragment implements View.OnClickListener {
    private ImageView titleLeftIv;
    private TextView titleMiddleTv;
    private WebView webView;

    /**
     * Set by the host through the setter before the user can tap the back icon, because onClick
     * calls it without a null check.
     */
    AboutUsFragmentInterface aboutUsFragmentInterface;

    public void setAboutUsFragmentInterface(AboutUsFragmentInterface aboutUsFragmentInterface) {
        this.aboutUsFragmentInterface = aboutUsFragmentInterface;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so no container layout params are applied at inflation time.
        rootView = inflater.inflate(R.layout.fragment_about_us, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initRootView() {
        super.initRootView();
        titleLeftIv = (ImageView) findViewById(R.id.title_left_iv);
        titleMiddleTv = (TextView) findViewById(R.id.title_middle_tv);
        titleMiddleTv.setText(R.string.about_us);


        webView = (WebView) findViewById(R.id.fr_about_us_wv);
        // The id from CommonBaseUtil.getAppId goes in as the appid query parameter.
        webView.loadUrl("http://public.magreader.example/v1/Version/aboutus?appid=" + CommonBaseUtil.getAppId(act));
        titleLeftIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.title_left_iv) {
            aboutUsFragmentInterface.goBack();
        }
    }

    /**
     * Package-private, so only hosts in this package, such as BasePersonFragment, can supply the
     * back action.
     */
    interface AboutUsFragmentInterface {
        void goBack();
    }
}
