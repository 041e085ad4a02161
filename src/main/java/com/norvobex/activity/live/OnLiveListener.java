package com.norvobex.activity.live;

/** What the room panel asks of the screen that plays the live stream. */
public interface OnLiveListener {
    /**
     * The panel wants the live screen closed.
     */
    void onClose();

    /**
     * The panel asks the screen to switch camera.
     */
    void onSwitchCamera();
}
