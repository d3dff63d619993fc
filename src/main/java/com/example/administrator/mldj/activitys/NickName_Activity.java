/*
 * Single field for the nickname; commit returns it under "nickname" with result code 2.
 */
package com.example.administrator.mldj.activitys;

public class NickName_Activity extends OneEditActivity {
    public NickName_Activity() {
        super("昵称", 2, "nickname");
    }
}
