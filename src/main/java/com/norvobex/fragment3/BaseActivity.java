/*
 * Base for activities that run a fixed startup sequence: onCreate sets TAG to the concrete class's
 * simple name and caches the application instance, then calls initView, setListener and
 * processLogic in that order. Subclasses therefore build their views before wiring listeners, and
 * wire listeners before loading data.
 */
package com.norvobex.fragment3;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.norvobex.app.SiXinApplication;
import com.norvobex.utile.ToastAlone;

/**
 * 功能：Activity 的基类
 */

public abstract class BaseActivity extends AppCompatActivity implements
		View.OnClickListener {
	protected String TAG;
	protected SiXinApplication mApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = this.getClass().getSimpleName();
		// mApp must be set before the hooks run, because showToast uses it as the toast's context.
		mApp = SiXinApplication.getIns();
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
	 * 根据id查找控件
	 */
	@SuppressWarnings("unchecked")
	protected <VT extends View> VT getViewById(@IdRes int id) {
		return (VT) findViewById(id);
	}

	@Override
	public void onClick(View v) {
	}

	protected void showToast(String msg) {
		ToastAlone.showToast(mApp, msg);
	}

}
