// Stand-in for the channel sign-in/pay SDK: an order to pay.
package com.quicksdk.entity;

public class OrderInfo {

    private String cpOrderID;
    private String goodsID;
    private String goodsName;
    private String goodsDesc;
    private String extrasParams;
    private String callbackUrl;
    private int count;
    private double amount;
    private double price;

    public void setCpOrderID(String cpOrderID) { this.cpOrderID = cpOrderID; }
    public void setGoodsID(String goodsID) { this.goodsID = goodsID; }
    public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
    public void setGoodsDesc(String goodsDesc) { this.goodsDesc = goodsDesc; }
    public void setExtrasParams(String extrasParams) { this.extrasParams = extrasParams; }
    public void setCallbackUrl(String callbackUrl) { this.callbackUrl = callbackUrl; }
    public void setCount(int count) { this.count = count; }
    public void setAmount(double amount) { this.amount = amount; }
    public void setPrice(double price) { this.price = price; }

    /**
     * Only two getters here; the real class also lets the goods, count, amount and price be read
     * back.
     */
    public String getCpOrderID() { return cpOrderID; }
    public String getExtrasParams() { return extrasParams; }

    @Override
    public String toString() {
        return cpOrderID + " " + goodsID + " " + goodsName + " x" + count + " " + amount;
    }
}
