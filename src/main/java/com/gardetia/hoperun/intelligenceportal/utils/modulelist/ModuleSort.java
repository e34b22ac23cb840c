/*
 * Builds lists of CityMainName items for city screens from the shared IpApplication.moduleList,
 * through a lazily created singleton. Entries of type "1" are matched by key against the base
 * items from getModuleList, and the matched base objects are changed in place. Entries of type "2"
 * become new items with a default drawable, URL and picture. getCityModuleNewList splits matched
 * items into two lists by key, getCityModuleList merges both types for MODULE_CITY, and
 * getWebModuleList collects type "2" entries of a given class.
 */
package com.gardetia.hoperun.intelligenceportal.utils.modulelist;

import android.content.Context;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.model.city.CityMainName;
import com.gardetia.hoperun.intelligenceportal.model.city.module.CityModuleEntity;
import com.gardetia.pukou.R;

import java.util.ArrayList;
import java.util.List;

public class ModuleSort {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static ModuleSort moduleSort;

    public static ModuleSort getInstance() {
        if (moduleSort == null) {
            moduleSort = new ModuleSort();
        }
        return moduleSort;
    }

    /**
     * Returns a new empty list when the context and its resources are non-null, otherwise null.
     * The callers below then return null as well.
     */
    public List<CityMainName> getModuleList(Context context) {
        if (context != null && context.getResources() != null) {
            return new ArrayList<>();
        } else {
            return null;
        }
    }

