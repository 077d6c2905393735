/*
 * Eager singleton holding the purchase under way, with both fields starting as ""; LQSDK.lqSDKPay
 * overwrites them before each purchase, so only the latest purchase is kept.
 */
package app.model;

/**
 * The purchase under way: the store item and the platform's order id.
 */
public class GameConfig {
    private static GameConfig instance = new GameConfig();
    private String orderId = "";
    private String itemCode = "";

    public static GameConfig getInstance() {
        return instance;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }
}
