/*
 * Parses province, city and district names from the raw region JSON into three parallel nested
 * lists, then shows a three-level OptionsPickerView over them. The chosen names go to
 * CityNameInterface. The singleton keeps the parsed lists between calls, and getAllCity loads only
 * while the province list is empty. The picker's option indexes map straight into the lists, so
 * the three lists must stay aligned.
 */
package com.torvelio.qipeibao.utils;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.torvelio.qipeibao.R;
import com.torvelio.qipeibao.grobal.CityNameInterface;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择：读取随应用发布的省市区数据(res/raw/region.json)，弹出三级选择器，回调所选省、市、区
 */
public class CityUtils {
    /**
     * Created lazily; because getInstance is synchronized, two threads cannot create two copies.
     */
    private static CityUtils instance;
    /**
     * Entry i of mProvinces, mCities and mAreas describes the same province; mAreas.get(i).get(j)
     * is the district list of city j in that province.
     */
    private final List<String> mProvinces = new ArrayList<String>();
    private final List<List<String>> mCities = new ArrayList<List<String>>();
    private final List<List<List<String>>> mAreas = new ArrayList<List<List<String>>>();

    public static synchronized CityUtils getInstance() {
        if (instance == null) {
            instance = new CityUtils();
        }
        return instance;
    }

    public void getAllCity(Context context, final CityNameInterface cityNameInterface) {
        // An empty list means no load has happened or nothing was parsed, so such a load is tried
        // again on the next call.
        if (mProvinces.isEmpty()) {
            load(context);
        }
        OptionsPickerView<String> pickerView = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String province = mProvinces.get(options1);
                String city = mCities.get(options1).get(options2);
                List<String> areas = mAreas.get(options1).get(options2);
                // A city with no districts reports "" rather than indexing an empty list.
                cityNameInterface.getCityName(province, city, areas.isEmpty() ? "" : areas.get(options3));
            }
        }).setTitleText("城市选择").build();
        pickerView.setPicker(mProvinces, mCities, mAreas);
        pickerView.show();
    }

    private void load(Context context) {
        try {
            InputStream in = context.getResources().openRawResource(R.raw.region);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // Expected shape: an array of provinces, each with "name" and a "city" array; each
            // city has "name" and an "area" array of strings.
            JSONArray provinces = new JSONArray(bytes.toString("UTF-8"));
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject province = provinces.getJSONObject(i);
                JSONArray cities = province.getJSONArray("city");
                List<String> cityNames = new ArrayList<String>();
                List<List<String>> cityAreas = new ArrayList<List<String>>();
                for (int j = 0; j < cities.length(); j++) {
                    JSONObject city = cities.getJSONObject(j);
                    cityNames.add(city.getString("name"));
                    JSONArray areas = city.getJSONArray("area");
                    List<String> areaNames = new ArrayList<String>();
                    for (int k = 0; k < areas.length(); k++) {
                        areaNames.add(areas.getString(k));
                    }
                    cityAreas.add(areaNames);
                }
                // A province is appended only after all of its cities parse, so a parse error
                // leaves no half-built entry in the aligned lists.
                mProvinces.add(province.getString("name"));
                mCities.add(cityNames);
                mAreas.add(cityAreas);
            }
        } catch (Exception e) {
            // Errors are only logged. Provinces parsed before the error stay loaded, and then the
            // list is not empty, so load is not retried.
            LogUtil.log("CityUtils", "load", "省市区数据读取失败: " + e);
        }
    }
}
