/*
 * A single instance created when the class loads holds the session's token list;
 * clearTokenItemList empties it.
 */
package com.gardetia.pukou.network;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前会话的 token 集合
 */
public class TokenManger {

    private static TokenManger tokenManger = new TokenManger();

    /**
     * The only shown operation clears the list.
     */
    private List<String> tokenItemList = new ArrayList<String>();

    public static TokenManger getInstance() {
        return tokenManger;
    }

    /** 清除token集合 */
    public void clearTokenItemList() {
        tokenItemList.clear();
    }
}
