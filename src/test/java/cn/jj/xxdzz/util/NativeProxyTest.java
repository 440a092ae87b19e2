/*
 * Calls NativeProxy's static entry points as the game's scripts do, with a Robolectric AppActivity
 * as the host. The assertions inspect that activity's started intents and files directory. Fake
 * StatFs figures drive the storage sizes. The Bugly test puts back the default uncaught exception
 * handler after initBugly and drives the crash callback directly.
 */
package cn.jj.xxdzz.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.CrashModule;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * NativeProxy as the game's Lua scripts call it, with AppActivity started under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeProxyTest {
    private AppActivity game;

    @Before
    public void startGame() {
        // NativeProxy's intents show up on this activity's shadow, and its files go to this
        // activity's files directory.
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private String read(String fileName) throws Exception {
        return new String(Files.readAllBytes(new File(game.getFilesDir(), fileName).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void urlsPhoneCallsStorageAndFiles() throws Exception {
        // The URL and the number are trimmed before use, and the number gets the tel: scheme.
        NativeProxy.openURL(" https://example.com/help ");
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/help", view.getDataString());
        NativeProxy.callPhone(" 10086 ");
        Intent call = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());

        // Robolectric's StatFs shadow uses 4096-byte blocks. The data directory's 100 blocks make
        // 409600 bytes, reported as 400, and its 10 available blocks are reported as 40, so sizes
        // are in KB and count available, not free, blocks.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 20, 10);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 50, 5, 2);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // While external storage is unmounted, both SD fields are 0.
        assertEquals("{\"originalSDsize\":0,\"availableSDsize\":0,\"originalsize\":400,\"availablesize\":40}", NativeProxy.getStorageSize());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        JSONObject mounted = new JSONObject(NativeProxy.getStorageSize());
        assertEquals(200, mounted.getLong("originalSDsize"));
        // When mounted, 50 × 4096 / 1024 gives 200, and 2 available blocks give 8.
        assertEquals(8, mounted.getLong("availableSDsize"));

        assertEquals(game.getFilesDir().getAbsolutePath(), NativeProxy.getInternalDir());
        assertEquals(Environment.getExternalStorageDirectory() + "/Android/data/cn.jj.xxdzz/files", NativeProxy.getExternalDir());
        // With the append flag true, "b" follows "a"; with false, the file is overwritten.
        assertTrue(NativeProxy.writeString("a", "log.txt", false));
        assertTrue(NativeProxy.writeString("b", "log.txt", true));
        assertEquals("ab", read("log.txt"));
        NativeProxy.writeString("c", "log.txt", false);
        assertEquals("c", read("log.txt"));
    }

    @Test
    public void buglyFlagsCrashesOfTheTypesThatEndTheGame() throws Exception {
        // The default handler is saved and put back, so whatever initBugly installs does not
        // outlive this test.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            NativeProxy.initBugly("0123456789");
            assertTrue(CrashModule.getInstance().hasInitialized());
            assertEquals("0123456789", CrashReport.getAppID());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // The crash handler of the strategy that Bugly took, as Bugly calls it on a crash.
        BuglyStrategy.a handler = com.tencent.bugly.proguard.at.a().y;
        File flag = new File(game.getFilesDir(), "buglyFlag.json");
        // For these crash types, no buglyFlag.json is written.
        for (int type : new int[]{BuglyStrategy.a.CRASHTYPE_U3D, BuglyStrategy.a.CRASHTYPE_COCOS2DX_LUA, BuglyStrategy.a.CRASHTYPE_BLOCK}) {
            handler.onCrashHandleStart(type, "LuaError", "boom", "stack");
            assertFalse(flag.exists());
        }
        // Each of these types writes isCrash 1. The file is deleted after each one, so the next
        // type has to write it anew.
        for (int type : new int[]{BuglyStrategy.a.CRASHTYPE_JAVA_CRASH, BuglyStrategy.a.CRASHTYPE_JAVA_CATCH, BuglyStrategy.a.CRASHTYPE_NATIVE, BuglyStrategy.a.CRASHTYPE_ANR}) {
            handler.onCrashHandleStart(type, "Error", "boom", "stack");
            assertEquals(1, new JSONObject(read("buglyFlag.json")).getInt("isCrash"));
            assertTrue(flag.delete());
        }
    }
}
