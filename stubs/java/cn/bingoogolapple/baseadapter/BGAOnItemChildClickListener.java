// Stand-in for BGABaseAdapter (cn.bingoogolapple:bga-baseadapter, not served): same API as the
// served bga-adapter's cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener.
package cn.bingoogolapple.baseadapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnItemChildClickListener {
    void onItemChildClick(ViewGroup parent, View childView, int position);
}
