/*
 * The kinds of user; ClientConfig always reports CommonUser.
 */
package cn.jj.combplatlib.client.config;

public enum UserType {
    CommonUser,
    AbroadUser
}
