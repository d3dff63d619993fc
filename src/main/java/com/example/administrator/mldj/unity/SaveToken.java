/*
 * Mutable holder with an int state and data_ver, a nested ReturnDataBean carrying one save_token
 * string, and a string ico. The ints read 0 when never set, and the other fields read null.
 */
package com.example.administrator.mldj.unity;

/**
 * 功能：保存令牌接口的返回数据
 */
public class SaveToken {

    private int state;
    private int data_ver;
    private ReturnDataBean return_data;
    private String ico;

    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        // return_data is printed with Object's default toString, since ReturnDataBean defines
        // none, so only its class name and hash appear, or null.
        return "SaveToken{" +
                "state=" + state +
                ", data_ver=" + data_ver +
                ", return_data=" + return_data +
                ", ico='" + ico + '\'' +
                '}';
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getData_ver() {
        return data_ver;
    }

    public void setData_ver(int data_ver) {
        this.data_ver = data_ver;
    }

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public static class ReturnDataBean {

        /**
         * Null until set, and the outer object may itself hold a null return_data.
         */
        private String save_token;

        public String getSave_token() {
            return save_token;
        }

        public void setSave_token(String save_token) {
            this.save_token = save_token;
        }
    }
}
