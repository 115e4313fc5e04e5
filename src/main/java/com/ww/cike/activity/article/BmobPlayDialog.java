/*
 * Handles one tip payment for an article, with the pay dialog base reporting each payment event
 * through the PayListener callbacks here. When the order id arrives, it is kept and the order is
 * saved. On success the order is marked paid, VIP is granted, a "pay" broadcast goes out and the
 * result screen opens. On failure the order is marked failed and the dialog closes. An unknown
 * outcome is settled by querying Bmob for the order's status.
 */
package com.ww.cike.activity.article;

import android.content.Intent;
import android.widget.Toast;

import c.b.BP;
import c.b.QListener;

import cn.bmob.v3.BmobUser;

import com.ww.cike.entity.T_USER;
import com.ww.cike.http.OrderHttpUtil;
import com.ww.cike.http.UserHttp;
import com.ww.core.util.BroadcastUtil;
import com.ww.read.R;
import com.ww.util.pay.PayListener;
import com.ww.util.pay.PlayDialog;

public class BmobPlayDialog extends PlayDialog implements PayListener {

	private String articleId;
	/**
	 * Order id from getOrderId; query, payFail and paySuccess all use it, so they rely on
	 * getOrderId having run first.
	 */
	private String ddh;

	@Override
	public void init() {
		setPayListener(this);
		articleId = getIntent().getStringExtra("id");
	}

	@Override
	public void payUnknow() {
		query();
	}

	private void query() {
		BP.query(ddh, new QListener() {
			@Override
			public void succeed(String status) {
				// Only the exact status "SUCCESS" counts as paid; any other status, or a failed
				// query, ends in payFail.
				if ("SUCCESS".equals(status)) {
					BmobPlayDialog.this.paySuccess();
				} else {
					BmobPlayDialog.this.payFail();
				}
			}

			@Override
			public void fail(int code, String reason) {
				BmobPlayDialog.this.payFail();
			}

		});
	}

	@Override
	public void getOrderId(String orderId) {
		ddh=orderId;
		OrderHttpUtil.saveOrder(mContext, orderId, getOrderText(), articleId, money);
	}

	@Override
	public void payFail() {
		OrderHttpUtil.updateOrder(mContext, ddh, "fail");
		back();
	}
	
	@Override
	public String getOrderText() {
		// This assumes a logged-in user; DsActivity opens this dialog only after checking that one
		// exists.
		T_USER user=BmobUser.getCurrentUser(this, T_USER.class);
		StringBuffer sb=new StringBuffer();
		sb.append(user.getNick()+"("+user.getUsername()+")"+"打赏了此刻");
		sb.append(money+"元");
		return sb.toString();
	}

	@Override
	public void payWeixin() {
		// payWeixin passes false and payZfb passes true, and pay uses this flag to choose the
		// channel.
		pay(false);
	}

	@Override
	public void payZfb() {
		pay(true);
	}

	@Override
	public void paySuccess() {
		//支付成功
		Toast.makeText(mContext, "支付成功!", Toast.LENGTH_SHORT).show();
		OrderHttpUtil.updateOrder(mContext, ddh, "success");
		// A successful tip also grants VIP status through UserHttp.setVip.
		UserHttp.setVip(mContext, "2099-01-01");
		BroadcastUtil.sendBroadcast(mContext, "pay");
		Intent intent=new Intent(mContext, PlayResultActivity.class);
		intent.putExtra("money", money);
		intent.putExtra("id", articleId);
		mContext.startActivity(intent);
		finish();
	}
	
	@Override
	public String getTip() {
		StringBuffer sb=new StringBuffer();
		sb.append("您打赏了此刻");
		sb.append(money+"元");
		return sb.toString();
	}
	
	@Override
	public void back() {
		super.back();
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}
}
