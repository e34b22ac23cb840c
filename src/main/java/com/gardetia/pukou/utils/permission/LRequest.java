/*
 * Permission request type for pre-6.0 devices; it keeps the Source it was constructed with.
 */
package com.gardetia.pukou.utils.permission;

import com.gardetia.pukou.utils.permission.source.Source;

/**
 * Android 6.0 以前的权限申请：权限在安装时已授予
 */
class LRequest implements Request {

    private final Source source;

    LRequest(Source source) {
        this.source = source;
    }
}
