/*
 * Shows the outcome of a payment, chosen by the "payResult" string extra of the launching intent.
 * "true" switches the icon, text, colors and button to the success style, and "false" switches
 * them to the failure style. Any other value leaves the layout's default look. Every close
 * control, including the bottom button in both states, simply finishes the activity and returns to
 * the previous screen.
 */
package com.drarorel.android.nlc.pay;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class AliPayResultActivity extends BaseActivity{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";	
	private TextView mTvResult,pay_next,tv_other;
	private ImageView iv_pay;
	private ImageView back;
	private TextView  tv_back;

	private IWXAPI api;
	private int mErrorCode = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wx_pay_entry);
		initView();
		
	}
	public void initView(){
		mTvResult=(TextView) findViewById(R.id.tv_result);
		pay_next=(TextView) findViewById(R.id.pay_next);
		tv_other=(TextView) findViewById(R.id.tv_other);
		iv_pay=(ImageView) findViewById(R.id.iv_pay);
		back=(ImageView) findViewById(R.id.back);
		tv_back=(TextView) findViewById(R.id.tv_back);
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
		// The bottom button is labelled either for finishing or for paying again, but in both
		// cases it only finishes, so any new attempt is started from the screen underneath.
		pay_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Only the exact strings "true" and "false" restyle the screen. For example, "TRUE"
		// matches neither branch and keeps the layout defaults.
		String payresult = getIntent().getStringExtra("payResult");
		if(payresult.equals("true")){
			iv_pay.setBackgroundResource(R.drawable.img_pay_success);
			// tv_other is hidden only on success, and the failure branch leaves it as the layout
			// defines it.
			tv_other.setVisibility(View.GONE);
			mTvResult.setText("支付成功");
			mTvResult.setTextColor(getResources().getColor(R.color.pay_sucess));
			pay_next.setTextColor(getResources().getColor(R.color.pay_sucess));
			pay_next.setBackground(getResources().getDrawable(R.drawable.pay_next_suc));
			pay_next.setText("完成");
		}else if(payresult.equals("false")){
			iv_pay.setBackgroundResource(R.drawable.img_pay_fail);
			mTvResult.setText("支付失败");
			mTvResult.setTextColor(getResources().getColor(R.color.pay_fail));
			pay_next.setTextColor(getResources().getColor(R.color.white));
			pay_next.setBackground(getResources().getDrawable(R.drawable.pay_next_fai));
			pay_next.setText("重新支付");
		}
	}
}
