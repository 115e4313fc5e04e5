/*
 * Shows the tip amount passed as the "money" extra (0 when absent) and lets the user tip again or
 * close the screen.
 */
package com.ww.cike.activity.article;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ww.core.activity.MyActivity;
import com.ww.read.R;

public class PlayResultActivity extends MyActivity {
	private Button jxds, gbds;
	private TextView moneyTxt;
	private String status;
	private double money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_pay_result);
		this.setTitle("打赏结果");
		moneyTxt = (TextView) findViewById(R.id.money);
		jxds = (Button) findViewById(R.id.jxds);
		gbds = (Button) findViewById(R.id.gbds);
		money = getIntent().getDoubleExtra("money", 0);
		moneyTxt.setText(money + "");
	}

	/**
	 * Continuing reopens DsActivity with the same article "id" extra and finishes this screen, so
	 * it is not left underneath.
	 */
	public void clickButton(View v) {
		switch (v.getId()) {
		case R.id.jxds:
			Intent pay = new Intent(this, DsActivity.class);
			pay.putExtra("id", getIntent().getStringExtra("id"));
			startActivity(pay);
			finish();
			break;
		case R.id.gbds:
			finish();
			break;
		}
	}
}
