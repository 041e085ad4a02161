/*
 * Watchdog that decrements the service's shared timeoutCountdown once per run and reposts the
 * service's timeoutTask each second; at zero it disconnects and posts a disconnected OtaEvent.
 */
package cn.selnorex.ota;

import cn.selnorex.ota.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

class GattTimeoutTask implements Runnable {

    final OtaService service;

    GattTimeoutTask(OtaService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Counts down once per second; disconnects when the countdown runs out
        if (service.timeoutCountdown > 0) {
            // Elapsed time assumes a start of 10, e.g. a countdown of 7 logs 3.
            LogUtil.i("service_timeout", "距离上次发送"+ "1531" +"数据，已经用时:" + (10 - service.timeoutCountdown) + "");
            service.timeoutCountdown--;
            // The reposting stops here, and a later run with the count at zero does nothing.
            if (service.timeoutCountdown <= 0) {
                LogUtil.i("service_timeout", "---发送的数据已超时" + 10 + "秒");
                service.timeoutCountdown = 0;
                service.disconnect();
                EventBus.getDefault().post(new OtaEvent("cn.selnorex.ota.ACTION_GATT_DISCONNECTED", null));
            } else{
                service.handler.postDelayed(service.timeoutTask, 1000);
            }
        }
    }
}
