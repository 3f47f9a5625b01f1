package com.mimetix.whispernightly.Service;

/**
 * The preferences file of the push connection and its keys. Every value is stored as a string.
 */
public class PushParams {
    public static final String PREFS_NAME = "push";
    public static final String SERVER_IP = "server_ip";
    public static final String SERVER_PORT = "server_port";
    public static final String PUSH_PORT = "push_port";
    public static final String USER_NAME = "user_name";
    public static final String SENT_COUNT = "sent_count";
    public static final String RECEIVED_COUNT = "received_count";
}
