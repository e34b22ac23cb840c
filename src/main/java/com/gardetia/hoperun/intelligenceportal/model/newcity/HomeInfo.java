/*
 * Groups the data for the new-city home view: the template version, a Weather, news and bond
 * lists, art and traffic info, a Person, and plain string fields. It only stores and returns
 * references and does no checks.
 */
package com.gardetia.hoperun.intelligenceportal.model.newcity;

import java.util.ArrayList;

public class HomeInfo {
    private String templateVer;
    private Weather weather;
    private String hosOrder;
    /**
     * The getter returns this same list object, so a caller that changes it also changes this
     * HomeInfo; the field stays null until it is set.
     */
    private ArrayList<NewsInfo> newsInfo;
    private ArtInfo artInfo;
    private TransInfo transInfo;
    /**
     * Shares its list with callers in the same way as newsInfo.
     */
    private ArrayList<BondInfo> bondInfo;
    private Person person;
    /**
     * Kept as text; any numeric meaning is left to whoever reads it.
     */
    private String creditRate;
    private String pictureId;

    public String getTemplateVer() {
        return templateVer;
    }

    public void setTemplateVer(String templateVer) {
        this.templateVer = templateVer;
    }

    public Weather getWeather() {
        return weather;
    }

    public void setWeather(Weather weather) {
        this.weather = weather;
    }

    public String getHosOrder() {
        return hosOrder;
    }

    public void setHosOrder(String hosOrder) {
        this.hosOrder = hosOrder;
    }

    public ArrayList<NewsInfo> getNewsInfo() {
        return newsInfo;
    }

    public void setNewsInfo(ArrayList<NewsInfo> newsInfo) {
        this.newsInfo = newsInfo;
    }

    public ArtInfo getArtInfo() {
        return artInfo;
    }

    public void setArtInfo(ArtInfo artInfo) {
        this.artInfo = artInfo;
    }

    public TransInfo getTransInfo() {
        return transInfo;
    }

    public void setTransInfo(TransInfo transInfo) {
        this.transInfo = transInfo;
    }

    public ArrayList<BondInfo> getBondInfo() {
        return bondInfo;
    }

    public void setBondInfo(ArrayList<BondInfo> bondInfo) {
        this.bondInfo = bondInfo;
    }

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public String getCreditRate() {
        return creditRate;
    }

    public void setCreditRate(String creditRate) {
        this.creditRate = creditRate;
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

}
