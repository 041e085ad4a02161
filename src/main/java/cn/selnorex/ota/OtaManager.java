package cn.selnorex.ota;

import android.content.Context;
import android.content.Intent;

import cn.selnorex.ota.util.LogUtil;
import cn.selnorex.ota.util.OtaAppContext;

/**
 * Binds OtaService and links it to the watch to update; OtaService's events arrive as OtaEvent.
 */
public class OtaManager {

    public static final String TAG = "OtaManager";

    String mac;
    OtaService service;
    private OtaServiceConnection connection;

    public OtaManager(String mac) {
        this.mac = mac;
    }

    /** Binds the service; it links to the watch once bound. False without a context. */
    public boolean start() {
        Context context = OtaAppContext.INSTANCE.getContext();
        if (context == null) return false;
        // Already bound, so bind no second time and link straight away.
        if (service != null) {
            connect();
            return true;
        }
        connection = new OtaServiceConnection(this);
        return context.bindService(new Intent(context, OtaService.class), connection, Context.BIND_AUTO_CREATE);
    }

    void connect() {
        // This also logs when called before the service is bound, since there is nothing to
        // connect through.
        if (service == null || !service.connect(mac)) {
            LogUtil.e(TAG, "无法连接 mac : " + mac);
        }
    }

    public OtaService getService() {
        return service;
    }

    public void stop() {
        Context context = OtaAppContext.INSTANCE.getContext();
        if (service != null) service.disconnect();
        if (context != null && connection != null) {
            context.unbindService(connection);
        }
        // Cleared so that the next start binds afresh instead of reusing a stale binding.
        connection = null;
        service = null;
    }
}
