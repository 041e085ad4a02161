/*
 * Setters a pull-to-refresh loading view exposes for its pull, release and refreshing labels,
 * font, icon and last-updated text.
 */
package com.norvobex.view.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
	
	
	public void setPullLabel(CharSequence pullLabel);
	
	public void setRefreshingLabel(CharSequence refreshingLabel);
	
	public void setReleaseLabel(CharSequence releaseLabel);
	
	
	public void setTextTypeface(Typeface tf);

	
	public void setLoadingDrawable(Drawable imageDrawable);
	
	public void setLastUpdatedLabel(CharSequence label);
}
