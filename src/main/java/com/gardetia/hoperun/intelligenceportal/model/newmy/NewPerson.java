/*
 * Individual user profile, made of identity strings, several data fields kept as text, and three
 * nested objects: FundData, NewCreditData and ZmxyData. It does no validation or conversion, and
 * accessors simply store and return references. This means a nested object returned by a getter is
 * shared, and changing it changes this profile. Any field may be null until its setter is called.
 */
package com.gardetia.hoperun.intelligenceportal.model.newmy;

/**
 * 个人用户信息
 */
public class NewPerson {

    private String userName;
    /**
     * Kept as a raw string; nothing here checks its format or masks it.
     */
    private String idNumber;
    private String citizenCard;
    private String realnamestate;
    private String pictureId;
    private String govService;
    private String libCard;
    /**
     * Shared by reference: changes made through getFundData().setFundBalance(...) show up in this
     * NewPerson.
     */
    private FundData fundData;
    private String socialData;
    private String dlicenseData;
    private String peccancyData;
    /**
     * Nested credit data object; stays null until set.
     */
    private NewCreditData creditData;
    private ZmxyData zmxyData;
    /**
     * Kept as text, so callers must parse it before comparing it as a number.
     */
    private String totalScore;
    private String phoneBill;
    private String tax;
    private String cloud;
    private String by1;

    private String by2;

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * The parameter is called name, but it sets userName.
     */
    public void setUserName(String name) {
        this.userName = name;
    }

    public String getCitizenCard() {
        return citizenCard;
    }

    public void setCitizenCard(String citizenCard) {
        this.citizenCard = citizenCard;
    }

    public String getRealnamestate() {
        return realnamestate;
    }

    public void setRealnamestate(String realnamestate) {
        this.realnamestate = realnamestate;
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public String getGovService() {
        return govService;
    }

    public void setGovService(String govService) {
        this.govService = govService;
    }

    public String getLibCard() {
        return libCard;
    }

    public void setLibCard(String libCard) {
        this.libCard = libCard;
    }

    public FundData getFundData() {
        return fundData;
    }

    public void setFundData(FundData fundData) {
        this.fundData = fundData;
    }

    public String getSocialData() {
        return socialData;
    }

    public void setSocialData(String socialData) {
        this.socialData = socialData;
    }

    public String getDlicenseData() {
        return dlicenseData;
    }

    public void setDlicenseData(String dlicenseData) {
        this.dlicenseData = dlicenseData;
    }

    public String getPeccancyData() {
        return peccancyData;
    }

    public void setPeccancyData(String peccancyData) {
        this.peccancyData = peccancyData;
    }

    public NewCreditData getCreditData() {
        return creditData;
    }

    public void setCreditData(NewCreditData creditData) {
        this.creditData = creditData;
    }

    public ZmxyData getZmxyData() {
        return zmxyData;
    }

    public void setZmxyData(ZmxyData zmxyData) {
        this.zmxyData = zmxyData;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getPhoneBill() {
        return phoneBill;
    }

    public void setPhoneBill(String phoneBill) {
        this.phoneBill = phoneBill;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getCloud() {
        return cloud;
    }

    public void setCloud(String cloud) {
        this.cloud = cloud;
    }

    public String getBy1() {
        return by1;
    }

    public void setBy1(String by1) {
        this.by1 = by1;
    }

    public String getBy2() {
        return by2;
    }

    public void setBy2(String by2) {
        this.by2 = by2;
    }
}
