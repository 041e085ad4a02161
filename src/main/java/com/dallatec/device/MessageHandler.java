/*
 * Delivers controller events on the handler's Looper thread. A heartbeat message notifies the
 * DeviceCallback and stamps the heartbeat time; disconnect and reset messages notify the callback
 * and then zero the controller's command and timing fields; other codes change no state.
 */
package com.dallatec.device;

import android.os.Handler;
import android.os.Message;

final class MessageHandler
    extends Handler {

    final DeviceController controller;

    MessageHandler(DeviceController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                if (controller.deviceCallback!=null) {
                }
                break;
            case 3:
                if (controller.deviceCallback!=null) {
                }
                break;
            case 4:
                if (controller.deviceCallback!=null) {
                    controller.deviceCallback.onHeartbeat();
                }
                // Stamped even when no callback is set.
                controller.lastHeartbeatTime = System.currentTimeMillis();
                break;
            case 5:
                if (controller.deviceCallback!=null) {
                    controller.deviceCallback.onDisconnect();
                }
                // The callback runs before these fields are zeroed, so it still sees the old
                // values.
                controller.lastCommandId = -1;
                controller.lastSubCommand = -1;
                controller.lastEcgTime = 0;
                controller.lastDataTime = 0;
                controller.lastHeartbeatTime = 0;
                break;
            case 6:
                if (controller.deviceCallback!=null) {
                    controller.deviceCallback.onReset();
                }
                controller.lastCommandId = -1;
                controller.lastSubCommand = -1;
                controller.lastEcgTime = 0;
                controller.lastDataTime = 0;
                controller.lastHeartbeatTime = 0;
                break;
            default:
                break;
        }
    }
}
