// Stand-in for cn.jpush.android.api.CmdMessage of the JPush Android client (not served by any
// registry): the result of an internal command. The stand-in runs no commands, so it never makes
// one; the app only logs it.
package cn.jpush.android.api;

public class CmdMessage {
}
