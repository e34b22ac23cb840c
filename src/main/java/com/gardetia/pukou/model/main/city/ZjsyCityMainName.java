/*
 * Describes one entry on the city main screen: a key, a picture id and a display name fixed
 * through the only constructor, plus an optional module type, URLs, pictures, class id, pinyin,
 * password flag, index and styled home text set afterwards. Fields not given to the constructor
 * keep their initial values until a setter changes them.
 */
package com.gardetia.pukou.model.main.city;

import android.text.SpannableString;

public class ZjsyCityMainName {
    private String name;
    private int picId;
    private String key;
    /**
     * Starts as "1" rather than null, so getMoudleType returns "1" for any entry whose type was
     * never set.
     */
    private String moudleType = "1";
    private String moudleUrl;
    private String moudlePic;
    private String moudlePicUrl;
    private String cityClassid;
    /**
     * line defaults to true and gap to false, so a new entry reports isLine() true and isGap()
     * false until changed.
     */
    private boolean line = true;
    private boolean gap = false;
    private String pinyin;
    /**
     * 跳转是否需要密码
     */
    private String isPassword;
    /**
     * index is an int, so it reads 0 when never set, which cannot be told apart from an explicit
     * 0.
     */
    private int index;
    /**
     * 首页个人信息
     */
    private SpannableString homeInfo;

    /**
     * The only constructor, so every instance needs a key, picId and name up front; there is no
     * no-argument form.
     */
    public ZjsyCityMainName(String key, int picId, String name) {
        this.key = key;
        this.picId = picId;
        this.name = name;
    }

    /**
     * Returns the SpannableString itself, so its styling spans travel with the returned object.
     */
    public SpannableString getHomeInfo() {
        return homeInfo;
    }

    public void setHomeInfo(SpannableString homeInfo) {
        this.homeInfo = homeInfo;
    }

    public String getIsPassword() {
        return isPassword;
    }

    /**
     * The password requirement is a String, not a boolean, and this class does not interpret it;
     * callers decide which text means a password is needed.
     */
    public void setIsPassword(String isPassword) {
        this.isPassword = isPassword;
    }

    public int getPicId() {
        return picId;
    }

    public String getName() {
        return name;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMoudleType() {
        return moudleType;
    }

    public void setMoudleType(String moudleType) {
        this.moudleType = moudleType;
    }

    public String getMoudleUrl() {
        return moudleUrl;
    }

    public void setMoudleUrl(String moudleUrl) {
        this.moudleUrl = moudleUrl;
    }

    public String getMoudlePic() {
        return moudlePic;
    }

    public void setMoudlePic(String moudlePic) {
        this.moudlePic = moudlePic;
    }

    public String getMoudlePicUrl() {
        return moudlePicUrl;
    }

    public void setMoudlePicUrl(String moudlePicUrl) {
        this.moudlePicUrl = moudlePicUrl;
    }

    public String getCityClassid() {
        return cityClassid;
    }

    public void setCityClassid(String cityClassid) {
        this.cityClassid = cityClassid;
    }

    public boolean isLine() {
        return line;
    }

    public void setLine(boolean line) {
        this.line = line;
    }

    public boolean isGap() {
        return gap;
    }

    public void setGap(boolean gap) {
        this.gap = gap;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
