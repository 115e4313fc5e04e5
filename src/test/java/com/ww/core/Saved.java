package com.ww.core;

import cn.bmob.v3.listener.SaveListener;

/** Listener for test data put in through the Bmob stand-in: a failure fails the test. */
public class Saved extends SaveListener {
	@Override
	public void onSuccess() {
	}

	@Override
	public void onFailure(int code, String msg) {
		throw new AssertionError(code + " " + msg);
	}
}
