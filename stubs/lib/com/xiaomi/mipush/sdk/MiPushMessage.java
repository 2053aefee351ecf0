/*
 * Stand-in for Xiaomi push (com.xiaomi.mipush.sdk), which no registry serves.
 * A message as handed to PushMessageReceiver; filled from the broadcast extras (see
 * PushMessageReceiver).
 */
package com.xiaomi.mipush.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * One push message.
 */
public class MiPushMessage {

    private String messageId;
    private String title;
    private String description;
    private String content;
    private final Map<String, String> extra = new HashMap<>();

    public String getMessageId() {
        return messageId;
    }

    void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    void setContent(String content) {
        this.content = content;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "MiPushMessage{messageId='" + messageId + "', title='" + title + "', description='"
                + description + "', content='" + content + "', extra=" + extra + "}";
    }
}
