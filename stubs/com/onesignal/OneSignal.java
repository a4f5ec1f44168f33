// Stand-in for the OneSignal push SDK, which no registry here serves and whose service can't be reached: it keeps the
// handlers that init() registers, so that a run or a test can deliver a push to them (deliverReceived, deliverOpened).
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class OneSignal {

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    private static NotificationReceivedHandler receivedHandler;
    private static NotificationOpenedHandler openedHandler;
    private static boolean subscribed = true;

    public static class Builder {
        private NotificationReceivedHandler received;
        private NotificationOpenedHandler opened;

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            received = handler;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            opened = handler;
            return this;
        }

        public void init() {
            receivedHandler = received;
            openedHandler = opened;
        }
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void clearOneSignalNotifications() {
    }

    public static void removeExternalUserId() {
    }

    public static void setSubscription(boolean enable) {
        subscribed = enable;
    }

    /** Delivers a push with this additionalData to the registered received handler, as if it arrived. */
    public static void deliverReceived(JSONObject additionalData) {
        if (subscribed && receivedHandler != null) receivedHandler.notificationReceived(new OSNotification(additionalData));
    }

    /** Delivers a push with this additionalData to the registered opened handler, as if the user tapped it. */
    public static void deliverOpened(JSONObject additionalData) {
        if (subscribed && openedHandler != null) openedHandler.notificationOpened(new OSNotificationOpenResult(new OSNotification(additionalData)));
    }
}
