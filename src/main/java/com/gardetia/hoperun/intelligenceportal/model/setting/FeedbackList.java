/*
 * Holds the list of FeedbackEntity records under userSuggestList and extends CacheableEntity; the
 * setter keeps the given list reference without copying it.
 */
package com.gardetia.hoperun.intelligenceportal.model.setting;

import com.gardetia.hoperun.intelligenceportal.model.CacheableEntity;

import java.util.List;

public class FeedbackList extends CacheableEntity {

	private List<FeedbackEntity> userSuggestList;

	public List<FeedbackEntity> getUserSuggestList() {
		return userSuggestList;
	}

	public void setUserSuggestList(List<FeedbackEntity> userSuggestList) {
		this.userSuggestList = userSuggestList;
	}

}
