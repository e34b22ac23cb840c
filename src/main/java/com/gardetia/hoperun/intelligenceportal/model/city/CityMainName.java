/*
 * Holds one entry with a key, a picture id and a display name, plus optional pinyin, moudle fields
 * and cityClassid that stay null until their setters run. The only constructor takes key, picId
 * and name, so those three are always supplied up front.
 */
package com.gardetia.hoperun.intelligenceportal.model.city;

public class CityMainName {

	private String pinyin;
	private String key;
	/**
	 * Starts as "1" for every new instance; setMoudleType is the only way to change it, and it
	 * accepts null.
	 */
	private String moudleType = "1";
	private String moudleUrl;
	private String moudlePicUrl;
	private String moudlePic;
    private int picId;
    private String name;
    private String cityClassid;
	
	public CityMainName(String key, int picId, String name) {
		this.key=key;
	  	this.picId = picId;
	  	this.name = name;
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


	
	
	
}
