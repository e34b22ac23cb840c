/*
 * Read-only holder for one configured module; its seven string fields have getters but no setters
 * or constructor, so nothing in this class fills them, and unset fields stay null.
 */
package com.gardetia.hoperun.intelligenceportal.model.city.module;

/**
 * 服务端配置的城市模块：CLASSID 模块分类，MOUDLETYPE "1" 本地模块、"2" 网页模块，KEY 模块标识，
 * VALUE 名称，MOUDLEPIC 图标地址，MOUDLEURL 网页地址，CITYCLASSID 城市分类
 */
public class CityModuleEntity {

    private String CLASSID;
    /**
     * Plain text, not a number: compare it with equals against "1" or "2", and allow for null.
     */
    private String MOUDLETYPE;
    private String KEY;
    private String VALUE;
    private String MOUDLEPIC;
    private String MOUDLEURL;
    private String CITYCLASSID;

    public String getCLASSID() {
        return CLASSID;
    }

    public String getMOUDLETYPE() {
        return MOUDLETYPE;
    }

    public String getKEY() {
        return KEY;
    }

    public String getVALUE() {
        return VALUE;
    }

    public String getMOUDLEPIC() {
        return MOUDLEPIC;
    }

    public String getMOUDLEURL() {
        return MOUDLEURL;
    }

    public String getCITYCLASSID() {
        return CITYCLASSID;
    }
}
