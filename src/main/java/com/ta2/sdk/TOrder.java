/*
 * Mutable order record, with every string starting as "" and every number at 0. PayHelper.sdkPay
 * reads the platform order, the product name and description, and the amount, which is an int in
 * fen divided by 100 for display.
 */
package com.ta2.sdk;

public class TOrder {
    /**
     * cpOrder and cpExt are plain strings set by the caller and read back unchanged.
     */
    private String cpOrder = "";
    private String cpExt = "";
    private String productId = "";
    private int productCount;
    /**
     * Sent to PayCenterActivity as the "orderId" extra.
     */
    private String tSdkOrder = "";
    private String timeStamp = "";
    private String notifyUrl = "";
    /**
     * The amount in fen, hundredths of a yuan: 600 becomes 6.0 yuan in PayHelper.sdkPay.
     */
    private int moneyInFen;
    private String productName = "";
    private String productDesc = "";
    private String channelOrder = "";
    private String channelProductId = "";

    public String getCpOrder() {
        return cpOrder;
    }

    public void setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
    }

    public String getCpExt() {
        return cpExt;
    }

    public void setCpExt(String cpExt) {
        this.cpExt = cpExt;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public String getTSdkOrder() {
        return tSdkOrder;
    }

    public void setTSdkOrder(String tSdkOrder) {
        this.tSdkOrder = tSdkOrder;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public int getMoneyInFen() {
        return moneyInFen;
    }

    public void setMoneyInFen(int moneyInFen) {
        this.moneyInFen = moneyInFen;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setChannelOrder(String channelOrder) {
        this.channelOrder = channelOrder;
    }

    public String getChannelProductId() {
        return channelProductId;
    }

    public void setChannelProductId(String channelProductId) {
        this.channelProductId = channelProductId;
    }
}
