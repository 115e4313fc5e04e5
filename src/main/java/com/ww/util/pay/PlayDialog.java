package com.ww.util.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import c.b.BP;
import c.b.PListener;

import com.ww.core.activity.MyActivity;
import com.ww.pay.R;

/**
 * Pay dialog for the amount in the "money" extra: Alipay or WeChat through the pay service, whose
 * outcome goes to the PayListener.
 */
public abstract class PlayDialog extends MyActivity {
	public Activity mContext;
	public double money;
	private PayListener payListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_dialog);
		mContext = this;
		money = getIntent().getDoubleExtra("money", 0);
		init();
		((TextView) findViewById(R.id.tip)).setText(getTip());
		findViewById(R.id.alipay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payZfb();
			}
		});
		findViewById(R.id.weixin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payWeixin();
			}
		});
	}

	/** Called from onCreate before the dialog shows anything. */
	public void init() {
	}

	public void setPayListener(PayListener payListener) {
		this.payListener = payListener;
	}

	/** The order's description. */
	public abstract String getOrderText();

	/** The text the dialog shows. */
	public abstract String getTip();

	public abstract void payWeixin();

	public abstract void payZfb();

	/** alipay true pays by Alipay, false by WeChat. */
	public void pay(boolean alipay) {
		BP.pay(getTip(), getOrderText(), money, alipay, new PListener() {
			@Override
			public void orderId(String orderId) {
				payListener.getOrderId(orderId);
			}

			@Override
			public void succeed() {
				payListener.paySuccess();
			}

			@Override
			public void fail(int code, String reason) {
				payListener.payFail();
			}

			@Override
			public void unknow() {
				payListener.payUnknow();
			}
		});
	}
}
