/*
 * Holds one company's record as a mutable bean: thirty-eight private fields, each paired with a
 * plain getter and setter that store and return the value with no checks, conversion or copying.
 * Only companyName and id are typed as String; every other field is Object, so it keeps whatever
 * value a caller passes and its getter hands back that same reference. Nothing here sets a
 * default, so every field reads null until its setter is called.
 */
package com.gardetia.pukou.model;

public class CompanyInfo {
    /**
     * Declared as Object like most fields here, so the type of the stored value depends entirely
     * on the caller; readers must test it with instanceof before casting.
     */
    private Object address;
    /**
     * For example, setBuildArea(120) stores an Integer while setBuildArea("120") stores a String,
     * and getBuildArea returns whichever went in, so a cast to one type fails with
     * ClassCastException on the other.
     */
    private Object buildArea;
    private Object buildEmp;
    private Object buildPlan;
    private Object buildPlanInfo;
    private Object companyBusi;
    private Object companyCreditCode;
    private Object companyJuridical;
    private Object companyJuridicalPhone;
    /**
     * One of only two String-typed fields, so only text or null can be stored here, unlike the
     * neighbouring Object fields.
     */
    private String companyName;
    private Object companyPersonNum;
    private Object companyType;
    private Object contactName;
    private Object contactPhone;
    private Object contactPosition;
    /**
     * Both createTime and insertTime are Object, so no date type or format is enforced; two
     * records may hold their times in different representations.
     */
    private Object createTime;
    /**
     * Area and percentage values carry no numeric type or range check here; a percentage stored in
     * ctBuildPercent is not limited to 0–100 by this class.
     */
    private Object ctBuildArea;
    private Object ctBuildPercent;
    private Object dangerRange;
    private Object dangerType;
    /**
     * The other String-typed field; nothing here checks that it is non-null or unique.
     */
    private String id;
    private Object industryKind;
    private Object industryType;
    private Object insertTime;
    private Object introduction;
    /**
     * Flags such as isBuild and isRent are Object, not boolean, so they start as null rather than
     * false and may hold any value a caller chooses.
     */
    private Object isBuild;
    private Object isRent;
    private Object officeArea;
    private Object officeNum;
    private Object officeSize;
    private Object rentOut;
    private Object safeCharge;
    private Object safeChargePhone;
    private Object safeLevel;
    private Object safePerson;
    private Object safePhone;
    private Object shareFree;
    /**
     * status has no default and no allowed set of values in this class; any object, including
     * null, is accepted.
     */
    private Object status;

    /**
     * Each getter returns the stored reference itself, so a mutable object placed in a field can
     * be changed through the returned value.
     */
    public Object getAddress() {
        return address;
    }

    /**
     * Each setter overwrites the previous value unconditionally; passing null clears the field.
     */
    public void setAddress(Object address) {
        this.address = address;
    }

    public Object getBuildArea() {
        return buildArea;
    }

    public void setBuildArea(Object buildArea) {
        this.buildArea = buildArea;
    }

    public Object getBuildEmp() {
        return buildEmp;
    }

    public void setBuildEmp(Object buildEmp) {
        this.buildEmp = buildEmp;
    }

    public Object getBuildPlan() {
        return buildPlan;
    }

    public void setBuildPlan(Object buildPlan) {
        this.buildPlan = buildPlan;
    }

    public Object getBuildPlanInfo() {
        return buildPlanInfo;
    }

    public void setBuildPlanInfo(Object buildPlanInfo) {
        this.buildPlanInfo = buildPlanInfo;
    }

    public Object getCompanyBusi() {
        return companyBusi;
    }

    public void setCompanyBusi(Object companyBusi) {
        this.companyBusi = companyBusi;
    }

    public Object getCompanyCreditCode() {
        return companyCreditCode;
    }

    public void setCompanyCreditCode(Object companyCreditCode) {
        this.companyCreditCode = companyCreditCode;
    }

    public Object getCompanyJuridical() {
        return companyJuridical;
    }

    public void setCompanyJuridical(Object companyJuridical) {
        this.companyJuridical = companyJuridical;
    }

    public Object getCompanyJuridicalPhone() {
        return companyJuridicalPhone;
    }

    public void setCompanyJuridicalPhone(Object companyJuridicalPhone) {
        this.companyJuridicalPhone = companyJuridicalPhone;
    }

