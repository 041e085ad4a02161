/*
 * Describes a paged card-list query at card/queryCardList.do. The bar id, start number, show
 * number and data type come from the constructor as strings. The user name is read from
 * ConsUtil.user_id only when getParameter() runs.
 */
package com.norvobex.net.Request.card;

import com.norvobex.net.IssRequest;
import com.norvobex.net.Request.Request;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

public class SparrowCardListRequest extends Request {

    private String barId;
    private String startNumber;
    private  String showNumber;
    private String dataType;


    public SparrowCardListRequest(String barId, String startNumber, String showNumber, String dataType) {
        this.barId = barId;
        this.startNumber = startNumber;
        this.showNumber = showNumber;
        this.dataType = dataType;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("card/queryCardList.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> best_mMap = new HashMap <  >( );
        best_mMap.put("barId",barId);
        best_mMap.put("userName", ConsUtil.user_id);
        best_mMap.put( "startNumber", startNumber);
        best_mMap.put( "showNumber", showNumber);
        // dataType carries the "0"/"1" flag that CardRequestApi.requestCardList derives from its
        // onlyMy argument.
        best_mMap.put( "dataType", dataType);
        // sendType is fixed at "0" for every list request, whatever the constructor received.
        best_mMap.put( "sendType", "0");
        return best_mMap;
    }
}
