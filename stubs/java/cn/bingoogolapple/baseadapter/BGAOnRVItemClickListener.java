// Stand-in for BGABaseAdapter (cn.bingoogolapple:bga-baseadapter, not served): same API as the
// served bga-adapter's cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener.
package cn.bingoogolapple.baseadapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnRVItemClickListener {
    void onRVItemClick(ViewGroup parent, View itemView, int position);
}
