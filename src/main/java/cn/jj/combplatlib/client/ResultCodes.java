package cn.jj.combplatlib.client;

import cn.jj.combplatlib.client.user.TKApiConst;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reads the service's answers and turns the server's RC into TKApiConst codes. The server answers
 * a command with the SDK's own code for what went wrong; the platform's codes for "no valid
 * user" (911, 922, 923) become TK_RESULT_NO_LOGIN.
 */
public class ResultCodes {
    public static JSONObject toJsonObject(Map params) {
        return params == null ? new JSONObject() : new JSONObject(params);
    }

    public static int readCode(JSONObject json, int defValue) {
        return json.optInt("RC", defValue);
    }

    /**
     * The RC of an error answer, TK_RESULT_FAILED when it has none.
     */
    public static int parseErrorCode(Map data) {
        return readCode(toJsonObject(data), TKApiConst.TK_RESULT_FAILED);
    }

    /**
     * The signed-in user of a login or registration answer: userId (an Integer), accountType
     * (defAccountType when the server gives none), nickname and loginName.
     */
    public static Map<String, Object> parseLoginData(JSONObject json, int defAccountType) {
        Map<String, Object> result = new HashMap<>();
        result.put(TKApiConst.TK_RESULT_KEY_USERID, Integer.valueOf(json.optInt("UserID")));
        result.put(TKApiConst.TK_RESULT_KEY_ACCTYPE, json.optInt("AccountType", defAccountType));
        result.put(TKApiConst.TK_RESULT_KEY_NICKNAME, json.optString("NickName"));
        result.put(TKApiConst.TK_RESULT_KEY_LOGINNAME, json.optString("LoginName"));
        return result;
    }

    public static Map<String, Object> parseUserInfo(JSONObject json) {
        return parseLoginData(json, 1);
    }

    /**
     * 0 stays 0, the SDK's general codes (up to 5) and its own codes (1000 and above) stay as
     * they are, no valid user becomes TK_RESULT_NO_LOGIN, and anything else becomes defValue.
     */
    public static int convertCode(int rc, int defValue) {
        if (rc == 911 || rc == 922 || rc == 923) {
            return TKApiConst.TK_RESULT_NO_LOGIN;
        }
        return (rc >= 0 && rc <= 5) || rc >= 1000 ? rc : defValue;
    }

    /**
     * Keeps a code of the family first..last, and a general code; any other code becomes
     * defValue.
     */
    private static int mapFamily(int rc, int first, int last, int defValue) {
        if (rc >= first && rc <= last) {
            return rc;
        }
        int code = convertCode(rc, defValue);
        return code >= 1000 ? defValue : code;
    }

    public static int mapLoginCode(int rc) {
        if (rc >= TKApiConst.TK_RESULT_PARTNER_LOGIN_NOTASSOC && rc <= TKApiConst.TK_RESULT_PARTNER_LOGIN_JJAUTHFAIL) {
            return rc;
        }
        return mapFamily(rc, TKApiConst.TK_RESULT_LOGIN_PWD_ERROR, TKApiConst.TK_RESULT_LOGIN_TECENT_OAUTH_FAILED, TKApiConst.TK_RESULT_FAILED);
    }

    public static int mapRegisterCode(int rc) {
        return mapFamily(rc, TKApiConst.TK_RESULT_USRREG_LOGINNAME_ALREADY_EXIST, TKApiConst.TK_RESULT_USRREG_IS_OTHER_SECURITY_PHONENUM, TKApiConst.TK_RESULT_FAILED);
    }

    public static int mapSmsCode(int rc) {
        return mapFamily(rc, TKApiConst.TK_RESULT_GET_SMS_CODE_ERROR, TKApiConst.TK_RESULT_GET_SMS_CODE_UNBIND, TKApiConst.TK_RESULT_GET_SMS_CODE_ERROR);
    }
}
