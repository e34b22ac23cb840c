/*
 * Wraps a list of BikeStationEntity and fills each station's counts from a second list matched by
 * id.
 */
package com.gardetia.hoperun.intelligenceportal.model.city.bike;

import java.util.List;

public class BikeStationList {

    private List<BikeStationEntity> bicycleEntities;

    public List<BikeStationEntity> getBicycleEntities() {
        return bicycleEntities;
    }

    public void setBicycleEntities(List<BikeStationEntity> bicycleEntities) {
        this.bicycleEntities = bicycleEntities;
    }

    /**
     * Resets each station to "0" and "0", then copies counts from the entry of list whose id
     * matches as text. It removes that entry from list so it cannot match twice; e.g. stations
     * 1,2,3 against list [3,1] leave station 2 at zero and list empty.
     */
    public void attachCountInfo(BikeStationList list){
        // With no input list or no stations, it returns before any reset, so existing counts stay
        // as they were.
        if(list == null || bicycleEntities == null || bicycleEntities.size() == 0) return;
        List<BikeStationEntity> others = list.getBicycleEntities();
        if(others == null || others == null || others.size() == 0) return;
        for(int m = 0; m < bicycleEntities.size(); m++){
            bicycleEntities.get(m).setArailableCount("0");
            bicycleEntities.get(m).setVacanciesCount("0");
            String id = bicycleEntities.get(m).getId() + "";
            for(int n = 0; n < others.size(); n++){
                if(id.equals(others.get(n).getId() + "")){
                    bicycleEntities.get(m).setArailableCount(others.get(n).getArailableCount() + "");
                    bicycleEntities.get(m).setVacanciesCount(others.get(n).getVacanciesCount() + "");
                    others.remove(n);
                    break;
                }
            }
        }
    }

}
