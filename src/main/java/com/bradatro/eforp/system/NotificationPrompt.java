/*
 * Static notification holder with a fixed id. create and showNotification have empty bodies, so
 * dismissNotification is the only member that acts.
 */
package com.bradatro.eforp.system;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class NotificationPrompt {
    private final static int NF_ID = 1;
    private static NotificationManager notificationManager;
    private static Notification notification;
    public static Context context = null;

    private static NotificationPrompt mInstance = null;

    /**
     * Private, and nothing shown calls it, so mInstance stays null.
     */
    private NotificationPrompt(Context c) {
        context = c;
    }

    public synchronized static void create(Context context) {
    }

    public static void showNotification(int percent) {
    }

    public static void dismissNotification() {
        // Cancels by the constant NF_ID, so every notification this class shows shares one slot.
        notificationManager.cancel(NF_ID);
    }

}
