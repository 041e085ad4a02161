/*
 * Holds one chat result's group type, result type and values.
 */
package com.norvobex.bean.wave;

public class ChatResults {
        // 0 文本信息，1，图片，3，跳转页面带参数
        public int groupType;

        public String resultType;

        public ChatValues values;
}
