/*
 * Lists the two request kinds, RefToken and CallServFunc, with no data.
 */
package cn.jj.combplatlib.service;

public enum RequestType {
    RefToken,
    CallServFunc
}
