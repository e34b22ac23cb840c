/*
 * Holds one supply-platform listing as nine String fields with plain getters and setters that
 * store and return values unchanged. Nothing is validated or defaulted, so each field is null
 * until set.
 */
package com.gardetia.pukou.model.main.city;

public class SupplyPlatform {
    private String goodsAuditOpinion;
    /**
     * The release date is kept as text with no parsing or format check, so any comparison as a
     * date needs the caller to parse it first.
     */
    private String goodsReleaseDate;
    private String goodsReleaseType;
    /**
     * goodsStatus and goodsReleaseType are free text with no fixed set of values in this class.
     */
    private String goodsStatus;
    /**
     * Tags are one String rather than a list; any splitting into separate tags is left to the
     * caller.
     */
    private String goodsTags;
    private String goodsTitle;
    private String headIcon;
    private String id;
    private String supplyPlatformInfo;

    public String getGoodsAuditOpinion() {
        return goodsAuditOpinion;
    }

    public void setGoodsAuditOpinion(String goodsAuditOpinion) {
        this.goodsAuditOpinion = goodsAuditOpinion;
    }

    public String getGoodsReleaseDate() {
        return goodsReleaseDate;
    }

    public void setGoodsReleaseDate(String goodsReleaseDate) {
        this.goodsReleaseDate = goodsReleaseDate;
    }

    public String getGoodsReleaseType() {
        return goodsReleaseType;
    }

    public void setGoodsReleaseType(String goodsReleaseType) {
        this.goodsReleaseType = goodsReleaseType;
    }

    public String getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(String goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public String getGoodsTags() {
        return goodsTags;
    }

    public void setGoodsTags(String goodsTags) {
        this.goodsTags = goodsTags;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * headIcon is stored exactly as given; this class does not check that it names an image that
     * exists.
     */
    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getSupplyPlatformInfo() {
        return supplyPlatformInfo;
    }

    public void setSupplyPlatformInfo(String supplyPlatformInfo) {
        this.supplyPlatformInfo = supplyPlatformInfo;
    }
}