    /**
     * Returns two lists: index 0 holds matched items whose key is in the fixed set below, and
     * index 1 holds the rest. For each MODULE_CITY entry of type "1", the scan stops at the first
     * base item with the same key, so each entry adds at most one item. A non-empty VALUE renames
     * that item first.
     */
    public List<List<CityMainName>> getCityModuleNewList(Context mContext) {
        List<List<CityMainName>> list = new ArrayList<List<CityMainName>>();
        List<CityMainName> cList = new ArrayList<>();
        List<CityMainName> topList = new ArrayList<>();
        List<CityMainName> mList = getModuleList(mContext);
        if (null == mList) {
            return null;
        } else {
            for (int i = 0; i < IpApplication.moduleList.size(); i++) {
                if (ModuleCons.MODULE_CITY.equals(IpApplication.moduleList.get(i).getCLASSID())) {
                    for (int j = 0; j < mList.size(); j++) {
                        // This test does not depend on j, so an entry of any other type scans
                        // mList without adding anything.
                        if (("1").equals(IpApplication.moduleList.get(i).getMOUDLETYPE())) {
                            if (IpApplication.moduleList.get(i).getKEY().equals(mList.get(j).getKey())) {
                                CityMainName cityMainName = mList.get(j);
                                if (null != IpApplication.moduleList.get(i).getVALUE() && !"".equals(IpApplication.moduleList.get(i).getVALUE())) {
                                    cityMainName.setName(IpApplication.moduleList.get(i).getVALUE());
                                }
                                // Keys in this set go to topList. The break after either add ends
                                // the scan of mList for this entry.
                                if (IpApplication.moduleList.get(i).getKEY().equals("yogqagw") || IpApplication.moduleList.get(i).getKEY().equals("yogqasx")
                                        || IpApplication.moduleList.get(i).getKEY().equals("yogjsrc") || IpApplication.moduleList.get(i).getKEY().equals("yogjpb")
                                        || IpApplication.moduleList.get(i).getKEY().equals("yoggtjz") || IpApplication.moduleList.get(i).getKEY().equals("yogcgjk")
                                        || IpApplication.moduleList.get(i).getKEY().equals("yogmocxx") || IpApplication.moduleList.get(i).getKEY().equals("yogcgdh")) {
                                    topList.add(cityMainName);
                                    break;
                                } else {
                                    cList.add(cityMainName);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // Callers get topList at index 0 and cList at index 1.
            list.add(topList);
            list.add(cList);
            return list;
        }
    }

    /**
     * Returns one list in moduleList order, using MODULE_CITY entries only. A type "1" entry
     * reuses the first base item with an equal key; a non-empty VALUE renames it, and it takes the
     * entry's picture URL and city class id. A type "2" entry becomes a new item with the default
     * web drawable. Returns null when getModuleList does.
     */
    public List<CityMainName> getCityModuleList(Context mContext) {
        List<CityMainName> cList = new ArrayList<>();
        List<CityMainName> mList = getModuleList(mContext);
        if (null == mList) {
            return null;
        } else {
            for (int i = 0; i < IpApplication.moduleList.size(); i++) {
                if (ModuleCons.MODULE_CITY.equals(IpApplication.moduleList.get(i).getCLASSID())) {
                    for (int j = 0; j < mList.size(); j++) {
                        if (("1").equals(IpApplication.moduleList.get(i).getMOUDLETYPE())) {
                            if (IpApplication.moduleList.get(i).getKEY().equals(mList.get(j).getKey())) {
                                CityMainName cityMainName = mList.get(j);
                                CityModuleEntity module = IpApplication.moduleList.get(i);
                                if (null != IpApplication.moduleList.get(i)) {
                                    if (IpApplication.moduleList.get(i)!= null && IpApplication.moduleList.get(i).getVALUE() != null && !"".equals(IpApplication.moduleList.get(i).getVALUE())) {
                                        cityMainName.setName(IpApplication.moduleList.get(i).getVALUE());
                                    }
                                }
                                // The picture URL and city class id are copied even when VALUE is
                                // empty, and they overwrite what the base item held.
                                cityMainName.setMoudlePicUrl(module.getMOUDLEPIC());
                                cityMainName.setCityClassid(module.getCITYCLASSID());
                                cList.add(cityMainName);
                                break;
                            }
                        }
                    }
                }
                // This is checked separately from the type "1" block above, and an entry can fall
                // into at most one of the two branches.
                if (("2").equals(IpApplication.moduleList.get(i).getMOUDLETYPE())) {
                    if (ModuleCons.MODULE_CITY.equals(IpApplication.moduleList.get(i).getCLASSID())) {
                        CityModuleEntity cityModuleEntity = IpApplication.moduleList.get(i);
                        CityMainName cityMainName = new CityMainName(cityModuleEntity.getKEY(), R.drawable.city_webdefault, cityModuleEntity.getVALUE());
                        cityMainName.setMoudleUrl(cityModuleEntity.getMOUDLEURL());
                        cityMainName.setMoudlePicUrl(cityModuleEntity.getMOUDLEPIC());
                        cityMainName.setMoudleType(cityModuleEntity.getMOUDLETYPE());
                        cityMainName.setCityClassid(cityModuleEntity.getCITYCLASSID());
                        cList.add(cityMainName);
                    }
                }
            }
            return cList;
        }
    }

    /**
     * Collects every type "2" entry whose CLASSID equals type, as new items carrying the default
     * web drawable, URL, picture and type; unlike in getCityModuleList, the city class id is not
     * copied. type must be non-null because equals is called on it.
     */
    public List<CityMainName> getWebModuleList(Context mContext, String type) {
        List<CityMainName> webList = new ArrayList<>();
        for (int i = 0; i < IpApplication.moduleList.size(); i++) {
            CityModuleEntity module = IpApplication.moduleList.get(i);
            if ("2".equals(module.getMOUDLETYPE())) {
                if (type.equals(module.getCLASSID())) {
                    CityModuleEntity cityModuleEntity = IpApplication.moduleList.get(i);
                    CityMainName cityMainName = new CityMainName(cityModuleEntity.getKEY(), R.drawable.city_webdefault, cityModuleEntity.getVALUE());
                    cityMainName.setMoudleUrl(cityModuleEntity.getMOUDLEURL());
                    cityMainName.setMoudlePicUrl(cityModuleEntity.getMOUDLEPIC());
                    cityMainName.setMoudleType(cityModuleEntity.getMOUDLETYPE());
                    webList.add(cityMainName);
                }
            }
        }
        return webList;
    }
}
