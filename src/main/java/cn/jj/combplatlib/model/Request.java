package cn.jj.combplatlib.model;

import cn.jj.combplatlib.service.UserInfo;

/**
 * One request to the server. Once the server answers, code is the request code with the high
 * bit set and status 1; a request left without an answer has status -1.
 */
public class Request {
    public int code;
    public int status;
    /** The command that the request carries, "" for none. */
    public final String command;
    /** The signed-in user that the request is made for, or null. */
    public final UserInfo user;
    /** What a successful answer is given to the client as: 900, 950 or 300. */
    public final int okCode;

    public Request(int code, String command, UserInfo user, int okCode) {
        this.code = code;
        this.command = command;
        this.user = user;
        this.okCode = okCode;
    }
}
