// Stand-in for Google Play services' cloud messaging client, which no public Maven registry
// serves. It has only the members the app calls: a registration id made once for this install
// and kept in the app's own preferences, and the message type read from a received intent.
// No message is sent to or received from any server.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    /** Intent extra that names the message type; a message without it is a regular one. */
    private static final String EXTRA_MESSAGE_TYPE = "message_type";

    private static final String PREFS_NAME = "gcm_stand_in";
    private static final String PREF_REGISTRATION_ID = "registration_id:";

    private final Context _ctx;

    private GoogleCloudMessaging(Context ctx) {
        _ctx = ctx.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context ctx) {
        // A new object on every call, where the real client hands back one shared instance.
        return new GoogleCloudMessaging(ctx);
    }

    /**
     * Returns this install's registration id for the sender, made on the first call and the same
     * on every later one.
     */
    public synchronized String register(String senderId) throws IOException {
        SharedPreferences prefs = _ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String key = PREF_REGISTRATION_ID + senderId;
        String regId = prefs.getString(key, null);
        // Nothing here can fail, though the real register call can throw IOException.
        if (regId == null) {
            regId = UUID.randomUUID().toString();
            prefs.edit().putString(key, regId).commit();
        }
        return regId;
    }

    public String getMessageType(Intent intent) {
        String messageType = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
    }
}
