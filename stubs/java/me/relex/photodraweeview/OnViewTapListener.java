// Stand-in for PhotoDraweeView (me.relex:photodraweeview, not served): hears a tap on a photo view,
// with where it landed.
package me.relex.photodraweeview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
