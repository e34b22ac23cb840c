/*
 * Single-method callback that receives a list of permission strings.
 */
package com.gardetia.pukou.utils.permission;

import java.util.List;

public interface Action {

    void onAction(List<String> permissions);

}
