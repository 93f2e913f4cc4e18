package com.branetra.onlybuy.model;

/**
 * One message of /users/messageList, filled by Gson from an element of "data". Field names are the
 * JSON keys. is_read "0" means unread.
 */
public class MessageListBean {
    private String id;
    private String title;
    private String content;
    private String add_time;
    private String is_read;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }
}
