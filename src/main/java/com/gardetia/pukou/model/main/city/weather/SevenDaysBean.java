/*
 * Stores a flat set of weather-related values as mutable String properties: weather text, icon
 * values, wind values, minimum and maximum temperature, area ID, year, month and day, weekday and
 * several date and time strings. It has no constructor logic, validation or conversion. Other code
 * fills it through the setters and reads it back through the getters. Because every value stays a
 * String, all parsing and formatting is left to its callers.
 */
package com.gardetia.pukou.model.main.city.weather;

/**
 * Every property is a String with a getter and setter pair, and nothing is computed, so a null or
 * empty value set here comes back unchanged from its getter.
 */
public class SevenDaysBean {
    private String WindB;
    private String Wind;
    private String WindA;
    private String WeatherNICON;
    /**
     * Minimum and maximum temperature are held as text, so any caller that compares them or does
     * arithmetic must parse them first, and nothing here keeps TempMin at or below TempMax.
     */
    private String TempMin;
    private String AreaID;
    private String weekday;
    private String TempMax;
    /**
     * Dates and times in this bean are plain strings, never parsed or checked for format here.
     */
    private String LastDateTime;
    private String startdate;
    private String Weather;
    private String vc_times;
    private String Month;
    private String enddate;
    private String Year;
    private String startforetime;
    private String Day;
    private String WeatherICON;

    /**
     * monthday is the only property whose field is declared below its accessors; Java allows this,
     * and it behaves like every other property.
     */
    public String getMonthday() {
        return monthday;
    }

    public void setMonthday(String monthday) {
        this.monthday = monthday;
    }

    private String monthday;



    public String getWindB() {
        return WindB;
    }

    public void setWindB(String windB) {
        WindB = windB;
    }

    public String getWind() {
        return Wind;
    }

    public void setWind(String wind) {
        Wind = wind;
    }

    public String getWindA() {
        return WindA;
    }

    public void setWindA(String windA) {
        WindA = windA;
    }


    public String getWeatherNICON() {
        return WeatherNICON;
    }

    public void setWeatherNICON(String weatherNICON) {
        WeatherNICON = weatherNICON;
    }




    public String getTempMin() {
        return TempMin;
    }

    public void setTempMin(String tempMin) {
        TempMin = tempMin;
    }





    public String getAreaID() {
        return AreaID;
    }

    public void setAreaID(String areaID) {
        AreaID = areaID;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public String getTempMax() {
        return TempMax;
    }

    public void setTempMax(String tempMax) {
        TempMax = tempMax;
    }

    public String getLastDateTime() {
        return LastDateTime;
    }

    public void setLastDateTime(String lastDateTime) {
        LastDateTime = lastDateTime;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getWeather() {
        return Weather;
    }

    public void setWeather(String weather) {
        Weather = weather;
    }




    public String getVc_times() {
        return vc_times;
    }

    public void setVc_times(String vc_times) {
        this.vc_times = vc_times;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    public String getStartforetime() {
        return startforetime;
    }

    public void setStartforetime(String startforetime) {
        this.startforetime = startforetime;
    }

    public String getDay() {
        return Day;
    }

    public void setDay(String day) {
        Day = day;
    }

    public String getWeatherICON() {
        return WeatherICON;
    }

    public void setWeatherICON(String weatherICON) {
        WeatherICON = weatherICON;
    }
}
