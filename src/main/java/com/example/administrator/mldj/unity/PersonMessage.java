/*
 * Holds profile fields as strings with getters only. The same names recur in
 * UserMessage.UserInfoBean, except that telephone appears there as mobile_phone.
 */
package com.example.administrator.mldj.unity;

/**
 * 保存个人信息后返回的资料（user/save_userinfo）
 */
public class PersonMessage {

    private String nick_name;
    private String ture_name;
    private String sex;
    private String department_id;
    private String birthday;
    private String telephone;

    public String getNick_name() {
        return nick_name;
    }

    public String getTure_name() {
        return ture_name;
    }

    public String getSex() {
        return sex;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getTelephone() {
        return telephone;
    }
}
