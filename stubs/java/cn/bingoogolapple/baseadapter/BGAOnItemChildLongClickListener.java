// Stand-in for BGABaseAdapter (cn.bingoogolapple:bga-baseadapter, not served): same API as the
// served bga-adapter's cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildLongClickListener.
package cn.bingoogolapple.baseadapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnItemChildLongClickListener {
    boolean onItemChildLongClick(ViewGroup parent, View childView, int position);
}
