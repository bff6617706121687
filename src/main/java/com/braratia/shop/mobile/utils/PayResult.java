/*
 * Pulls the resultStatus value out of a semicolon-separated Alipay result text and ignores every
 * other part.
 */
package com.braratia.shop.mobile.utils;

import android.text.TextUtils;

/**
 * The Alipay result text: resultStatus={..};memo={..};result={..}
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        // Null or empty text leaves the status null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                // Takes the text between the first '{' and the last '}', so resultStatus={abc}
                // gives abc.
                resultStatus = part.substring(part.indexOf("{") + 1, part.lastIndexOf("}"));
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
