/*
 * Carries the list of MsgEntity messages under userMessageList and extends CacheableEntity; the
 * setter keeps the given list reference without copying it.
 */
package com.gardetia.hoperun.intelligenceportal.model.setting;

import com.gardetia.hoperun.intelligenceportal.model.CacheableEntity;

import java.util.List;

public class MsgList extends CacheableEntity {

	private List<MsgEntity> userMessageList;

	public List<MsgEntity> getUserMessageList() {
		return userMessageList;
	}

	public void setUserMessageList(List<MsgEntity> userMessageList) {
		this.userMessageList = userMessageList;
	}

}
