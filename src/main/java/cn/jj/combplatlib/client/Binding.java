/*
 * Holds one client's tie to the combined-platform service: the joint package and tag sent on bind,
 * the connection, and the service proxy once connected.
 */
package cn.jj.combplatlib.client;

import android.content.ServiceConnection;

import cn.jj.combplatlib.service.CombPlatServiceApi;

public class Binding {
    public String jointPackage;
    public String jointTag;

    public ServiceConnection connection;
    /**
     * Volatile because BindingConnection writes it while CombPlatServiceHelper.bindAndWait polls
     * it from another thread.
     */
    public volatile CombPlatServiceApi service;

    public Binding(String jointPackage, String jointTag) {
        this.jointPackage = jointPackage;
        this.jointTag = jointTag;
    }
}
