/*
 * Collects numeric error codes as int constants so that a returned code can be compared against
 * named values.
 */
package com.quamelin.uuband;

public class LCloudErrorMessage {
	
    public static final int TIMEOUT = 124;

    public static final int INSUFFICIENT_BALANCE = 160;
    /**
     * This has the same value, 601, as SEND_SMS_TOO_FREQUENTLY below, so both constants match the
     * same code and cannot both be case labels in one switch.
     */
    public static final int CANNOT_SEND_SMS_TOO_FREQUENTLY = 601;    
    public static final int REGISTER_INVALID_PASSWORD = 218;
	public static final int Class_Not_Exist = 101;
	
    /**
     * 邮箱已注册
     */
    public static final int USER_HAVE_BEEN_REGISTER_BY_EMAIL = 203;
    
    /**
     * 手机已注册
     */
    public static final int USER_HAVE_BEEN_REGISTER_BY_PHONE = 214;
    
    /**
     * 手机未验证
     */
    public static final int MOBILE_PHONE_NUMBER_ISNOT_VERIFIED = 215;
    
    /**
     * 用户名与密码不匹配
     */
    public static final int USER_NAME_AND_THE_PASSWORD_IS_NOT_MATCH = 210;
    
    /**
     * 邮箱不存在
     */
    public static final int A_USER_WITH_THE_SPECIFIED_EMAIL_WAS_NOT_FOUND = 205;

    /**
     * 给手机发送验证码太频繁
     */
    public static final int SEND_SMS_TOO_FREQUENTLY = 601;
}