    /**
     * Returns String directly, so callers need no cast here, unlike the Object getters.
     */
    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * companyPersonNum is Object, so a count may be a number or text; any arithmetic on it needs a
     * type check and conversion first.
     */
    public Object getCompanyPersonNum() {
        return companyPersonNum;
    }

    public void setCompanyPersonNum(Object companyPersonNum) {
        this.companyPersonNum = companyPersonNum;
    }

    public Object getCompanyType() {
        return companyType;
    }

    public void setCompanyType(Object companyType) {
        this.companyType = companyType;
    }

    public Object getContactName() {
        return contactName;
    }

    public void setContactName(Object contactName) {
        this.contactName = contactName;
    }

    public Object getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(Object contactPhone) {
        this.contactPhone = contactPhone;
    }

    public Object getContactPosition() {
        return contactPosition;
    }

    public void setContactPosition(Object contactPosition) {
        this.contactPosition = contactPosition;
    }

    public Object getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public Object getCtBuildArea() {
        return ctBuildArea;
    }

    public void setCtBuildArea(Object ctBuildArea) {
        this.ctBuildArea = ctBuildArea;
    }

    public Object getCtBuildPercent() {
        return ctBuildPercent;
    }

    public void setCtBuildPercent(Object ctBuildPercent) {
        this.ctBuildPercent = ctBuildPercent;
    }

    public Object getDangerRange() {
        return dangerRange;
    }

    public void setDangerRange(Object dangerRange) {
        this.dangerRange = dangerRange;
    }

    public Object getDangerType() {
        return dangerType;
    }

    public void setDangerType(Object dangerType) {
        this.dangerType = dangerType;
    }

    /**
     * Returns the id exactly as last set, or null if setId was never called.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getIndustryKind() {
        return industryKind;
    }

    public void setIndustryKind(Object industryKind) {
        this.industryKind = industryKind;
    }

    public Object getIndustryType() {
        return industryType;
    }

    public void setIndustryType(Object industryType) {
        this.industryType = industryType;
    }

    public Object getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(Object insertTime) {
        this.insertTime = insertTime;
    }

    public Object getIntroduction() {
        return introduction;
    }

    public void setIntroduction(Object introduction) {
        this.introduction = introduction;
    }

    public Object getIsBuild() {
        return isBuild;
    }

    public void setIsBuild(Object isBuild) {
        this.isBuild = isBuild;
    }

    public Object getIsRent() {
        return isRent;
    }

    public void setIsRent(Object isRent) {
        this.isRent = isRent;
    }

    public Object getOfficeArea() {
        return officeArea;
    }

    public void setOfficeArea(Object officeArea) {
        this.officeArea = officeArea;
    }

    public Object getOfficeNum() {
        return officeNum;
    }

    public void setOfficeNum(Object officeNum) {
        this.officeNum = officeNum;
    }

    public Object getOfficeSize() {
        return officeSize;
    }

    public void setOfficeSize(Object officeSize) {
        this.officeSize = officeSize;
    }

    public Object getRentOut() {
        return rentOut;
    }

    public void setRentOut(Object rentOut) {
        this.rentOut = rentOut;
    }

    public Object getSafeCharge() {
        return safeCharge;
    }

    public void setSafeCharge(Object safeCharge) {
        this.safeCharge = safeCharge;
    }

    public Object getSafeChargePhone() {
        return safeChargePhone;
    }

    public void setSafeChargePhone(Object safeChargePhone) {
        this.safeChargePhone = safeChargePhone;
    }

    public Object getSafeLevel() {
        return safeLevel;
    }

    public void setSafeLevel(Object safeLevel) {
        this.safeLevel = safeLevel;
    }

    public Object getSafePerson() {
        return safePerson;
    }

    public void setSafePerson(Object safePerson) {
        this.safePerson = safePerson;
    }

    public Object getSafePhone() {
        return safePhone;
    }

    public void setSafePhone(Object safePhone) {
        this.safePhone = safePhone;
    }

    public Object getShareFree() {
        return shareFree;
    }

    public void setShareFree(Object shareFree) {
        this.shareFree = shareFree;
    }

    /**
     * Comparing this to an expected value needs equals on a matching type, since an Integer 1 and
     * a String "1" are not equal.
     */
    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }
}
