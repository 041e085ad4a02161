// Stand-in for Apache Cordova Android (org.apache.cordova:framework; the served versions are AndroidX
// and lack the patched members the app calls), Activity-based, with no JavaScript engine:
// the result of a plugin call, with its status and message.
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginResult {
    public enum Status {
        NO_RESULT, OK, CLASS_NOT_FOUND_EXCEPTION, ILLEGAL_ACCESS_EXCEPTION, INSTANTIATION_EXCEPTION,
        MALFORMED_URL_EXCEPTION, IO_EXCEPTION, INVALID_ACTION, JSON_EXCEPTION, ERROR
    }

    private final Status mStatus;
    /** The message as JSON text (a string is quoted). */
    private final String mEncodedMessage;
    private final Object mMessage;
    private boolean mKeepCallback;

    public PluginResult(Status status) {
        // The message is the enum name, e.g. "INVALID_ACTION"; Cordova sends a phrase such as
        // "Invalid action".
        this(status, status.name());
    }

    public PluginResult(Status status, String message) {
        mStatus = status;
        mMessage = message;
        mEncodedMessage = message == null ? "null" : JSONObject.quote(message);
    }

    public PluginResult(Status status, JSONObject message) {
        mStatus = status;
        mMessage = message;
        mEncodedMessage = message.toString();
    }

    public PluginResult(Status status, JSONArray message) {
        mStatus = status;
        mMessage = message;
        mEncodedMessage = message.toString();
    }

    /** true: the callback stays open for further results. */
    public void setKeepCallback(boolean keepCallback) {
        mKeepCallback = keepCallback;
    }

    public boolean getKeepCallback() {
        return mKeepCallback;
    }

    public int getStatus() {
        return mStatus.ordinal();
    }

    /** The message as given (a String, JSONObject or JSONArray). */
    public Object getMessageObject() {
        return mMessage;
    }

    /** The message as JSON text. */
    public String getMessage() {
        return mEncodedMessage;
    }
}
