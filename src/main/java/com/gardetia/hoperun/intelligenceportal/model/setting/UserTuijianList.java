/*
 * Pairs a list of UserTuijianEntity items with a codeCount value and extends CacheableEntity.
 */
package com.gardetia.hoperun.intelligenceportal.model.setting;

import com.gardetia.hoperun.intelligenceportal.model.CacheableEntity;

import java.util.List;

public class UserTuijianList extends CacheableEntity {

    private List<UserTuijianEntity> userTuijianList;
	/**
	 * Held as a String rather than a number, so callers must parse it before doing any arithmetic
	 * with it.
	 */
	private String codeCount;

    public List<UserTuijianEntity> getUserTuijianList() {
        return userTuijianList;
    }

    public void setUserTuijianList(List<UserTuijianEntity> userTuijianList) {
        this.userTuijianList = userTuijianList;
    }


	public String getCodeCount() {
		return codeCount;
	}

	public void setCodeCount(String codeCount) {
		this.codeCount = codeCount;
	}
}
