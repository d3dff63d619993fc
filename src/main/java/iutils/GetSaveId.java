/*
 * Makes a 20-character id: the current date as yyyyMMdd followed by 12 random decimal digits from
 * SecureRandom. It differs from Futil.getSaveString, which puts the digits first and uses
 * yyyy-MM-dd.
 */
package iutils;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class GetSaveId {

    public static String getSaveId() {
        Random rand = new SecureRandom();
        StringBuffer sbf = new StringBuffer();
        // 12位随机数字
        List<Integer> sets = new ArrayList<Integer>();
        // Loops until exactly 12 digits in the range 0–9 are collected.
        while (true) {
            sets.add(rand.nextInt(10));
            if (sets.size() == 12) {
                break;
            }
        }
        for (int i : sets) {
            sbf.append(i);
        }
        String string = sbf.toString();
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String saveId = sdf.format(date);
        // The date comes first (8 characters), then the 12 digits.
        return saveId + string;
    }
}
