/*
 * Shows system messages by reusing MessageAppFragment whole and only setting the inherited msgType
 * to "1" in its constructor.
 */
package com.gardetia.pukou.activities.msg;

/**
 * 消息中心--其他消息（系统消息，msgType "1"），列表与 MessageAppFragment 相同
 */
public class MessageOtherFragment extends MessageAppFragment {

    public MessageOtherFragment() {
        msgType = "1";
    }
}
