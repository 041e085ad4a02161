/*
 * Stores the OtaService taken from its local binder in OtaManager and calls connect right away, so
 * the manager's mac should be set before binding.
 */
package cn.selnorex.ota;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.selnorex.ota.util.LogUtil;

class OtaServiceConnection implements ServiceConnection {

    final OtaManager owner;

    OtaServiceConnection(OtaManager owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        LogUtil.i(OtaManager.TAG, "OtaService服务开启成功,准备连接 mac : " + owner.mac);
        owner.service = ((OtaService.LocalBinder)(service)).getService();
        owner.connect();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogUtil.e(OtaManager.TAG, "OtaService服务开启失败");
        // Clearing the reference keeps OtaManager from using a service that is no longer bound.
        owner.service = null;
    }
}
