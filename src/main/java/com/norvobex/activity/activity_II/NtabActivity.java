package com.norvobex.activity.activity_II;

import android.content.Intent;
import android.os.Bundle;

import com.norvobex.AbsSocketActivity;
import com.norvobex.utile.ConsUtil;

/**
 * Base of the full-screen player screens, which have no title bar: the subclass sets its own
 * layout in initView, then setListener and processLogic run, in that order.
 */
public abstract class NtabActivity extends AbsSocketActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setListener relies on the views made in initView, and processLogic runs last, with the
		// listeners already attached.
		initView(savedInstanceState);
		setListener();
		processLogic(savedInstanceState);
	}

	/**
	 * 初始化View控件
	 */
	protected abstract void initView(Bundle savedInstanceState);

	/**
	 * 设置监听器
	 */
	protected abstract void setListener();

	/**
	 * 数据加载逻辑
	 */
	protected abstract void processLogic(Bundle savedInstanceState);

	/**
	 * Returns false and opens the login screen when no user is logged in.
	 */
	public boolean islogin() {
		// A null or empty user id counts as logged out. The login screen is started but this one
		// stays open, so callers must stop when this returns false.
		if (ConsUtil.user_id == null || ConsUtil.user_id.equals("")) {
			Intent it = new Intent();
			it.setClass(getApplicationContext(), SparrowloginActivity.class);
			startActivity(it);
			return false;
		}
		return true;
	}
}
