package com.gardetia.hoperun.intelligenceportal.model;

import java.io.Serializable;

/**
 * 可缓存的接口数据实体的基类（可序列化后存入缓存）
 */
public class CacheableEntity implements Serializable {
}
