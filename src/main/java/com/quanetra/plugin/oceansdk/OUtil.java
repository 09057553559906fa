/*
 * Static helpers for an Android plugin: reading files, assets and manifest meta-data, reshaping
 * JSON arrays of objects through key mappings, clearing a folder, showing a simple dialog, opening
 * a URL, and producing persisted identifiers. The identifier helpers keep their values in shared
 * preferences under PREF_GUEST_ID and PREF_FLOW_UUID, and getFlowUUID also caches its value in the
 * static cachedFlowUuid. The string form of modifyJSArray parses its input, then hands it to the
 * JSONArray form, which builds each output object from replaceKeyInfo entries. restartActivity and
 * openURL are instance methods, so they need an OUtil instance.
 */
package com.quanetra.plugin.oceansdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.quanetra.plugin.utils.DeviceUtil;
import com.quanetra.plugin.utils.SharedPreferencesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OUtil {
    /**
     * Maps one source key to one output key; fallbackValue is used when the source key is absent,
     * and isInt makes the value be parsed to an int before it is written.
     */
    public static class replaceKeyInfo {
        public String keyBefore;
        public String keyAfter;
        public boolean isInt;
        public String fallbackValue;

        public replaceKeyInfo(String keyBefore, String keyAfter, String fallbackValue,boolean isInt) {
            this.keyBefore = keyBefore;
            this.keyAfter = keyAfter;
            this.fallbackValue=fallbackValue;
            this.isInt=isInt;
        }

    }

    /**
     * Resolves filename inside the app's external files directory for persistentPath; returns null
     * when the file is absent, otherwise the result of readFileToString, which is itself null on a
     * read failure.
     */
    public static String getFromPersistentPath(Context context, String persistentPath, String filename) {
        File targetFile = new File(context.getExternalFilesDir(persistentPath),filename);
        if(targetFile.exists()){
            return readFileToString(targetFile);

        }
        else return null;
    }
    /**
     * Returns 0 for null or unparsable input, so a real 0 and a parse failure look the same; for
     * example "12a" gives 0.
     */
    public static int getIntFromString(String num){
        int numI=0;
        try{
            numI=Integer.parseInt(num);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        return numI;
    }
    /**
     * Puts tag between elements with none at the end: tag "," and {1,2,3} give "1,2,3"; null or an
     * empty array gives "".
     */
    public static String JoinInt(String tag, int[] ary) {
        if (ary == null || ary.length == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder(256);
        sb.append(ary[0]);
        for (int i = 1; i < ary.length; ++i) {
            sb.append(tag);
            sb.append(ary[i]);
        }

        return sb.toString();
    }
    /**
     * Returns null when name is null, the activity has no meta-data or the activity lookup fails.
     */
    public static String readMetaDataFromActivity(Activity activity, String name)	{
        try {
            if(name != null)
            {
                ActivityInfo activityInfo = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
                // Bundle.getString returns null when the key is missing or its value is not a
                // string.
                return activityInfo.metaData == null ? null : activityInfo.metaData.getString(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;


    }
    /**
     * Same lookup as readMetaDataFromActivity, but on the application's meta-data block rather
     * than the activity's.
     */
    public static String readMetaDataFromApplication(Activity activity, String name)	{
        try {
            if(name != null)
            {
                ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                return ai.metaData == null ? null : ai.metaData.getString(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Compares each element with equals, so a null needle matches nothing; an empty array returns
     * false.
     */
    public static boolean arrayContainsStr(String[] array,String needle){
        if(array.length>0){
            for(String i:array){
                if(i.equals(needle))return true;
            }
        }
        return false;
    }
    /**
     * Reuses the activity's launching intent: the activity is finished first, then the same intent
     * is started again; context must be an Activity or the cast fails.
     */
    public  void restartActivity(Context context){
        Activity activity=(Activity)context;
        Intent intent=activity.getIntent();
        activity.finish();
        context.startActivity(intent);
    }

    public static String modifyJSArray(String str,replaceKeyInfo[] keys){
        OLog.w("modifyJSArray String"+str);

        // If parsing fails, jsonArray stays null and the other overload returns an empty array, so
        // the result is "[]".
        JSONArray jsonArray=null;
        try {
            jsonArray=new JSONArray(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return modifyJSArray(jsonArray,keys).toString();
    }
    public static JSONArray modifyJSArray(JSONArray jsonArray,replaceKeyInfo[] keys){
        JSONArray outArray=new JSONArray();
        if(jsonArray==null){
            OLog.w("modifyJSArray JSONArray null");
            return outArray;
        }
        OLog.w("modifyJSArray JSONArray"+jsonArray.toString());
        // Each element must be a JSONObject; otherwise getJSONObject throws, the exception is
        // caught and only that element is skipped.
        for(int i=0;i<jsonArray.length();i++){
            JSONObject jo=new JSONObject();
            try {
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                if(jsonObject!=null){
                    // Only the listed keys are copied, under their new names, and other fields are
                    // dropped; for example the entry ("a","b",null,true) turns {"a":"5","c":1}
                    // into {"b":5}.
                    for(replaceKeyInfo info:keys){

                        String keyBefore=info.keyBefore;
                        String keyAfter=info.keyAfter;
                        boolean isInt=info.isInt;
                        // A missing key yields fallbackValue, or "" when fallbackValue is null.
                        String valueStr=jsonObject.optString(keyBefore,info.fallbackValue!=null?info.fallbackValue:"");

                        if(isInt){

                            int valueInt=Integer.parseInt(valueStr);
                            jo.put(keyAfter,valueInt);

                        }else{

                            jo.put(keyAfter,valueStr);
                        }
                    }
                    outArray.put(jo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return outArray;
    }

    /**
     * Appends ';' after every element, including the last: {"a","b"} gives "a;b;".
     */
    public static String outArrayElements(String[] inArray){
        if(inArray.length==0)return "";
        String inStr="";
        for(String elem:inArray){

            inStr=inStr+elem+";";
        }
        return inStr;
    }
    /**
     * Reads one byte at a time and casts each to char, so bytes become chars 0 to 255 with no
     * charset decoding; any exception gives null, and the stream is closed in finally.
     */
    public static String readFileToString(File file) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            StringBuffer sb = new StringBuffer();
            int ch;
            while ((ch = fis.read()) != -1) {
                sb.append((char) ch);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Joins the lines with their line breaks dropped, so an asset holding "a\nb" yields "ab";
     * returns "" when the asset cannot be opened or read.
     */
    public static String getFromAssets(Context context, String fileName){
        try (InputStreamReader inputReader = new InputStreamReader( context.getResources().getAssets().open(fileName) );
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line="";
            String Result="";
            while((line = bufReader.readLine()) != null) {
                OLog.i("ReadText:" + line);
                Result += line;
            }
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * True when the FLAG_DEBUGGABLE bit is set in the application flags; any exception gives
     * false.
     */
    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info= context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 清空文件夹下面的文件
     */
    public static void clearFolder(String clearPath) {
        OLog.i("clearPath:"+clearPath);

        // Runs only when external storage is mounted; otherwise nothing is deleted.
        if ((Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED)) {
            OLog.i("clear Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)");

            File file = new File(clearPath);
            OLog.i("file.exists():"+file.exists()+"file.isDirectory():"+file.isDirectory());

            if (file.exists() && file.isDirectory()) {
                OLog.w("clear file.exists()&&file.isDirectory()");

                if (file.list().length > 0) {
                    OLog.w("clear file.list().length>0");

                    String[] filesname = file.list();
                    for (int i = 0; i < filesname.length; i++) {
                        // The child path is the bare name appended to clearPath, so clearPath
                        // needs a trailing separator to point inside the folder.
                        File singleFile = new File(clearPath + filesname[i]);
                        // Only regular files are deleted; subdirectories and their contents are
                        // left in place.
                        if (singleFile.isFile()) {
                            OLog.w("clear singleFile.isFile()");

                            singleFile.delete();
                        }
                    }
                }
            }
        }
    }
    /**
     * Returns the stored guest id when there is one; otherwise builds one from the IMEI and
     * ANDROID_ID as "IMEI-ANDROID_ID", falling back to a random UUID when both are empty. The
     * result is saved again on every call.
     */
    public static String getGuestId(Activity activity) {
        SharedPreferencesUtil sp = new SharedPreferencesUtil(activity);
        String guestId = sp.read(PREF_GUEST_ID);
        if (guestId != null && !guestId.isEmpty()) {
            //do nothing
        } else {
            String IMEI = DeviceUtil.getIMEI(activity);
            if (IMEI == null) {
                IMEI = "";
            }
            String ANDROID_ID = DeviceUtil.getAndroidID(activity);
            OLog.e("ANDROID_ID:"+ANDROID_ID);
            if (ANDROID_ID == null) {
                ANDROID_ID = "";
            }
            // This one specific ANDROID_ID value is treated as absent.
            if ("9774d56d682e549c".equals(ANDROID_ID)) {
                ANDROID_ID = "";
            }
            guestId="";
            if (!IMEI.isEmpty()) {
                guestId += IMEI;
            }
            // With an empty IMEI and ANDROID_ID "abc" the id is "-abc"; with both present it is
            // the IMEI followed by "-abc".
            if (!ANDROID_ID.isEmpty()) {
                guestId += "-" + ANDROID_ID;
            }
            if (guestId.isEmpty()) {
                guestId = UUID.randomUUID().toString();
            }
        }
        sp.save(PREF_GUEST_ID, guestId);
        return guestId;
    }
    /**
     * Process-wide cache for getFlowUUID; an empty value means it has not been loaded yet.
     */
    public static String cachedFlowUuid = "";
    public static final String PREF_FLOW_UUID = "pref_flow_uuid";
    public static final String PREF_GUEST_ID="pref_guest_id";
    /**
     * The first call reads or creates the stored UUID and caches it; later calls return the cache
     * without touching preferences unless cachedFlowUuid is reset.
     */
    public static String getFlowUUID(Context context) {
        if (TextUtils.isEmpty(cachedFlowUuid)) {
            SharedPreferencesUtil sp = new SharedPreferencesUtil(context);
            String uuidStr = sp.read(PREF_FLOW_UUID);
            if (TextUtils.isEmpty(uuidStr)) {
                uuidStr = UUID.randomUUID().toString();
            }
            sp.save(PREF_FLOW_UUID, uuidStr);
            cachedFlowUuid = uuidStr;
        }
        return cachedFlowUuid;
    }
    /**
     * Shows a cancelable dialog with Msg centered in a TextView and a single button that only
     * dismisses it.
     */
    public static void showDialog(String Msg,Context context) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("提示");

        TextView tv = new TextView(context);
        tv.setText(Msg);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);//居中对齐
        tv.setTextSize(18);//字体大小
        dialog.setView(tv);

        dialog.setCancelable(true);
        dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    public void openURL(Context context,String _in_data) {

        // _in_data is parsed by OData.BaseData, and the URL is taken from its "extra" field.
        OData.BaseData cData=new OData.BaseData();
        cData.StringToData(_in_data);
        OLog.i("_in_data:" + _in_data);
        String _url = cData.GetData("extra");
        Uri uri = Uri.parse(_url);
        OLog.i("url:" + uri.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        // Prefers this browser activity; where it is missing the system chooses a handler.
        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
        // A null resolve means that component is not installed; clearing the component makes the
        // intent implicit again, so the URI alone decides the handler.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            intent.setComponent(null);
        }
        context.startActivity(intent);

    }
}
