package com.gardetia.pukou.utils.permission;

/**
 * 一次权限申请（AndPermission.with 按系统版本给出 LRequest 或 MRequest）
 */
public interface Request {
}
