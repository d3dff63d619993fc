/*
 * Bundles three parts: a user record with session and chat fields, a ShopMessage, and a list of
 * support chat accounts. Each part is initialized so its getter returns an empty object or list
 * rather than null when no data fills it.
 */
package com.example.administrator.mldj.unity;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录返回的资料：用户、店铺（mch_info）与客服账号
 */
public class UserMessage {

    private UserInfoBean user_info = new UserInfoBean();
    private ShopMessage mch_info = new ShopMessage();
    /**
     * List order is whatever the data supplies, and nothing here looks entries up by name.
     */
    private List<KefuInfoBean> kefu_info = new ArrayList<>();

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public ShopMessage getMch_info() {
        return mch_info;
    }

    public List<KefuInfoBean> getKefu_info() {
        return kefu_info;
    }

    /**
     * The user's own record: id, session_rndid, profile fields, avatar, phone and chat
     * credentials, all strings.
     */
    public static class UserInfoBean {
        private String user_id;
        private String session_rndid;
        private String nick_name;
        private String ture_name;
        private String sex;
        private String avatar;
        private String department_id;
        private String birthday;
        private String mobile_phone;
        private String chat_account;
        private String chat_pwd;

        public String getUser_id() {
            return user_id;
        }

        /**
         * Returned exactly as stored, with no checks in this class.
         */
        public String getSession_rndid() {
            return session_rndid;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getTure_name() {
            return ture_name;
        }

        public String getSex() {
            return sex;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getDepartment_id() {
            return department_id;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getMobile_phone() {
            return mobile_phone;
        }

        public String getChat_account() {
            return chat_account;
        }

        public String getChat_pwd() {
            return chat_pwd;
        }
    }

    /**
     * One support account's display name plus its chat_account and chat_pwd values.
     */
    public static class KefuInfoBean {
        private String name;
        private String chat_account;
        private String chat_pwd;

        public String getName() {
            return name;
        }

        public String getChat_account() {
            return chat_account;
        }

        public String getChat_pwd() {
            return chat_pwd;
        }
    }
}
