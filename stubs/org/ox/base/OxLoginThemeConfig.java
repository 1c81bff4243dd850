/*
 * Stand-in for the one-key login client's window theme (a sign-in service that no registry
 * serves): it keeps and logs each setting under the tag "OxClientEntry"; the stand-in window uses
 * the dialog layout and background.
 */
package org.ox.base;

import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class OxLoginThemeConfig {
    private final Map<String, Object> values = new HashMap<>();

    private void set(String name, Object... value) {
        values.put(name, value.length == 1 ? value[0] : Arrays.asList(value));
        Log.d("OxClientEntry", "theme " + name + "=" + Arrays.toString(value));
    }

    public Object get(String name) {
        return values.get(name);
    }

    public void setAuthWindowModel(int model) { set("authWindowModel", model); }
    public void setLoginDialogLayoutResId(int resId) { set("loginDialogLayoutResId", resId); }
    public void setNavReturnImgResId(int resId) { set("navReturnImgResId", resId); }
    public void setLogoFrames(int width, int height) { set("logoFrames", width, height); }
    public void setLogoHidden(boolean hidden) { set("logoHidden", hidden); }
    public void setNumberColor(int color) { set("numberColor", color); }
    public void setNumberSize(int size) { set("numberSize", size); }
    public void setSloganTextColor(int color) { set("sloganTextColor", color); }
    public void setSloganTextSize(int size) { set("sloganTextSize", size); }
    public void setLoginBtnText(String text) { set("loginBtnText", text); }
    public void setLoginBtnTextSize(int size) { set("loginBtnTextSize", size); }
    public void setLoginBtnTextColor(int color) { set("loginBtnTextColor", color); }
    public void setLoginBtnBackgroundResId(int resId) { set("loginBtnBackgroundResId", resId); }
    public void setClauseTextFormat(String format, Clause... clauses) { set("clauseTextFormat", format, Arrays.asList(clauses)); }
    public void setClauseColor(int baseColor, int clauseColor) { set("clauseColor", baseColor, clauseColor); }
    public void setPrivacyState(boolean checked) { set("privacyState", checked); }
    public void setPrivacyTextSize(int size) { set("privacyTextSize", size); }
    public void setCheckBoxButtonResId(int resId) { set("checkBoxButtonResId", resId); }
    public void setDialogWindowBgResId(int resId) { set("dialogWindowBgResId", resId); }
    public void setClausePageBackImgAlignParentLeft(boolean left) { set("clausePageBackImgAlignParentLeft", left); }
    public void setClausePageBackImgResId(int resId) { set("clausePageBackImgResId", resId); }
    public void setClausePageNavColor(int color) { set("clausePageNavColor", color); }
    public void setClausePageNavTextColor(int color) { set("clausePageNavTextColor", color); }
    public void setClausePageBackImgParams(int width, int height) { set("clausePageBackImgParams", width, height); }

    public static class Clause {
        private final String name;
        private final String url;

        public Clause(String name, String url) {
            this.name = name;
            this.url = url;
        }

        @Override
        public String toString() {
            return name + "(" + url + ")";
        }
    }
}
