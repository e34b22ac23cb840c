/*
 * Holds two traffic values as unparsed strings for HomeInfo, with plain accessors.
 */
package com.gardetia.hoperun.intelligenceportal.model.newcity;

public class TransInfo {
    private String trafficRate;
    private String trafficIndex;

    public String getTrafficRate() {
        return trafficRate;
    }

    public void setTrafficRate(String trafficRate) {
        this.trafficRate = trafficRate;
    }

    public String getTrafficIndex() {
        return trafficIndex;
    }

    public void setTrafficIndex(String trafficIndex) {
        this.trafficIndex = trafficIndex;
    }
}
