/*
 * Builds key-event analytics records and sends them in the background. sendEvent puts SDK data,
 * optional extra data, device state and the pipe-split event name into a fixed-order record, pads
 * it to the protocol's field count and replaces delimiter and control characters. It then sends
 * the joined string on a new thread to the UDP and/or HTTP endpoints set by the static setters.
 * The endpoints and the field buffer are static state shared by every call. getIdInfo gathers
 * device identifiers through DeviceUtil, and replaceAttName renames mapped keys and packs all
 * other keys into other_info.
 */
package com.quanetra.plugin.oceansdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.quanetra.plugin.nativeutils.DeviceState;
import com.quanetra.plugin.utils.DeviceUtil;
import com.quanetra.plugin.utils.HttpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OAnalytics {

    public static final String kEmptyStr = "";

    // kFieldNum用于校验上传字段都是齐全的
    // kVersion 这个版本号用于标识协议本身的版本号
    public static final int kFieldNum = 52;
    public static final int kVersion = 1;
    /**
     * Read when sendEvent checks its input and read again inside the sender thread; a null or
     * empty value skips that transport.
     */
    public static String httpUrl;
    public static String udpUrl;

    /**
     * Reused buffer for one record, cleared at the start of every sendEvent call.
     */
    public static ArrayList<String> eventFields = new ArrayList<>();
    //map映射表名字,不在映射表里的放在other_info中，映射表里的在对应字段上放
    public static final Map<String,String> attNameMap = new HashMap<String,String>(){
        {
            put("phone_model","device_model");
        }
    };

    public static String getUdpUrl() {
        return udpUrl;
    }

    public static String getHttpUrl() {
        return httpUrl;
    }

    public static OData.BaseData getIdInfo(Context ctx, Boolean detailed)
    {
        // These three identifier keys are always requested; detailed adds network, model, OS
        // version, screen and GLES keys before the list goes to DeviceUtil.getInfo.
        List<String> liststr = new ArrayList<>(Arrays.asList("mac_address","imei","android_id"));
        if (detailed) {
            liststr.addAll(new ArrayList<>(Arrays.asList("network_type","phone_ip", "sim_operator_id", "phone_model", "phone_productor", "system_version", "screen_width", "screen_height", "gles_version")));
        }

        return DeviceUtil.getInfo(ctx, liststr);
    }

    /**
    *@Description 根据映射表替换属性名
    **/
    public static OData.BaseData replaceAttName(String strOtherInfo)
    {
        OData.BaseData RetMapIns = new OData.BaseData();
        OData.BaseData RetMapNotIns = new OData.BaseData();
        OData.BaseData other = new OData.BaseData();
        other.StringToData(strOtherInfo);
        // Example: a "phone_model" entry is stored as "device_model" at top level, while a key
        // such as "level" goes into RetMapNotIns and ends up inside the serialized other_info
        // string.
        for (String s :other.m_attMap.keySet()) {
            if(attNameMap.containsKey(s)) {
                RetMapIns.SetData(attNameMap.get(s),other.m_attMap.get(s));
            } else {
                RetMapNotIns.SetData(s, other.m_attMap.get(s));
            }
        }
        // other_info is set even when every key was mapped, in which case it holds the
        // serialization of an empty BaseData.
        RetMapIns.SetData("other_info",RetMapNotIns.DataToString());
        return RetMapIns;
    }


    /**
    *@Description 拼接并上报关键事件
    **/
    static public void sendEvent(Activity context, String event_name, OData.BaseData oSdkStruct, OData.BaseData extstruct) {
        if (TextUtils.isEmpty(event_name))
        {
            Log.e("Empty keyEvent ", "true");
            return;
        }

        // Returns only when both endpoints are empty; one configured endpoint is enough to send.
        if (TextUtils.isEmpty(httpUrl) && TextUtils.isEmpty(udpUrl))
        {
            Log.e("Empty url ", "report_key_event_http and report_key_event_udp");
            return;
        }

        String PlayID = kEmptyStr;
        String engine_version = kEmptyStr;
        String patch_version = kEmptyStr;

        // Without extstruct, the role id, engine version and patch version fields stay empty
        // strings.
        if (extstruct != null) {
            PlayID = extstruct.GetData("role_id");
            engine_version = extstruct.GetData("engine_version");
            patch_version = extstruct.GetData("patch_version");
        }

        // Adds 30 entries at fixed positions; their order is the record layout, so inserting or
        // removing one shifts every later field.
        eventFields.clear();
        eventFields.add(String.valueOf(kVersion));
        eventFields.add(String.valueOf(kFieldNum));
        eventFields.add(oSdkStruct.GetData("game"));
        eventFields.add(oSdkStruct.GetData("platform"));
        eventFields.add(oSdkStruct.GetData("channel_id"));
        eventFields.add(oSdkStruct.GetData("sub_channel_id"));
        eventFields.add(oSdkStruct.GetData("app_version_code"));
        eventFields.add(engine_version);
        eventFields.add(patch_version);
        eventFields.add(kEmptyStr);
        eventFields.add(kEmptyStr);
        eventFields.add(kEmptyStr);
        eventFields.add(oSdkStruct.GetData("flow_uuid"));
        eventFields.add(oSdkStruct.GetData("android_id"));
        eventFields.add(oSdkStruct.GetData("imei"));
        eventFields.add(oSdkStruct.GetData("mac_address"));
        eventFields.add(oSdkStruct.GetData("sim_operator_id"));
        eventFields.add(oSdkStruct.GetData("network_type"));
        eventFields.add(String.valueOf(DeviceState.getWIFISignalStrength(context)));
        eventFields.add(oSdkStruct.GetData("phone_model"));
        eventFields.add(String.valueOf(Build.VERSION.SDK_INT));
        eventFields.add(oSdkStruct.GetData("memory_total_mb"));
        eventFields.add(oSdkStruct.GetData("gles_version"));
        eventFields.add(oSdkStruct.GetData("screen_width"));
        eventFields.add(oSdkStruct.GetData("screen_height"));
        eventFields.add(kEmptyStr);
        eventFields.add(kEmptyStr);
        eventFields.add(kEmptyStr);
        eventFields.add(kEmptyStr);
        eventFields.add(PlayID);

        // 剩余字段数，事件字段不足时补空
        int nLeft = 22;

        // The 30 fixed fields plus 22 event slots give 52, matching kFieldNum; for example
        // "login|ok|3" adds 3 parts and then 19 blanks. String.split drops trailing empty parts,
        // so "a||" counts as one part.
        String[] ret = event_name.split("\\|");
        for (String s :ret) {
            eventFields.add(s);
            nLeft--;
        }

        for (int i = 0; i < nLeft; ++i) {
            eventFields.add(kEmptyStr);
        }

        //防止注入
        for(int i = eventFields.size() - 1; i >= 0 ; --i)
        {
            String val = eventFields.get(i);
            // In every field, pipes become "_" and CR, tab and LF become spaces, so no value can
            // add a field or break the record.
            if(val.contains("|") || val.matches("[\\s|\\S]*[\r|\t|\n][\\s|\\S]*")) {
                String valnew = val.replace("|", "_").replaceAll("[\r|\t|\n]", " ");
                eventFields.set(i,valnew);
            }
        }
        // joined is a final snapshot, so the thread sends a fixed string that later reuse of
        // eventFields does not change.
        final String joined = TextUtils.join("|", eventFields);
        OLog.e("logKeyEvent : " + joined);
        new Thread() {
            @Override
            public void run() {
                // The URLs are read again here, so a setter call made before the thread runs
                // changes the target; UDP is sent before HTTP when both are set.
                if (!TextUtils.isEmpty(getUdpUrl())) {
                    HttpUtil.jsonUdp(getUdpUrl(), joined);
                }
                if (!TextUtils.isEmpty(getHttpUrl())) {
                    HttpUtil.jsonHttpPost(getHttpUrl(), joined);
                }
            }
        }.start();
        return;
    }

    /**
     * The URL is stored without checks; setting it to null or empty turns off HTTP sending.
     */
    static public  void setHttpUrl(String  url) {
        OAnalytics.httpUrl =  url;
        Log.e("set http url : ", "succ");
    }

    static public void setUdpUrl(String url) {
        OAnalytics.udpUrl =url;
        Log.e("set udp url : ", "succ");
    }
}
