/*
 * Base screen that parses a bundled JSON list of provinces into lookup tables for subclasses. The
 * tables hold province names in order, cities per province, areas per city and a zip code per
 * area, all keyed by name. After parsing, the current province, city, area and zip code default to
 * the first entry at each level. Subclasses must call initProvinceDatas before reading these
 * fields; until then the province array and the current province and city are null.
 */
package com.example.administrator.mldj.activitys;

import android.support.v7.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class BaseActivity extends AppCompatActivity {
    /** 所有省 */
    protected String[] mProvinceDatas;
    /** 省 - 市 */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<>();
    /** 市 - 区 */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<>();
    /** 区 - 邮编 */
    protected Map<String, String> mZipcodeDatasMap = new HashMap<>();
    protected String mCurrentProviceName;
    protected String mCurrentCityName;
    protected String mCurrentDistrictName = "";
    protected String mCurrentZipCode = "";

    /**
     * 读取 assets/province_data.json 中的省市区数据
     */
    protected void initProvinceDatas() {
        try (InputStream in = getAssets().open("province_data.json")) {
            // The \A delimiter makes next() return the whole stream as one string.
            JSONArray provinces = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            mProvinceDatas = new String[provinces.length()];
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject province = provinces.getJSONObject(i);
                JSONArray cities = province.getJSONArray("city");
                String[] cityNames = new String[cities.length()];
                for (int j = 0; j < cities.length(); j++) {
                    JSONObject city = cities.getJSONObject(j);
                    JSONArray areas = city.getJSONArray("area");
                    String[] areaNames = new String[areas.length()];
                    for (int k = 0; k < areas.length(); k++) {
                        areaNames[k] = areas.getJSONObject(k).getString("name");
                        // Areas are keyed by name alone, so a name repeated in another city
                        // overwrites the earlier zip code; city names in mDistrictDatasMap behave
                        // the same way.
                        mZipcodeDatasMap.put(areaNames[k], areas.getJSONObject(k).getString("zipcode"));
                    }
                    cityNames[j] = city.getString("name");
                    mDistrictDatasMap.put(cityNames[j], areaNames);
                }
                mProvinceDatas[i] = province.getString("name");
                mCitisDatasMap.put(mProvinceDatas[i], cityNames);
            }
            // An empty province, city or area list throws here and lands in the catch, leaving the
            // tables partly filled.
            mCurrentProviceName = mProvinceDatas[0];
            mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[0];
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[0];
            mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
