package cn.jj.combplatlib;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import cn.jj.combplatlib.client.callback.ResultCallback;
import cn.jj.combplatlib.service.JJCombPlatService;
import cn.jj.jjgamesdk.ITKAPICallback;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Starts JJCombPlatService and does the system's part of binding to it; the account server
 * stand-in must be listening (see README).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTestCase {
    protected Application app;
    protected JJCombPlatService service;
    private ServiceController<JJCombPlatService> controller;

    @Before
    public void startService() {
        app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildService(JJCombPlatService.class).create();
        service = controller.get();
        Intent bind = new Intent().putExtra("bind_combplatsrv", "{\"JointPackage\":\"test\",\"JointTag\":\"test\"}");
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JJCombPlatService.class), service.onBind(bind));
    }

    @After
    public void stopService() {
        controller.destroy();
    }

    /** Runs the main looper until value gives something, 15 seconds at most, and gives it. */
    protected static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        T found = value.get();
        for (int i = 0; i < 1500 && found == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            found = value.get();
        }
        assertNotNull("nothing came", found);
        return found;
    }

    /** A new start of the app: its singletons of these types are made again. */
    protected static void forgetInstances(Class<?>... types) throws ReflectiveOperationException {
        for (Class<?> type : types) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** An ITKAPICallback that keeps the last answer of each method: its code, then its text when it has one. */
    protected static ITKAPICallback recorder(Map<String, String> answers) {
        return (ITKAPICallback) Proxy.newProxyInstance(ITKAPICallback.class.getClassLoader(),
                new Class<?>[]{ITKAPICallback.class}, (proxy, m, args) -> {
                    answers.put(m.getName(), args[0] + (args.length > 1 ? " " + args[1] : ""));
                    return null;
                });
    }

    /** Reads the phone's last SMS from the server stand-in, as its owner would. */
    protected static String inbox(String phone) throws Exception {
        try (Socket socket = new Socket(JJCombPlatService.getConfig().getHost(), JJCombPlatService.getConfig().getPort())) {
            OutputStream out = socket.getOutputStream();
            out.write(("{\"Cmd\":\"SmsInbox\",\"Mobile\":\"" + phone + "\"}\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            return new JSONObject(new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine()).getString("SMSCode");
        }
    }

    /** Runs the main looper until the answer comes. */
    protected static Answer await(Answer answer) throws InterruptedException {
        waitFor(() -> answer.params);
        return answer;
    }

    /** Records one answer. */
    public static class Answer implements ResultCallback, cn.jj.combplatlib.service.ResultCallback {
        public volatile int code;
        public volatile Map params;

        @Override
        public void onResult(int code, Map params) {
            this.code = code;
            this.params = params;
        }
    }
}
