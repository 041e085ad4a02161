// Stand-in for Android-PickerView 3.2.x (com.bigkoo:pickerview, jcenter only, not served):
// hears that a picker was closed, by submit, cancel or a tap outside.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
