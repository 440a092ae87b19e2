/*
 * Starts and binds the combined-platform service that lives in the app's own package, then waits
 * for the connection. bindAndWait first starts the service, then binds with the Binding's joint
 * package and tag as a JSON extra, and polls the Binding's service field until BindingConnection
 * fills it or the wait runs out. The start and bind intents both target the component built by
 * createServiceIntent, each carrying its own extra key. unbindService releases the connection that
 * bindService stored on the Binding.
 */
package cn.jj.combplatlib.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.jj.common.util.JsonUtils;
import cn.jj.common.util.LogUtils;
import cn.jj.common.util.StringUtils;
import cn.jj.common.util.ThreadUtils;
import cn.jj.common.util.pair.KeyValuePair;

public class CombPlatServiceHelper {
    /**
     * Returns 0 when connected, 1 when bindService refused, and 2 when the wait ended with no
     * service. The wait is split into 20 ms rounds: 1000 gives 50 rounds, about one second at
     * most. A waitTime below 20 gives zero rounds, so the result only reflects whether the
     * connection had already arrived. Android delivers the connection callback on the main thread,
     * so a call made on the main thread cannot see the service arrive during the wait.
     */
    public static int bindAndWait(Context context, Binding binding,int waitTime) {
        startCombPlatService(context);

        if (CombPlatServiceHelper.bindService(context, binding)) {
            final int waitInterval = 20;
            final int round = waitTime / waitInterval;
            for (int i = 0; i < round && binding.service == null; i++)
                ThreadUtils.sleep(waitInterval);

            final int ok = 0;
            final int timeout = 2;

            return (binding.service == null) ? timeout : ok;
        }

        final int bindFailed = 1;
        return bindFailed;
    }

    public static Intent createServiceIntent(Context context) {
        Intent intent = new Intent();
        ComponentName component = new ComponentName(context.getPackageName(), "cn.jj.combplatlib.service.JJCombPlatService");
        intent.setComponent(component);
        return intent;
    }

    public static Binding createBinding(String jointPackage, String jointTag) {
        return new Binding(jointPackage, jointTag);
    }

    /**
     * Returns false early when the binding or either joint field is null or empty. Otherwise it
     * stores a new BindingConnection on the binding before binding, so that unbindService can find
     * it later.
     */
    public static boolean bindService(Context context, Binding binding) {
        if (binding == null
                || StringUtils.isEmpty(binding.jointPackage)
                || StringUtils.isEmpty(binding.jointTag)
        ) {
            return false;
        }

        binding.connection = new BindingConnection(binding);
        Intent intent = CombPlatServiceHelper.createServiceIntent(context);
        {
            String paramJsonStr = JsonUtils.fromPairs (
                    KeyValuePair.of("JointPackage", binding.jointPackage),
                    KeyValuePair.of("JointTag", binding.jointTag)
            );
            intent.putExtra("bind_combplatsrv", paramJsonStr);
        }

        // BIND_AUTO_CREATE creates the service if it is not running; true only means the bind was
        // accepted, not that the connection has arrived.
        return context.bindService(intent, binding.connection,Context.BIND_AUTO_CREATE);
    }

    /**
     * Uses the app's own package and a tag made for "SDKUtils" as the joint fields, rather than
     * those of a Binding.
     */
    public static void startCombPlatService(Context context) {
        Intent intent = CombPlatServiceHelper.createServiceIntent(context);
        {
            String jointTag = LogUtils.makeTag("SDKUtils");
            String paramJsonStr = JsonUtils.fromPairs(
                    KeyValuePair.of("JointPackage", context.getPackageName()),
                    KeyValuePair.of("JointTag", jointTag)
            );
            intent.putExtra("start_combplatsrv", paramJsonStr);
        }

        context.startService(intent);
    }

    /**
     * Does nothing if bindService never set a connection; binding itself must not be null.
     */
    public static void unbindService(Context context, Binding binding) {
        if (binding.connection != null) {
            context.unbindService(binding.connection);
        }
    }
}
