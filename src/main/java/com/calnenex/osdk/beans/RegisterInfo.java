/*
 * Holds the fields for a new account and validates them locally in checkParams, returning the
 * RegisterErr code for the first field that fails or REGISTER_ERR_NO when all pass.
 */
package com.calnenex.osdk.beans;

import com.calnenex.osdk.util.Validator;

public class RegisterInfo {
    private static final boolean debug = false;
    public static final String MALE = "1";
    public static final String FAMALE = "2";
    // 必须字段
    public String userName;// 用户名(32个字符以内) 注册必填的参数
    public String password;// 密码(32个字符以内)
    // 非必须字段
    public String sex = MALE;// 用户性别标识 (1:男，2:女)
    public int age = 0;// 年龄(范围0-120)
    public String phone;// 用户手机号
    public String email;// 邮箱

    /**
     * Checks run in field order and stop at the first failure, so a blank userName with age 200
     * returns 30011, not 30013; sex must equal "1" or "2" exactly (null fails), age lies in 0–120
     * inclusive, and phone and email are validated only when non-empty.
     */
    public int checkParams() {
        if (Validator.isEmpty(userName) || Validator.exceedsMaxLength(userName, debug)) {
            return RegisterErr.REGISTER_ERR_USER_NAME;
        } else if (Validator.isEmpty(password) || Validator.exceedsMaxLength(password, debug)) {
            return RegisterErr.REGISTER_ERR_PASSWORD;
        } else if (!(MALE.equals(sex) || FAMALE.equals(sex))) {
            return RegisterErr.REGISTER_ERR_SEX;
        } else if (age < 0 || age > 120) {
            return RegisterErr.REGISTER_ERR_AGE;
        } else if (!Validator.isEmpty(phone) && !Validator.isValidPhone(phone)) {
            return RegisterErr.REGISTER_ERR_PHONE;
        } else if (!Validator.isEmpty(email) && (Validator.exceedsMaxLength(email, debug) || !Validator.isValidEmail(email))) {
            return RegisterErr.REGISTER_ERR_EMAIL;
        }
        return RegisterErr.REGISTER_ERR_NO;
    }
}
