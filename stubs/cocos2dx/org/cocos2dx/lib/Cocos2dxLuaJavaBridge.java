package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the cocos2d-x engine's Lua bridge, which is not rebuilt here: there is no Lua. What
 * a Lua function would receive is printed and kept as "id <- value", and released ids are kept.
 */
public class Cocos2dxLuaJavaBridge {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    public static final List<Integer> released = Collections.synchronizedList(new ArrayList<Integer>());

    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        String call = luaFunctionId + " <- " + value;
        System.out.println(call);
        calls.add(call);
    }

    public static void releaseLuaFunction(int luaFunctionId) {
        released.add(luaFunctionId);
    }
}
