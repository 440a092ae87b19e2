/*
 * Connection callback for one Binding: when the service connects, it turns the binder into a
 * service proxy and stores it on that Binding, which ends the polling wait in
 * CombPlatServiceHelper.bindAndWait.
 */
package cn.jj.combplatlib.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.jj.combplatlib.service.ServiceBinder;

class BindingConnection implements ServiceConnection {
    private final Binding binding;

    BindingConnection(Binding binding) {
        this.binding = binding;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        binding.service = ServiceBinder.fromBinder(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
