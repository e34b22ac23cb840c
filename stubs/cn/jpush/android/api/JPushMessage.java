// Stand-in for cn.jpush.android.api.JPushMessage of the JPush Android client (not served by any
// registry): the result of a tag, alias or mobile-number operation. The stand-in performs no such
// operation, so it never makes one; the app only passes it on.
package cn.jpush.android.api;

public class JPushMessage {
}
