package cn.jj.combplatlib.client.config;

/**
 * What the platform runs with. The account server's address is a setting: the system properties
 * combplat.host and combplat.port, 127.0.0.1:18600 when they are not set.
 */
public class ClientConfig {
    private int appId = 0;
    private int channelId = 0;
    private int promoteId = 0;
    private final int version = 1;
    private final int sdkVersion = 1;
    private final String host = System.getProperty("combplat.host", "127.0.0.1");
    private final int port = Integer.getInteger("combplat.port", 18600);
    private final UserType userType = UserType.CommonUser;

    public int getAppId() {
        return appId;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getPromoteId() {
        return promoteId;
    }

    public int getVersion() {
        return version;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public UserType getUserType() {
        return userType;
    }
}
