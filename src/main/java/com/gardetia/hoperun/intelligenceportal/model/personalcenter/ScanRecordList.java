package com.gardetia.hoperun.intelligenceportal.model.personalcenter;

import java.util.List;

/**
 * 扫一扫记录集合
 *
 */
public class ScanRecordList {

    //扫一扫记录集合
    private List<ScanRecord> resp;

    /**
     * 获取扫一扫记录集合
     * @return 扫一扫记录集合
     */
    public List<ScanRecord> getResp() {
        // Returns null until setResp is called; no empty list is created by default.
        return resp;
    }

    /**
     * 设置扫一扫记录集合
     * @param resp 扫一扫记录集合
     */
    public void setResp(List<ScanRecord> resp) {
        this.resp = resp;
    }
}
