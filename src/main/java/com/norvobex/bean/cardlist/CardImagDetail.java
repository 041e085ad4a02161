/*
 * One content entry of a card: its cardId, URL, serialNumber, contentType and id, all strings.
 */
package com.norvobex.bean.cardlist;

import java.io.Serializable;

public class CardImagDetail implements Serializable {
    public String cardId;
    public String contentUrl;
    public String serialNumber;
    public String contentType;
    public String id;
}
