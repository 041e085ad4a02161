/*
 * Base for the app's fragments. onAttach records the class name and the application object.
 * onCreateView runs the subclass hooks initView, setListener and processLogic only while no view
 * exists yet, and later calls return the same view. Lazy loading goes through two entry points:
 * setUserVisibleHint and onResume both pass to handleOnVisibilityChangedToUser, which fires
 * onLazyLoadOnce once the fragment is both resumed and visible to the user. islogin lets
 * subclasses gate actions on a logged-in user.
 */
package com.norvobex.fragment3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvobex.activity.activity_II.SparrowloginActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.utile.ConsUtil;

/**
 * 功能：Fragment 的基类，与 BaseActivity 对应
 * The view is built once (initView, setListener, processLogic) and reused; onLazyLoadOnce runs the
 * first time the fragment is visible to the user.
 */
public abstract class BaseFragment extends Fragment {
	protected String TAG;
	protected SiXinApplication mApp;
	protected View mContentView;

	/**
	 * Set to true just before onLazyLoadOnce runs and never reset here, so onLazyLoadOnce runs at
	 * most once per instance.
	 */
	protected boolean mIsLoadedData = false;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		TAG = getClass().getSimpleName();
		mApp = SiXinApplication.getIns();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// First creation: initView is expected to call setContentView, otherwise mContentView
		// stays null and this method returns null.
		if (mContentView == null) {
			initView(savedInstanceState);
			setListener();
			processLogic(savedInstanceState);
		} else {
			// A view can have only one parent, so the kept view is detached from its old container
			// before it is returned for reuse.
			ViewGroup parent = (ViewGroup) mContentView.getParent();
			if (parent != null) {
				parent.removeView(mContentView);
			}
		}
		return mContentView;
	}

	protected void setContentView(@LayoutRes int layoutResID) {
		mContentView = LayoutInflater.from(getActivity()).inflate(layoutResID, null);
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
		return (VT) mContentView.findViewById(id);
	}

	/**
	 * Returns false and opens the login screen when no user is logged in.
	 */
	public boolean islogin() {
		// A null or empty user id both count as logged out.
		if (ConsUtil.user_id == null || ConsUtil.user_id.equals("")) {
			Intent it = new Intent();
			it.setClass(getActivity(), SparrowloginActivity.class);
			startActivity(it);
			return false;
		}
		return true;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint can arrive before the fragment is resumed; in that case onResume makes the same
		// call later.
		if (isResumed()) {
			handleOnVisibilityChangedToUser(isVisibleToUser);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint()) {
			handleOnVisibilityChangedToUser(true);
		}
	}

	private void handleOnVisibilityChangedToUser(boolean isVisibleToUser) {
		if (isVisibleToUser && !mIsLoadedData) {
			mIsLoadedData = true;
			onLazyLoadOnce();
		}
	}

	/**
	 * 懒加载，第一次对用户可见时触发
	 */
	protected void onLazyLoadOnce() {
	}
}
