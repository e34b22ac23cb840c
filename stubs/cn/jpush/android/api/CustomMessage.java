// Stand-in for cn.jpush.android.api.CustomMessage of the JPush Android client (not served by any
// registry): a custom (in-app, not shown) push message.
package cn.jpush.android.api;

import java.io.Serializable;

public class CustomMessage implements Serializable {

    /** The message text. */
    public String message;

    @Override
    public String toString() {
        return "CustomMessage{message='" + message + "'}";
    }
}
