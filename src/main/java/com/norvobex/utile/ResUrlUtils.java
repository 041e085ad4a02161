/*
 * Fills ConsUtil's global server, path and company settings from string resources, keyed off the
 * app's package name, and reports whether that worked.
 */
package com.norvobex.utile;

import android.content.Context;

import com.norvobex.R;
import com.norvobex.db.IssContract;

/**
 * 描述：从资源里读取地址
 *
 */
public class ResUrlUtils {
    private static final String TAG = "ResUrlUtils";

    /**
     * 初始化服务器地址
     */
    public static boolean initServerUrl(Context ctx) {
        boolean isInit = false;
        String packageName = PhoneInfo.getPackageName(ctx);
        // Without a package name nothing is set and false comes back.
        if(packageName != null && packageName.length() > 0) {
            ConsUtil.packetName = packageName;
            // For package com.example.app this gives authority com.example.app.db, h5 dir
            // /data/data/com.example.app/ and inspector dir /data/data/com.example.app/www/.
            IssContract.AUTHORITY = ConsUtil.packetName + ".db";
            ConsUtil.dir_data_h5_inspector = "/data/data/" + ConsUtil.packetName + "/www/";
            ConsUtil.dir_data_h5 = "/data/data/" + ConsUtil.packetName + "/";
            ConsUtil.Default_pid = ctx.getString(R.string.default_pid);
            ConsUtil.Default_CompanyName = ctx.getString(R.string.default_company_name);
            ConsUtil.socketIP = ctx.getString(R.string.socket_ip);
            String port = ctx.getString(R.string.socket_port);
            try {
                // A port resource that is not an integer returns false here, after the package,
                // paths, pid, company name and socket IP are already set, while the URLs stay
                // unset.
                ConsUtil.socketPort = Integer.parseInt(port);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
            ConsUtil.httpUrl = ctx.getString(R.string.http_url);
            ConsUtil.httpUploadUrl = ctx.getString(R.string.http_upload_url);
            ConsUtil.httpExpandUrl = ctx.getString(R.string.http_expand_url);
            ConsUtil.index_login_desktop = ctx.getString(R.string.index_login_desktop);
            isInit = true;
        }
        return isInit;
    }

}
