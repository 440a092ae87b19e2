/*
 * Holds one ClientConfig for the whole process, created when the class loads.
 */
package cn.jj.combplatlib.service;

import cn.jj.combplatlib.client.config.ClientConfig;

public class ConfigProvider {
    private static final ClientConfig config = new ClientConfig();

    public static ClientConfig getClientConfig() {
        return config;
    }
}
