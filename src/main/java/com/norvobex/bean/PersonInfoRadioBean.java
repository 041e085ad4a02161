/*
 * Holds a list of JianceRadionBean entries, which starts out empty.
 */
package com.norvobex.bean;

import java.util.ArrayList;
import java.util.List;

public class PersonInfoRadioBean {
    public List<JianceRadionBean> jiances = new ArrayList<>();
}
