// Stand-in for cn.jpush.android.api.NotificationMessage of the JPush Android client (not served by
// any registry): a push shown as a notification.
package cn.jpush.android.api;

import java.io.Serializable;

public class NotificationMessage implements Serializable {

    /** Id of the push on the server. */
    public String msgId;
    /** Id of the notification shown for it (NotificationManager id). */
    public int notificationId;
    /** Title and text shown in the notification. */
    public String notificationTitle;
    public String notificationContent;
    /** The extras sent with the push, a JSON text. */
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{msgId='" + msgId + "', notificationId=" + notificationId
                + ", notificationTitle='" + notificationTitle + "', notificationContent='"
                + notificationContent + "', notificationExtras='" + notificationExtras + "'}";
    }
}
