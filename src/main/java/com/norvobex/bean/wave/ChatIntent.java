/*
 * Holds a chat intent's numeric code and its action and intent names.
 */
package com.norvobex.bean.wave;

public class ChatIntent {
        public int code;

        public String actionName;

        public String intentName;

}
