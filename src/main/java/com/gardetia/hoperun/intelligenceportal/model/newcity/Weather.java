/*
 * Weather values, all held as strings with no parsing or checks. The day and night temperatures,
 * the time fields and the air-quality fields are stored exactly as they are set, so formatting or
 * conversion is left to the code that displays them.
 */
package com.gardetia.hoperun.intelligenceportal.model.newcity;

public class Weather {

    private String sunTime;
    private String wind;
    private String nightTemper;
    private String dayTemper;
    private String code;
    private String city;
    private String forecastTime;
    private String wdate;
    /**
     * aqi and aqiStr are independent fields; setting one does not update the other.
     */
    private String aqi;
    private String aqiStr;

    public String getForecastTime() {
        return forecastTime;
    }

    public void setForecastTime(String forecastTime) {
        this.forecastTime = forecastTime;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDayTemper() {
        return dayTemper;
    }

    public void setDayTemper(String dayTemper) {
        this.dayTemper = dayTemper;
    }

    public String getNightTemper() {
        return nightTemper;
    }

    public void setNightTemper(String nightTemper) {
        this.nightTemper = nightTemper;
    }

    public String getWind() {
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public String getSunTime() {
        return sunTime;
    }

    public void setSunTime(String sunTime) {
        this.sunTime = sunTime;
    }

    public String getWdate() {
        return wdate;
    }

    public void setWdate(String wdate) {
        this.wdate = wdate;
    }

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getAqiStr() {
        return aqiStr;
    }

    public void setAqiStr(String aqiStr) {
        this.aqiStr = aqiStr;
    }

}
