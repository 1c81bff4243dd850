/*
 * Stand-in for the one-key login client's request (the client is a sign-in service that no
 * registry serves): an action, its data, and an extra that comes back on its result.
 */
package org.ox.base;

public class OxRequestParam {
    private String actionType;
    private String strData;
    private Object extra;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getStrData() {
        return strData;
    }

    public void setStrData(String strData) {
        this.strData = strData;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
