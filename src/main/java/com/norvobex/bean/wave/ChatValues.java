/*
 * Holds the text value carried by one chat result.
 */
package com.norvobex.bean.wave;

public class ChatValues {
        public String text;
}
