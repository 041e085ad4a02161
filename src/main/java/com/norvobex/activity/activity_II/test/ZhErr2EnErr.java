/*
 * Turns an SDK error or status code into a message string from the app's resources.
 * internationaInfo is the only method: a switch sets a string resource id for each known code, and
 * the return line either loads that string through the application instance or builds a fallback
 * text. Because the string comes from resources, the message follows whatever language qualifiers
 * those resources provide.
 */
package com.norvobex.activity.activity_II.test;

import com.calnenex.osdk.beans.CollectErr;
import com.calnenex.osdk.beans.ConnectErr;
import com.calnenex.osdk.beans.ErrInfo;
import com.calnenex.osdk.beans.LoginErr;
import com.calnenex.osdk.beans.QueryErr;
import com.calnenex.osdk.beans.RegisterErr;
import com.calnenex.osdk.beans.ReplyErr;
import com.calnenex.osdk.beans.SendErr;
import com.norvobex.R;
import com.norvobex.app.SiXinApplication;

public class ZhErr2EnErr {

    /**
     * Static and stateless; it can be called from any screen once SiXinApplication.sixinApp is
     * set.
     */
    public static String internationaInfo(int code) {
        // -1 marks "no mapping found", since an Android-generated resource id is never negative.
        int resId = -1;
        switch (code) {
            // System-level codes from ErrInfo; each case label must be a distinct compile-time
            // constant, or the switch fails to compile.
            case ErrInfo.SYS_OSDK_INIT_ERROR:
                resId = R.string.sys_osdk_init_error;
                break;
            case ErrInfo.SYS_PARAM_MISSING_OR_FORMAT_ERR:
                resId = R.string.sys_param_missing_or_format_err;
                break;
            case ErrInfo.SYS_APP_AUTHORIZE_FAILED:
                resId = R.string.sys_app_authorize_failed;
                break;
            case ErrInfo.SYS_ACCOUNT_FROZEN:
                resId = R.string.sys_account_frozen;
                break;
            case ErrInfo.SYS_PACKAGE_MISMATCH:
                resId = R.string.sys_package_mismatch;
                break;
            case ErrInfo.SYS_TOKEN_INVALIDATION:
                resId = R.string.sys_token_invalidation;
                break;
            case ErrInfo.SYS_SERVER_ERROR:
                resId = R.string.sys_server_error;
                break;
            case ErrInfo.SYS_NETWORK_ERR:
                resId = R.string.sys_network_err;
                break;
            case ErrInfo.SYS_NOT_LOGIN:
                resId = R.string.sys_not_login;
                break;
            case ErrInfo.SYS_REPEAT_COMMIT:
                resId = R.string.sys_repeat_commit;
                break;
            case ErrInfo.SYS_UNKNOWN_ERROR:
                resId = R.string.sys_unknown_error;
                break;
            case ErrInfo.SYS_USER_ABNORMAL_STATE:
                resId = R.string.sys_user_abnormal_state;
                break;
            // Recording codes from CollectErr.
            case CollectErr.RECORD_NOT_CONNECTED:
                resId = R.string.record_not_connected;
                break;
            case CollectErr.RECORD_NOT_FIND_DATA:
                resId = R.string.record_not_find_data;
                break;
            case CollectErr.RECORD_IS_RUNNING:
                resId = R.string.record_is_running;
                break;
            // Registration field and user-exists codes from RegisterErr.
            case RegisterErr.REGISTER_USER_EXIST:
                resId = R.string.register_user_exist;
                break;
            case RegisterErr.REGISTER_ERR_USER_NAME:
                resId = R.string.register_err_user_name;
                break;
            case RegisterErr.REGISTER_ERR_PASSWORD:
                resId = R.string.register_err_password;
                break;
            case RegisterErr.REGISTER_ERR_AGE:
                resId = R.string.register_err_age;
                break;
            case RegisterErr.REGISTER_ERR_SEX:
                resId = R.string.register_err_sex;
                break;
            case RegisterErr.REGISTER_ERR_PHONE:
                resId = R.string.register_err_phone;
                break;
            case RegisterErr.REGISTER_ERR_EMAIL:
                resId = R.string.register_err_email;
                break;
            // Login codes from LoginErr.
            case LoginErr.LOGIN_ACCOUNT_PWD_MISMATCH:
                resId = R.string.login_account_pwd_mismatch;
                break;
            case LoginErr.LOGIN_USER_NOT_EXIST:
                resId = R.string.login_user_not_exist;
                break;
            // Upload and report codes from SendErr; this group includes the SEND_SUCCESS and
            // reply-status codes, so not every input is a failure.
            case SendErr.SEND_USER_INFO_EMPTY:
                resId = R.string.send_user_info_empty;
                break;
            case SendErr.SEND_FILE_NOT_EXIST:
                resId = R.string.send_file_not_exist;
                break;
            case SendErr.SEND_FILE_READ_ERROR:
                resId = R.string.send_file_read_error;
                break;
            case SendErr.SEND_FILE_FORMAT_MD5:
                resId = R.string.send_file_format_md5;
                break;
            case SendErr.SEND_FILE_FORMAT_ERROR:
                resId = R.string.send_file_format_error;
                break;
            case SendErr.SEND_FILE_DURATION_LIMIT:
                resId = R.string.send_file_duration_limit;
                break;
            case SendErr.SEND_NOT_SUPPORT_READ_ECG:
                resId = R.string.send_not_support_read_ecg;
                break;
            case SendErr.SEND_FILE_UPLOAD_FAIL:
                resId = R.string.send_file_upload_fail;
                break;
            case SendErr.SEND_CREATE_REPORT_FAIL:
                resId = R.string.send_create_report_fail;
                break;
            case SendErr.SEND_REPORT_FAIL:
                resId = R.string.send_report_fail;
                break;
            case SendErr.SEND_SUCCESS:
                resId = R.string.send_success;
                break;
            case SendErr.SEND_NOT_REPLY:
                resId = R.string.send_not_reply;
                break;
            case SendErr.SEND_REPLIED:
                resId = R.string.send_replied;
                break;
            // Report lookup codes from QueryErr.
            case QueryErr.QUERY_NO_REPORT_ID:
                resId = R.string.query_no_report_id;
                break;
            case QueryErr.QUERY_NO_REPORT:
                resId = R.string.query_no_report;
                break;
            case QueryErr.QUERY_NOT_REPLY:
                resId = R.string.query_not_reply;
                break;
            case QueryErr.QUERY_REPLIED:
                resId = R.string.query_replied;
                break;
            case QueryErr.QUERY_EXPIRED:
                resId = R.string.query_expired;
                break;
            case QueryErr.QUERY_FAILED:
                resId = R.string.query_failed;
                break;
            // Reply codes from ReplyErr, again including a success code.
            case ReplyErr.REPLY_NO_REPORT_ID:
                resId = R.string.reply_no_report_id;
                break;
            case ReplyErr.REPLY_NO_CONTENT:
                resId = R.string.reply_no_content;
                break;
            case ReplyErr.REPLY_NO_REPORT:
                resId = R.string.reply_no_report;
                break;
            case ReplyErr.REPLY_CAN_NOT_REPLY:
                resId = R.string.reply_can_not_reply;
                break;
            case ReplyErr.REPLY_SUCCESS:
                resId = R.string.reply_success;
                break;
            case ReplyErr.REPLY_REPLIED:
                resId = R.string.reply_replied;
                break;
            case ReplyErr.REPLY_EXPIRED:
                resId = R.string.reply_expired;
                break;
            case ReplyErr.REPLY_FAILED:
                resId = R.string.reply_failed;
                break;
            // Device connection codes from ConnectErr.
            case ConnectErr.CONNECT_FAIL_ACTIVE:
                resId = R.string.connect_fail_active;
                break;
            case ConnectErr.CONNECT_FAIL_DEVICE_SN_EMPTY:
                resId = R.string.connect_fail_device_sn_empty;
                break;
            case ConnectErr.CONNECT_FAIL_NOT_SUPPORT_DEVICE:
                resId = R.string.connect_fail_not_support_device;
                break;
            case ConnectErr.CONNECT_FAIL_USB_DEVICE_OUT:
                resId = R.string.connect_fail_usb_device_out;
                break;
            case ConnectErr.CONNECT_FAIL_OTHER_ERR:
                resId = R.string.connect_fail_other_err;
                break;
        }
        // An unmapped code such as 12345 yields "error：12345", using the full-width colon in the
        // literal; mapped codes are loaded with getString from the application context.
        return resId == -1 ? "error：" + code : SiXinApplication.sixinApp.getString(resId);
    }

}
