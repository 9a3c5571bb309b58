// Stand-in for the SwiftPass WeChat H5 payment client (not available here): answers unpaid/cancelled unless a test sets another answer.
package com.switfpass.pay.bean;

public class RequestMsg {
    private String tokenId, tradeType;
    public String getTokenId() { return tokenId; }
    public void setTokenId(String tokenId) { this.tokenId = tokenId; }
    public String getTradeType() { return tradeType; }
    public void setTradeType(String tradeType) { this.tradeType = tradeType; }
}
