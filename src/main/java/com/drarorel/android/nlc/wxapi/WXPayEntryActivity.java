/*
 * Shows the result of a WeChat payment. onCreate binds the views in initView and only then lets
 * IWXAPI dispatch the intent, because onResp writes to those views; onNewIntent dispatches again
 * when the activity is reused. A pay response with code 0 switches the screen to success, posts a
 * sticky PayEvent(true) and closes PayGuideActivity. Any other code shows failure and posts
 * PayEvent(false). The back and next buttons all just finish the activity.
 */
package com.drarorel.android.nlc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.event.PayEvent;
import com.drarorel.android.nlc.pay.PayGuideActivity;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends Activity implements
		IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	// IWXAPI 是第三方app和微信通信的openApi接口
	private IWXAPI api;

    private TextView mTvResult,pay_next,tv_other;
    /**
     * Holds the last pay response code and stays -1 until one arrives.
     */
    private int mErrorCode=-1;  //初始无状态
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wx_pay_entry);
        // Must come before handleIntent, since onResp can run during that call and uses the view
        // fields.
        initView();
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent, and the new response is shown on the
		// same screen.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}
    private ImageView back,iv_pay;
    private TextView tv_back;

	@Override
	public void onResp(BaseResp resp) {
		// Responses of any other type are ignored, leaving the views as laid out.
		if(resp.getType()== ConstantsAPI.COMMAND_PAY_BY_WX){
            mErrorCode = resp.errCode;
            LogSuperUtil.i("zzhtest","onPayFinish,errCode="+resp.errCode);
            // Only 0 counts as success; any nonzero code, negative or positive, takes the failure
            // branch.
            if(mErrorCode==0){
                iv_pay.setBackgroundResource(R.drawable.img_pay_success);
                // tv_other is hidden only on success; the failure branch leaves its visibility
                // unchanged.
                tv_other.setVisibility(View.GONE);
                mTvResult.setText("支付成功");
                mTvResult.setTextColor(getResources().getColor(R.color.pay_sucess));
                pay_next.setTextColor(getResources().getColor(R.color.pay_sucess));
                pay_next.setBackground(getResources().getDrawable(R.drawable.pay_next_suc));
                pay_next.setText("完成");
                // Sticky, so a subscriber that registers after this post still receives the latest
                // result.
                EventBus.getDefault().postSticky(new PayEvent(true));
                // The pay guide screen is closed through the application instance only on success;
                // on failure it stays open.
                CountryLibraryApplication.getInstance().finishActivityclass(PayGuideActivity.class);
            }else{
                iv_pay.setBackgroundResource(R.drawable.img_pay_fail);
                mTvResult.setText("支付失败");
                mTvResult.setTextColor(getResources().getColor(R.color.pay_fail));
                pay_next.setTextColor(getResources().getColor(R.color.white));
                pay_next.setBackground(getResources().getDrawable(R.drawable.pay_next_fai));
                pay_next.setText("重新支付");
                EventBus.getDefault().postSticky(new PayEvent(false));
            }
		}
	}
    public void initView(){
        mTvResult= (TextView) findViewById(R.id.tv_result);
        pay_next= (TextView) findViewById(R.id.pay_next);
        tv_other= (TextView) findViewById(R.id.tv_other);
        iv_pay= (ImageView) findViewById(R.id.iv_pay);


        back= (ImageView) findViewById(R.id.back);
        tv_back= (TextView) findViewById(R.id.tv_back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Finishes the activity whether the button shows the success label or the retry label.
        pay_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    finish();
            }
        });

    }
}
