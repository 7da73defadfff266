package com.alipay.sdk.app;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the payment SDK's blocking pay call. The payment service is not rebuilt: every
 * order is answered unpaid.
 */
public final class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("resultStatus", "4000");
        answer.put("memo", "payment service unavailable (stand-in)");
        answer.put("result", "");
        return answer;
    }
}
