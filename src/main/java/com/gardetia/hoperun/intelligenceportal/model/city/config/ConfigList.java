/*
 * Holds the list of Config entries under allConfig and inherits from CacheableEntity; allConfig is
 * null until set.
 */
package com.gardetia.hoperun.intelligenceportal.model.city.config;

import com.gardetia.hoperun.intelligenceportal.model.CacheableEntity;

import java.util.List;

public class ConfigList extends CacheableEntity{

	public List<Config> allConfig;


	public List<Config> getAllConfig() {
		return allConfig;
	}

	public void setAllConfig(List<Config> allConfig) {
		this.allConfig = allConfig;
	}

}
