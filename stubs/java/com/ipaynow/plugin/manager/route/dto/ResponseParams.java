// Stand-in for the iPaynow payment client (not available here): answers unpaid/cancelled unless a test sets another answer.
package com.ipaynow.plugin.manager.route.dto;

public class ResponseParams {
    public String respCode, errorCode, respMsg;
}
