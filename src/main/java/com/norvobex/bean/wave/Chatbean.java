/*
 * Holds a chat reply made of one intent and a list of results.
 */
package com.norvobex.bean.wave;

import java.util.List;

public class Chatbean {
    public ChatIntent intent;

    public List<ChatResults> results;

}
