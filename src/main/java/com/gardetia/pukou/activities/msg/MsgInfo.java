package com.gardetia.pukou.activities.msg;

import java.io.Serializable;

/**
 * 消息中心的一条消息（由 Gson 从消息列表接口的 allMsgList / readMsgList 解析）
 */
public class MsgInfo implements Serializable {

    /** 离线消息记录的id（标记已读时作为 msgIds 上传） */
    private String id;
    /** 推送消息id */
    private String msgId;
    /** 所属模块key（类型 "0" 时打开该模块） */
    private String moudleKey;
    /** 阅读状态："0"/"1" 未读，"2" 已读 */
    private String msgStatus;
    /** 消息类型："0" 模块，"1" 系统，"2" 网页，"3" 异地登录，"4" 应用事项，"5" 生活服务 */
    private String msgType;
    /** 标题 */
    private String title;
    /** 消息内容 */
    private String context;
    /** 推送时间，格式 yyyy-MM-dd HH:mm:ss */
    private String pushTime;
    /** 网页地址（类型 "2"、"5"） */
    private String url;

    public String getId() {
        return id;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMoudleKey() {
        return moudleKey;
    }

    public String getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(String msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getTitle() {
        return title;
    }

    public String getContext() {
        return context;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getUrl() {
        return url;
    }
}
