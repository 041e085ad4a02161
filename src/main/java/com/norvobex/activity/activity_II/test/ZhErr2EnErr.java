package com.norvobex.activity.activity_II.test;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;

/**
 * Maps numeric status codes to localized message strings.
 */
public class ZhErr2EnErr {

    /**
     * Codes are grouped by their leading digit: 1xxxx system, 2xxxx recording, 3xxxx registration,
     * 4xxxx login, 5xxxx sending, 6xxxx query, 7xxxx reply, 8xxxx connection. Codes not listed
     * fall through with -1.
     */
    public static String internationaInfo(int code) {
        // -1 is used because it never matches a generated resource id, so it can mark an unknown
        // code.
        int resId = -1;
        switch (code) {
            case 10001:
                resId = R.string.sys_osdk_init_error;
                break;
            case 10002:
                resId = R.string.sys_param_missing_or_format_err;
                break;
            case 10003:
                resId = R.string.sys_app_authorize_failed;
                break;
            case 10004:
                resId = R.string.sys_account_frozen;
                break;
            case 10005:
                resId = R.string.sys_package_mismatch;
                break;
            case 10006:
                resId = R.string.sys_token_invalidation;
                break;
            case 10007:
                resId = R.string.sys_server_error;
                break;
            case 10008:
                resId = R.string.sys_network_err;
                break;
            case 10009:
                resId = R.string.sys_not_login;
                break;
            case 10010:
                resId = R.string.sys_repeat_commit;
                break;
            case 10011:
                resId = R.string.sys_unknown_error;
                break;
            case 10012:
                resId = R.string.sys_user_abnormal_state;
                break;
            case 20003:
                resId = R.string.record_not_connected;
                break;
            case 20004:
                resId = R.string.record_not_find_data;
                break;
            case 20005:
                resId = R.string.record_is_running;
                break;
            case 30001:
                resId = R.string.register_user_exist;
                break;
            case 30011:
                resId = R.string.register_err_user_name;
                break;
            case 30012:
                resId = R.string.register_err_password;
                // The 3001x register codes start at 30011; 30002 to 30010 have no entry and return
                // the fallback text.
                break;
            case 30013:
                resId = R.string.register_err_age;
                break;
            case 30014:
                resId = R.string.register_err_sex;
                break;
            case 30015:
                resId = R.string.register_err_phone;
                break;
            case 30016:
                resId = R.string.register_err_email;
                break;
            case 40001:
                resId = R.string.login_account_pwd_mismatch;
                break;
            case 40002:
                resId = R.string.login_user_not_exist;
                break;
            case 50001:
                resId = R.string.send_user_info_empty;
                break;
            case 50002:
                resId = R.string.send_file_not_exist;
                break;
            case 50003:
                resId = R.string.send_file_read_error;
                break;
            case 50004:
                resId = R.string.send_file_format_md5;
                break;
            case 50005:
                resId = R.string.send_file_format_error;
                break;
            case 50006:
                resId = R.string.send_file_duration_limit;
                break;
            case 50007:
                resId = R.string.send_not_support_read_ecg;
                break;
            case 50008:
                resId = R.string.send_file_upload_fail;
                break;
            case 50009:
                resId = R.string.send_create_report_fail;
                break;
            case 50010:
                resId = R.string.send_report_fail;
                break;
            case 50011:
                resId = R.string.send_success;
                break;
            case 50012:
                resId = R.string.send_not_reply;
                break;
            case 50013:
                resId = R.string.send_replied;
                break;
            case 60001:
                resId = R.string.query_no_report_id;
                break;
            case 60002:
                resId = R.string.query_no_report;
                break;
            case 60003:
                resId = R.string.query_not_reply;
                break;
            case 60004:
                resId = R.string.query_replied;
                break;
            case 60005:
                resId = R.string.query_expired;
                break;
            case 60006:
                resId = R.string.query_failed;
                break;
            case 70001:
                resId = R.string.reply_no_report_id;
                break;
            case 70002:
                resId = R.string.reply_no_content;
                break;
            case 70003:
                resId = R.string.reply_no_report;
                break;
            case 70004:
                resId = R.string.reply_can_not_reply;
                break;
            case 70005:
                resId = R.string.reply_success;
                break;
            case 70006:
                resId = R.string.reply_replied;
                break;
            case 70007:
                resId = R.string.reply_expired;
                break;
            case 70008:
                resId = R.string.reply_failed;
                break;
            case 80001:
                resId = R.string.connect_fail_active;
                break;
            case 80002:
                resId = R.string.connect_fail_device_sn_empty;
                break;
            case 80003:
                resId = R.string.connect_fail_not_support_device;
                break;
            case 80004:
                resId = R.string.connect_fail_usb_device_out;
                break;
            // There is no entry for 80005 to 80009; those codes return the fallback text.
            case 80010:
                resId = R.string.connect_fail_other_err;
                break;
        }
        // An unknown code returns "error：" followed by the number, for example "error：99999".
        // Known codes rely on the static SiXinApplication.sixinApp having been set, since that
        // object resolves the string.
        return resId == -1 ? "error：" + code : SiXinApplication.sixinApp.getString(resId);
    }

}
