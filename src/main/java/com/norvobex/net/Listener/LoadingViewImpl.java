/*
 * Adapts an IssLoadingView to LoadingInterface by forwarding start to the view's start and finish
 * to its cancel.
 */
package com.norvobex.net.Listener;

import com.norvobex.view.IssLoadingView;

public class LoadingViewImpl implements LoadingInterface {

	private IssLoadingView loadview;
	/**
	 * Has no default, unlike the dialog adapters, so getDesc returns exactly what was passed,
	 * including null.
	 */
	private String loadMsg;

	public LoadingViewImpl(IssLoadingView view, String msg) {
		loadview = view;
		loadMsg = msg;
	}

	public String getDesc() {
		return loadMsg;
	}

	@Override
	public void start() {
		loadview.start();
	}

	@Override
	public void finish() {
		loadview.cancel();
	}
}
