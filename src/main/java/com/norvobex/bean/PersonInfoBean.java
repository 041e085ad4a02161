/*
 * Describes one editable personal-information field: its label, whether it is required, how it is
 * edited and, for two-option fields, the two option labels. One constructor stores only a Handler
 * and leaves every other field at its default. The other sets all the descriptive fields and
 * leaves handler null, so a caller needing both must assign the missing part afterwards.
 */
package com.norvobex.bean;

import android.os.Handler;

public class PersonInfoBean {
    /**展示字段*/
    public String showInfo;
    /**其他字段是否必填*/
    public boolean isMust;
    /**是否只有名字是必填的*/
    public boolean onlyName;
    /**是否需要跳转到单选选项框.0是文本编辑，1是选中，2是不进入编辑界面的选项*/
    public int choice;
    /**个人信息单个字段名称*/
    public String personInfo;
    /**单选选项名，对应personInfo(如单选 性别 第一个选项为男，则group1为：男)*/
    public String group1;
    /**单选选项名，对应personInfo(如单选 性别 第二个选项为女，则group2为：女)*/
    public String group2;
    /**更新信息的RequestCode*/
    public String updatepersonInfo;
    /**个人信息完成的handler*/
    public Handler handler;
    public PersonInfoBean(Handler handler) {
        this.handler = handler;
    }

    public PersonInfoBean(String showInfo, boolean isMust, boolean onlyName, int choice, String personInfo, String group1, String group2, String updatepersonInfo) {
        this.showInfo = showInfo;
        this.isMust = isMust;
        this.onlyName = onlyName;
        this.choice = choice;
        this.personInfo = personInfo;
        this.group1 = group1;
        this.group2 = group2;
        this.updatepersonInfo = updatepersonInfo;
    }
}
