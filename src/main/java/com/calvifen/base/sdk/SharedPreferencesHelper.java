/*
 * Reads and writes int and string values in one private preferences file named
 * SharedPreferencesHelper, through a lazily created singleton.
 */
package com.calvifen.base.sdk;

import android.content.SharedPreferences;

import com.calvifen.base.GameApplication;

public class SharedPreferencesHelper {
    private static GameApplication app = null;
    private static SharedPreferencesHelper self=null;

    public static String Cert = "Cert";

    SharedPreferencesHelper(GameApplication pApp){
        app = pApp;
    }

    /**
     * Only the first call's pApp is kept; later arguments are ignored because the instance, and
     * the static app its constructor set, already exist.
     */
    public static SharedPreferencesHelper getInstance(GameApplication pApp){
        if(self == null){
            self = new SharedPreferencesHelper(pApp);
        }
        return self;
    }

    public void putIntValue(String pKey,int pValue){
        SharedPreferences preferences = app.getSharedPreferences("SharedPreferencesHelper", app.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(pKey, pValue);
        // commit writes synchronously, blocking the caller until the value is stored.
        editor.commit();
    }

    public int getIntValue(String pKey){
        SharedPreferences preferences = app.getSharedPreferences("SharedPreferencesHelper", app.MODE_PRIVATE);
        // A missing key reads as 0 here and as the empty string in getStringValue.
        return preferences.getInt(pKey, 0);
    }

    public String getStringValue(String pKey){
        SharedPreferences preferences = app.getSharedPreferences("SharedPreferencesHelper", app.MODE_PRIVATE);
        return preferences.getString(pKey, "");
    }

    public void setStringValue(String pKey,String pValue){
        SharedPreferences preferences = app.getSharedPreferences("SharedPreferencesHelper", app.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(pKey, pValue);
        editor.commit();
    }

}
