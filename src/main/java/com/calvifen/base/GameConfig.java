/*
 * Holds the game's configuration as static strings shared by the whole process, filled from JSON
 * text. Init reassigns every main field on each call and stores null for any key the object lacks.
 * InitBase sets only the three update URLs and ignores unparsable input. Several JSON keys differ
 * from the field names, for example domain1, checkUrl, version and KuaishouAppName.
 */
package com.calvifen.base;

import org.json.JSONException;
import org.json.JSONObject;

public class GameConfig {
    public static String URL = null;
    public static String AppId = null;
    /**
     * Other code compares it with toutiao, gdt, uc, kuaishou and baidu by calling equals on it, so
     * it must be non-null before those checks run.
     */
    public static String Channel = null;//头条 toutiao，广点通 gdt
    public static String GdtSetId = null;
    public static String GdtSecret = null;
    public static String UcAppId = null;
    public static String UcappName = null;
    public static String KuaishouAppId = null;
    public static String KuaishouappName = null;
    public static String BaiduAppId = null;
    public static String BaiduAppSecret = null;
    //一键登录接口地址和秘钥
    public static String OneKeyAppId = null;
    public static String OneKeySecret = null;
    public static String OneKeySide1 = null;
    public static String OneKeySide2 = null;
    public static String Domain1 = null;
    public static String Domain2 = null;
    public static String Check = null;
    public static String ConfigVersion = null;

    public static String UpdateUrl1 = null;
    public static String UpdateUrl2 = null;
    public static String UpdateUrlDebug = null;

    /**
     * No merging happens: a second call with {"URL":"a"} leaves URL as "a" and every other field
     * assigned here null.
     */
    public static void Init(JSONObject json){
        URL = GetValue(json,"URL");
        AppId = GetValue(json,"AppId");
        Channel = GetValue(json,"Channel");
        GdtSetId = GetValue(json,"GdtSetId");
        GdtSecret = GetValue(json,"GdtSecret");
        UcAppId = GetValue(json,"UcAppId");
        UcappName = GetValue(json,"UcappName");
        KuaishouAppId = GetValue(json,"KuaishouAppId");
        KuaishouappName = GetValue(json,"KuaishouAppName");
        BaiduAppId = GetValue(json,"BaiduAppId");
        BaiduAppSecret = GetValue(json,"BaiduAppSecret");
        //一键登录秘钥
        OneKeyAppId = GetValue(json,"OneKeyAppId");
        OneKeySecret = GetValue(json,"OneKeySecret");
        OneKeySide1 = GetValue(json,"OneKeySide1");
        OneKeySide2 = GetValue(json,"OneKeySide2");
        Domain1 = GetValue(json,"domain1");
        Domain2 = GetValue(json,"domain2");
        Check = GetValue(json,"checkUrl");
        ConfigVersion = GetValue(json,"version");
    }

    public static void InitBase(String result)
    {
        // Any exception, including malformed JSON, is dropped, and the three update URLs keep
        // their earlier values.
        try {
            JSONObject json = new JSONObject(result);
            UpdateUrl1 = GetValue(json,"updateRelease1");
            UpdateUrl2 = GetValue(json,"updateRelease2");
            UpdateUrlDebug = GetValue(json,"updateDebug");
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Returns null for an absent key, or when getString throws; Init stores that null as-is.
     */
    private static String GetValue(JSONObject json,String key){
        try {
            if(json.has(key)) {
                return json.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
