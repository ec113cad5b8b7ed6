/*
 * Record of one purchase as reported to a third party: product identity and type, quantity, unit
 * price and currency, the transaction and CP order numbers, and the purchase receipt object. All
 * fields are public and are set only through the two constructors.
 */
package app.payment.model;

public class PaymentThirdReportInfo {

    /**商品id*/
    public String productId;
    /**商品名称*/
    public String productName;
    /**商品类型*/
    public String productType;

    /**购物项的数量*/
    public int quantity;
    /**商品价格*/
    public double price;

    /**货币*/
    public String currency;

    /**订单号码*/
    public String transactionId;
    /**CP订单号*/
    public String cpOrderId;

    /**订单凭证*/
    public Object purchase;

    /**
     * Full constructor that copies all nine values unchanged, with no validation.
     */
    public PaymentThirdReportInfo(String productId, String productName, String productType, int quantity, double price, String currency, String transactionId, String cpOrderId, Object purchase) {
        this.productId = productId;
        this.productName = productName;
        this.productType = productType;
        this.quantity = quantity;
        this.price = price;
        this.currency = currency;
        this.transactionId = transactionId;
        this.cpOrderId = cpOrderId;
        this.purchase = purchase;
    }

    /**
     * The purchase object is rendered through its own toString, so the exact receipt text depends
     * on its type.
     */
    @Override
    public String toString() {
        return "ULPaymentThirdReportInfo{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productType='" + productType + '\'' +
                ", quantity=" + quantity +
                ", price=" + price +
                ", currency='" + currency + '\'' +
                ", transactionId='" + transactionId + '\'' +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", purchase=" + purchase +
                '}';
    }

    /**
     * Older constructor without productType, which leaves that field null; toString then prints it
     * as 'null'.
     */
    @Deprecated
    public PaymentThirdReportInfo(String productId, String productName, int quantity, double price, String currency, String transactionId, String cpOrderId, Object purchase) {
        this.productId = productId;
        this.productName = productName;
        this.quantity = quantity;
        this.price = price;
        this.currency = currency;
        this.transactionId = transactionId;
        this.cpOrderId = cpOrderId;
        this.purchase = purchase;
    }
}
