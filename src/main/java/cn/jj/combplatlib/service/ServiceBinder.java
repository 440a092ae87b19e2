package cn.jj.combplatlib.service;

import android.os.Binder;
import android.os.IBinder;

/**
 * The binder that JJCombPlatService returns from onBind. The service runs in the app's own
 * process, so a bound client gets this object itself.
 */
public abstract class ServiceBinder extends Binder implements CombPlatServiceApi {
    public static CombPlatServiceApi fromBinder(IBinder binder) {
        return binder instanceof CombPlatServiceApi ? (CombPlatServiceApi) binder : null;
    }
}
