/*
 * Copies the resultStatus, result and memo entries of an authorization call's raw result map into
 * read-only fields at construction.
 */
package com.gardetia.pukou.activities.register;

import java.util.Map;

/**
 * 支付宝授权结果：授权接口返回的 resultStatus、result、memo
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * Keys missing from the map leave their field null; a null map throws NullPointerException on
     * the first get.
     */
    public AuthResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
