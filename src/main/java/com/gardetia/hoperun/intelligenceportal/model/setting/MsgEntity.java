/*
 * A serializable record for one user message. Every field, including the time, state, read flag
 * and both ids, is a plain String. Getters and setters store and return values unchanged, with no
 * parsing or checks. Because it implements Serializable, an instance can be passed as a
 * Serializable extra in an Intent or Bundle.
 */
package com.gardetia.hoperun.intelligenceportal.model.setting;

import java.io.Serializable;

public class MsgEntity implements Serializable {

    /**
     * Declared explicitly so the serialized form's version does not depend on the computed
     * default, which shifts whenever the class's members change.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 消息用户Id
     */
    private String userId;
    /**
     * 消息内容
     */
    private String msgCon;
    /**
     * 类型
     */
    private String msgState;
    /**
     * 时间
     */
    private String insertTime;
    /**
     * 消息编号
     */
    private String currRecNum;

    /**
     * 未读或已读
     */
    private String readflag;

    /**
     * 消息ID
     */
    private String id;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMsgCon() {
        return msgCon;
    }

    public void setMsgCon(String msgCon) {
        this.msgCon = msgCon;
    }

    public String getMsgState() {
        return msgState;
    }

    public void setMsgState(String msgState) {
        this.msgState = msgState;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getCurrRecNum() {
        return currRecNum;
    }

    public void setCurrRecNum(String currRecNum) {
        this.currRecNum = currRecNum;
    }

    public String getReadflag() {
        return readflag;
    }

    public void setReadflag(String readflag) {
        this.readflag = readflag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
