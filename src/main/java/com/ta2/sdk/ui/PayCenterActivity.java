/*
 * Shows a payment screen for one order whose id, product name, description and price in yuan
 * arrive as intent extras, and lets the user pay through Alipay or WeChat via PayHelper or close
 * the screen. onCreate loads the layout and views by resource name, fills the name and price
 * labels, and attaches three click listeners. Both payment callbacks finish the activity whatever
 * the outcome. The activity also implements the WeChat event-handler interface, and its response
 * callback logs the error code.
 */
package com.ta2.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ta2.sdk.PayHelper;
import com.ta2.sdk.TInf;
import com.ta2.sdk.TOrder;
import com.ta2.sdk.tools.IdentifyUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.Map;

public class PayCenterActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * The "" defaults survive only when the intent has no extras Bundle at all; a Bundle lacking a
	 * key overwrites the field with null, and a missing moneyInYuan becomes 0.
	 */
	private String orderId = ""; // 订单ID
	private String productName = ""; // 商品名称
	private String productDesc = ""; // 商品描述
	/**
	 * Derived from moneyInYuan with String.valueOf, so 6f becomes "6.0". This is the form passed
	 * to the payment calls, while the price label shows "6.00元".
	 */
	private String priceStr = ""; // 充值金额，单位元，字符串类型
	private float moneyInYuan = 0;

	public static final int ALIPAY_PAY_FLAG = 1;

	/**
	 * Messages whose what equals ALIPAY_PAY_FLAG carry a Map<String, String> in obj; every other
	 * code is ignored.
	 */
	private Handler aliPayHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ALIPAY_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				Map<String, String> result = (Map<String, String>) msg.obj;
			}
			default:
				break;
			}
		}
	};

	public PayCenterActivity() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is looked up by name at run time rather than through a compiled R constant,
		// so the host app must ship a layout named exactly "page_paycenter".
		setContentView(getResources().getIdentifier("page_paycenter", "layout", getPackageName()));

		// getExtras returns null when the activity is started without extras, and the field
		// defaults then stay in place.
		Bundle params = getIntent().getExtras();
		if (params != null) {
			orderId = params.getString("orderId");
			productName = params.getString("productName");
			productDesc = params.getString("productDesc");
			moneyInYuan = params.getFloat("moneyInYuan");
			priceStr = String.valueOf(moneyInYuan);
		}

		TextView productDescTV = IdentifyUtil.getTextView(this, "ta2_paycenter_orderinfo_desc");
		productDescTV.setText(productName);
		TextView productPriceTV = IdentifyUtil.getTextView(this, "ta2_paycenter_orderinfo_price");
		productPriceTV.setText(String.format("%.2f元", moneyInYuan));

		View.OnClickListener aliPayClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Success and failure both close the screen, so the user never returns to this
				// page after a payment attempt.
				PayHelper.getInstance().payWithAlipay(PayCenterActivity.this, orderId, productName, productDesc, priceStr, new TInf.ISDKCallback<TOrder>() {
					@Override
					public void onSuccess(TOrder tOrder) {
						PayCenterActivity.this.finish();
					}

					@Override
					public void onFailed(int code, String msg) {
						PayCenterActivity.this.finish();
					}
				});
			}
		};

		// Views are found by resource name, the same way as the layout.
		IdentifyUtil.getView(this, "tapay_ali").setOnClickListener(aliPayClickListener);
		View.OnClickListener wxPayClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PayHelper.getInstance().payWithWechat(PayCenterActivity.this, orderId, productName, productDesc, priceStr, new TInf.ISDKCallback<TOrder>() {
					@Override
					public void onSuccess(TOrder tOrder) {
						PayCenterActivity.this.finish();
					}

					@Override
					public void onFailed(int code, String msg) {
						PayCenterActivity.this.finish();
					}
				});
			}
		};
		IdentifyUtil.getView(this, "tapay_wechat").setOnClickListener(wxPayClickListener);

		IdentifyUtil.getButton(this, "ta2_btn_close_pay").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PayCenterActivity.this.finish();
			}
		});
	}

	/**
	 * Gives code outside the activity this handler so it can post Alipay results. The handler is
	 * created with the activity and bound to the thread that created it.
	 */
	public Handler GetAliPayhandle() {
		return aliPayHandler;
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("Ta2", "onPayFinish, errCode = " + resp.errCode);
		resp.getType();
	}
}
