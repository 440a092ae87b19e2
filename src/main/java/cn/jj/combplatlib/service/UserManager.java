package cn.jj.combplatlib.service;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The account server's address, and the users that the service keeps signed in: the current
 * user of each client package, and every user whose tokens it refreshes. Removing a package's
 * user keeps it among those it refreshes, so a refresh signs it in again.
 */
public class UserManager {
    private static UserManager instance = null;
    private volatile String host;
    private volatile int port;
    private final Map<String, UserInfo> current = new ConcurrentHashMap<>();
    private final Map<Integer, UserInfo> users = new ConcurrentHashMap<>();

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getPort() {
        return port;
    }

    /**
     * Makes the user the package's current one, in place of any other.
     */
    public void putUser(String packageName, UserInfo user) {
        UserInfo old = current.put(packageName, user);
        if (old != null && old.userId != user.userId) {
            users.remove(old.userId);
        }
        users.put(user.userId, user);
    }

    public UserInfo getUser(String packageName) {
        return current.get(packageName);
    }

    public void removeUser(String packageName) {
        current.remove(packageName);
    }

    public Collection<UserInfo> getUsers() {
        return users.values();
    }

    /** Signs the packages' current users out. */
    public void close() {
        current.clear();
    }

    /** Forgets every user. */
    public void shutdown() {
        users.clear();
    }
}
