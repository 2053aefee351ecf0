/*
 * Stand-in for Xiaomi push (com.xiaomi.mipush.sdk), which no registry serves.
 * The result of a push command (e.g. registration) as handed to PushMessageReceiver; filled from
 * the broadcast extras (see PushMessageReceiver).
 */
package com.xiaomi.mipush.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * One command result.
 */
public class MiPushCommandMessage {

    private String command;
    private long resultCode;
    private String reason;
    private final List<String> commandArguments = new ArrayList<>();

    void setCommand(String command) {
        this.command = command;
    }

    void setResultCode(long resultCode) {
        this.resultCode = resultCode;
    }

    void setReason(String reason) {
        this.reason = reason;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    @Override
    public String toString() {
        return "MiPushCommandMessage{command='" + command + "', resultCode=" + resultCode
                + ", reason='" + reason + "', commandArguments=" + commandArguments + "}";
    }
}
