/*
 * Single field for the shop contact; commit returns it under "relative" and "person" with result
 * code 4 (the shop screen reads "relative", the new-store screen reads "person" by code 4).
 */
package com.example.administrator.mldj.activitys;

public class Shop_Relative_Activity extends OneEditActivity {
    public Shop_Relative_Activity() {
        super("联系人", 4, "relative", "person");
    }
}
