/*
 * Stand-in for the one-key login client's result (the client is a sign-in service that no
 * registry serves): the request it answers, a result code ("00000" is success) and its data, the
 * token for a token request.
 */
package org.ox.base;

public class OxRequestResult {
    private final OxRequestParam param;
    private final String code;
    private final String strData;

    public OxRequestResult(OxRequestParam param, String code, String strData) {
        this.param = param;
        this.code = code;
        this.strData = strData;
    }

    public OxRequestParam getParam() {
        return param;
    }

    public String getCode() {
        return code;
    }

    public String getStrData() {
        return strData;
    }
}
