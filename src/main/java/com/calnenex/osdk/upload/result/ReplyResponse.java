/*
 * Reads record id, reply content, reply time and record state as strings from the nested data.
 * Maps reply failure codes to a ReplyErr after the shared checks.
 */
package com.calnenex.osdk.upload.result;

import com.calnenex.osdk.beans.ErrInfo;
import com.calnenex.osdk.beans.ReplyErr;
import com.calnenex.osdk.transport.FieldReader;

public final class ReplyResponse extends ApiResponse {

    private String recordId = "";
    private String replyContent = "";
    private String replyTime = "";
    private String recordState = "";

    public ReplyResponse(FieldReader reader) {
        super(reader);
    }

    @Override
    public final void parse() {
        super.parse();
        // Fields keep their "" defaults when data is blank. They are filled in order, so a failure
        // part way leaves the earlier ones set.
        if(!isBlank(this.data)) {
            try {
                this.recordId = getField("record_id", this.data);
                replyContent = getField("reply_content", this.data);
                replyTime = getField("reply_time", this.data);
                recordState = getField("record_state", this.data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Shared errors come first, then 917, 923, 924 and 925. Any other code also maps to
	 * REPLY_FAILED, the same result as 924.
	 */
	public final ReplyErr toReplyErr() {
		ReplyErr replyErr = null;
		ErrInfo errInfo = toErrInfo();
		if(null != errInfo) {
			replyErr = new ReplyErr(errInfo.getCode(), errInfo.getMsg());
		} else {
			switch (code) {
			case 917:
				replyErr = new ReplyErr(ReplyErr.REPLY_NO_REPORT);
				break;
			case 923:
				replyErr = new ReplyErr(ReplyErr.REPLY_EXPIRED);
				break;
			case 924:
				replyErr = new ReplyErr(ReplyErr.REPLY_FAILED);
				break;
			case 925:
				replyErr = new ReplyErr(ReplyErr.REPLY_CAN_NOT_REPLY);
				break;
			default:
				replyErr = new ReplyErr(ReplyErr.REPLY_FAILED);
			}
		}
		return replyErr;
	}

    public final String getReplyContent() {
        return replyContent;
    }

    public final String getReplyTime() {
        return replyTime;
    }

    public final String getRecordId(){
        return recordId;
    }
}
