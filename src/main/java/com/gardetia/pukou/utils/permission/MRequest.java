/*
 * Permission request type for 6.0 and later; it keeps the Source it was constructed with.
 */
package com.gardetia.pukou.utils.permission;

import com.gardetia.pukou.utils.permission.source.Source;

/**
 * Android 6.0 起的运行时权限申请
 */
class MRequest implements Request {

    private final Source source;

    MRequest(Source source) {
        this.source = source;
    }
}
