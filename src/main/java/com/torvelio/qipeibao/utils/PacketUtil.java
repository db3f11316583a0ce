/*
 * Builds the JSON request envelope sent with each call. All three methods fill the same fields:
 * token, deviceId, roles, pack_no, date and user_id. They differ only in how the data object is
 * made: from a JSON string, from a string map, or from a JSON string plus an id array. The result
 * is passed through ChangeCharset.toUTF_8. On any caught failure a method returns an empty string
 * instead of throwing, so callers should check for that.
 */
package com.torvelio.qipeibao.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报文拼装工具类
 */
public class PacketUtil {
    public static final String TAG = PacketUtil.class.getSimpleName();

    /**
     * 请求报文拼装
     *
     * @param context
     * @param packet_no
     * @param user_id
     * @param dataStr
     * @return
     */
    public static String getRequestPacket(Context context, String packet_no, String user_id, String dataStr) {
        String body = "";
        JSONObject params = new JSONObject();
        try {

            // An empty user_id falls back to the value saved under the preference key User_Id,
            // with an empty string passed as the default.
            if (StringUtil.isEmpty(user_id)) {

                user_id = PreferencesUtil.get(context, "User_Id", "").toString();

            }
            // One millisecond timestamp feeds both the token and the date field, so the two always
            // match. For pack_no 1001 and user_id 42, the hashed input is 100142, then the
            // millisecond digits, then the fixed suffix.
            String datastr = "" + System.currentTimeMillis();
            String token = packet_no + user_id + datastr + "APP_SECRET_PLACEHOLDER";
            //使用MD5方式加密
            token = MD5keyBean.newInstance().getkeyBeanofStr(token);
            Log.i("main", "==========加密后==========：" + token);
            params.put("token", token);
            /**
             * 通过context添加manifsset权限
             */
            TelephonyManager tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
            String m_szImei = null;
            try {
                // Throws SecurityException when READ_PHONE_STATE, the permission listed in
                // PermissionUtil.PERMISSION, is not granted.
                m_szImei = tm.getDeviceId();
            } catch (SecurityException e) {
                // Android 10+ or READ_PHONE_STATE denied: the packet goes without a deviceId
            }
            //设备唯一ID
            params.put("deviceId", m_szImei);
            //roles="publicId"账号类型：默认为“”代表是非代理商，反之"publicId"为代理商
            params.put("roles", "");
            //请求码
            params.put("pack_no", packet_no);
            //请求时间
            params.put("date", datastr);
            //用户id
            params.put("user_id", user_id);

            // A null dataStr gives an empty data object. A string that is not a JSON object throws
            // JSONException, and the method then returns an empty string.
            params.put("data", dataStr == null ? new JSONObject() : new JSONObject(dataStr));
            LogUtil.log(TAG, "getRequestPacket", "请求报文:" + params.toString());
            Log.e("============请求报文==============", params.toString());
            // body is only set here, after every field is in place, so any earlier exception
            // leaves it empty.
            body = ChangeCharset.toUTF_8(params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Builds the same envelope as getRequestPacket, but data comes from a string map, so every
     * data value is a JSON string, and a null map gives an empty object. It logs through LogUtil
     * only, not through Log.i or Log.e.
     */
    public static String getRequestPacket2(Context context, String packet_no, String user_id, Map<String, String> map) {
        String body = "";
        JSONObject params = new JSONObject();
        try {

            if (StringUtil.isEmpty(user_id)) {

                user_id = PreferencesUtil.get(context, "User_Id", "").toString();

            }
            String datastr = "" + System.currentTimeMillis();
            String token = packet_no + user_id + datastr + "APP_SECRET_PLACEHOLDER";
            //使用MD5方式加密
            token = MD5keyBean.newInstance().getkeyBeanofStr(token);
            params.put("token", token);
            /**
             * 通过context添加manifsset权限
             */
            TelephonyManager tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
            String m_szImei = null;
            try {
                m_szImei = tm.getDeviceId();
            } catch (SecurityException e) {
                // Android 10+ or READ_PHONE_STATE denied: the packet goes without a deviceId
            }
            //设备唯一ID
            params.put("deviceId", m_szImei);
            //roles="publicId"账号类型：默认为“”代表是非代理商，反之"publicId"为代理商
            params.put("roles", "");
            //请求码
            params.put("pack_no", packet_no);
            //请求时间
            params.put("date", datastr);
            //用户id
            params.put("user_id", user_id);

            params.put("data", map == null ? new JSONObject() : new JSONObject(map));
            LogUtil.log(TAG, "getRequestPacket2", "请求报文:" + params.toString());
            body = ChangeCharset.toUTF_8(params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * 请求报文拼装
     *
     * @param context
     * @param packet_no
     * @param user_id
     * @param dataStr
     * @param requestArray
     * @return
     */
    public static String getRequestPacketDataArry(Context context, String packet_no, String user_id, String dataStr, String requestArray) {
        String body = "";
        JSONObject params = new JSONObject();
        try {

            if (StringUtil.isEmpty(user_id)) {

                user_id = PreferencesUtil.get(context, "User_Id", "").toString();

            }
            String datastr = "" + System.currentTimeMillis();
            String token = packet_no + user_id + datastr + "APP_SECRET_PLACEHOLDER";
            //使用MD5方式加密
            token = MD5keyBean.newInstance().getkeyBeanofStr(token);
            Log.i("main", "==========加密后==========：" + token);
            params.put("token", token);
            /**
             * 通过context添加manifsset权限
             */
            TelephonyManager tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
            String m_szImei = null;
            try {
                m_szImei = tm.getDeviceId();
            } catch (SecurityException e) {
                // Android 10+ or READ_PHONE_STATE denied: the packet goes without a deviceId
            }
            //设备唯一ID
            params.put("deviceId", m_szImei);
            //roles="publicId"账号类型：默认为“”代表是非代理商，反之"publicId"为代理商
            params.put("roles", "");
            //请求码
            params.put("pack_no", packet_no);
            //请求时间
            params.put("date", datastr);
            //用户id
            params.put("user_id", user_id);
            // Unlike the other two methods, dataStr is not null-checked here. A null or malformed
            // value throws, the catch of Exception takes it, and an empty string is returned.
            JSONObject dataObject = new JSONObject(dataStr);

            JSONArray mArray = new JSONArray(requestArray);
            // The parsed array is stored under id, replacing any id already in dataStr: data
            // {"a":1} with requestArray ["5","6"] becomes {"a":1,"id":["5","6"]}.
            dataObject.put("id", mArray);
            params.put("data", dataObject);
            LogUtil.log(TAG, "getRequestPacket", "请求报文:" + params.toString());
            body = ChangeCharset.toUTF_8(params.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }
}
