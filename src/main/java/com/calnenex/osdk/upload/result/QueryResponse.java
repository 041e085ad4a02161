/*
 * Reads the query reply fields from the nested data string, converting record_state to an int.
 * Maps query failure codes to a QueryErr after the shared checks.
 */
package com.calnenex.osdk.upload.result;

import com.calnenex.osdk.beans.ErrInfo;
import com.calnenex.osdk.beans.QueryErr;
import com.calnenex.osdk.transport.FieldReader;

public final class QueryResponse extends ApiResponse {

	private String recordId = "";
    private String replyContent = "";
    private String replyTime = "";
	/**
	 * Stays 0 when data is blank or record_state cannot be parsed.
	 */
	private int recordState;

    public QueryResponse(FieldReader reader) {
        super(reader);
    }

    @Override
    public final void parse() {
        super.parse();
        if(!isBlank(this.data)) {
            try {
				this.recordId = getField("record_id", this.data);
                replyContent = getField("reply_content", this.data);
                replyTime = getField("reply_time", this.data);
				// A missing record_state gives "" here and parseInt throws. The catch prints the
				// error, the three fields above are already set, and recordState keeps its prior
				// value.
				recordState = Integer.parseInt(getField("record_state", this.data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Shared errors come first, then 917; every other code gives QUERY_FAILED.
	 */
	public final QueryErr toQueryErr() {
		QueryErr err = null;
		ErrInfo errInfo = toErrInfo();
		if(null != errInfo) {
			err = new QueryErr(errInfo.getCode(), errInfo.getMsg());
		} else {
			switch (code) {
			case 917:
				err = new QueryErr(QueryErr.QUERY_NO_REPORT);
				break;
			default:
				err = new QueryErr(QueryErr.QUERY_FAILED);
			}
		}
		return err;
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

    public final int getRecordState(){
        return recordState;
    }
}
