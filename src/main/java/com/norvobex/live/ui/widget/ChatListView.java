/*
 * A plain ListView subclass adding no behaviour, inflatable from XML through the attribute-set
 * constructor.
 */
package com.norvobex.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ChatListView extends ListView {

	public ChatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
