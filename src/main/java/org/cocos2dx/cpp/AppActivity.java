package org.cocos2dx.cpp;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. It starts the SDK with the SSO parameter that the game was started with,
 * if any (the intent extra "param").
 */
public class AppActivity extends Cocos2dxActivity {
    // APPID registered with the SDK service
    private static final int APPID = 0;
    public static final String EXTRA_SSO_PARAM = "param";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JJGameSDK.init(APPID, this, getIntent().getStringExtra(EXTRA_SSO_PARAM));
    }
}
