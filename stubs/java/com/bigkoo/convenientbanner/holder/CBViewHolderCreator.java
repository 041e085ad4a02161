// Stand-in for ConvenientBanner 2.1.x (com.bigkoo:convenientbanner, jcenter only, not served):
// makes the Holder of a page from the page layout it names.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
