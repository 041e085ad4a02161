/*
 * Reads the send reply's record id, reply content, record state and reply time as strings from the
 * nested data. Maps upload and report failure codes to a SendErr after the shared checks.
 */
package com.calnenex.osdk.upload.result;

import com.calnenex.osdk.beans.ErrInfo;
import com.calnenex.osdk.beans.SendErr;
import com.calnenex.osdk.transport.FieldReader;

public final class SendResponse extends ApiResponse {

    private String recordId = "";
    private String replyTime = "";
    private String replyContent = "";
    private String recordState = "";

    public SendResponse(FieldReader reader) {
        super(reader);
    }

    @Override
    public final void parse() {
        super.parse();
        // With blank data, including "[]" or "{}", all four fields keep their "" defaults.
        if(!isBlank(this.data)) {
            try {
                if(!"[]".equals(this.data)) {
                    this.recordId = getField("record_id", this.data);
                    replyContent = getField("reply_content", this.data);
                    recordState = getField("record_state", this.data);
                    replyTime = getField("reply_time", this.data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Shared errors come first, and 940 to 944 each map to their own SendErr constant. 920 and
	 * every unlisted code give SEND_REPORT_FAIL; for example code 945 returns SEND_REPORT_FAIL.
	 */
	public final SendErr toSendErr() {
		SendErr sendErr = null;
		ErrInfo errInfo = toErrInfo();
		if(null != errInfo) {
			sendErr = new SendErr(errInfo.getCode(), errInfo.getMsg());
		} else {
			switch (code) {
			case 920:
				sendErr = new SendErr(SendErr.SEND_REPORT_FAIL);
				break;
			case 940:
				sendErr = new SendErr(SendErr.SEND_FILE_FORMAT_ERROR);
				break;
			case 941:
				sendErr = new SendErr(SendErr.SEND_FILE_DURATION_LIMIT);
				break;
			case 942:
				sendErr = new SendErr(SendErr.SEND_NOT_SUPPORT_READ_ECG);
				break;
			case 943:
				sendErr = new SendErr(SendErr.SEND_FILE_UPLOAD_FAIL);
				break;
			case 944:
				sendErr = new SendErr(SendErr.SEND_CREATE_REPORT_FAIL);
				break;
			default:
				sendErr = new SendErr(SendErr.SEND_REPORT_FAIL);
			}
		}
		return sendErr;
	}

    public final String getRecordId(){
        return recordId;
    }

    public final String getReplyContent(){
        return replyContent;
    }

    public final String getReplyTime(){
        return replyTime;
    }
}
