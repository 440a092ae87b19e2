package cn.jj.combplatlib.service;

import cn.jj.common.util.StringUtils;

import org.json.JSONObject;

/**
 * A signed-in user: the server's sign-in answer (info, with AppID and PromoteID added), its
 * tokens and how long they last. tokenState "0" marks an access token that the server refused.
 */
public class UserInfo {
    public final int userId;
    public final String info;
    public String tokenState;
    private String accessToken;
    private long accessExpiry;
    private String refreshToken;
    private long refreshExpiry;

    public UserInfo(int userId, String info) {
        this.userId = userId;
        this.info = info;
        update(info);
    }

    /**
     * Takes the tokens of a sign-in or refresh answer. Valid times are in seconds; a refresh
     * answer without a new refresh token keeps the old one.
     */
    public synchronized void update(String answer) {
        JSONObject json = new JSONObject();
        try {
            json = new JSONObject(answer);
        } catch (Exception e) {
            // an answer that is not JSON changes nothing
        }
        long now = System.currentTimeMillis();
        if (json.has("AccessToken")) {
            accessToken = json.optString("AccessToken");
            accessExpiry = now + json.optLong("AccessTokenValidTime") * 1000;
            tokenState = "1";
        }
        if (json.has("RefreshToken")) {
            refreshToken = json.optString("RefreshToken");
            refreshExpiry = now + json.optLong("RefreshTokenValidTime") * 1000;
        }
    }

    public synchronized String getAccessToken() {
        return accessToken;
    }

    public synchronized String getRefreshToken() {
        return refreshToken;
    }

    public synchronized boolean isValid() {
        return !"0".equals(tokenState) && !StringUtils.isEmpty(accessToken) && System.currentTimeMillis() < accessExpiry;
    }

    public synchronized boolean isRefreshTokenValid() {
        return !StringUtils.isEmpty(refreshToken) && System.currentTimeMillis() < refreshExpiry;
    }
}
