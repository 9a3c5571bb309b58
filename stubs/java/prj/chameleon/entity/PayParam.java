// Stand-in for the host game's channel dispatcher framework (not available here).
package prj.chameleon.entity;

public class PayParam {
    public String orderId, productName;
    public int productCount, realPayMoney;
    public String getOrderId() { return orderId; }
    public String getProductName() { return productName; }
    public int getProductCount() { return productCount; }
    public int getRealPayMoney() { return realPayMoney; }
}
