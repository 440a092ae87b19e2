package org.cocos2dx.cpp;

import cn.jj.combplatlib.ServiceTestCase;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's example, run on its own (mvn test -Dtest=LuaExample): the engine's part only. It
 * starts AppActivity and calls JJGameSDK as the game's Lua scripts do; the engine stand-in prints
 * what each Lua function receives ("id <- value").
 */
public class LuaExample extends ServiceTestCase {
    private static void answered(int luaFunctionId) throws InterruptedException {
        waitFor(() -> Cocos2dxLuaJavaBridge.released.contains(luaFunctionId) ? true : null);
    }

    @Test
    public void play() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        JJGameSDK.checkSSOLogin(1);
        answered(1);
        JJGameSDK.loginWithLoginName("tester", "tester123", "", 2);
        answered(2);
        JJGameSDK.getUserInfo(3);
        answered(3);
        JJGameSDK.getUserFinanceInfo(4);
        answered(4);
        JJGameSDK.getGoodsList(5);
        answered(5);
    }
}
