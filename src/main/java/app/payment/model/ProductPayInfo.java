/*
 * Product billing details kept as strings, including price and display price, that serialize to a
 * JSON object for passing onward.
 */
package app.payment.model;

import com.eclipsesource.json.JsonObject;

public class ProductPayInfo {

    /**商品计费代码*/
    public String payCode;
    /**商品价格*/
    public String price;
    /**商品名称*/
    public String proName;
    /**商品货币*/
    public String currencyCode;
    /**商品显示价格*/
    public String displayPrice;

    /**
     * Writes only the non-null fields, so an instance with nothing set yields an empty object, {}.
     */
    public JsonObject toJson(){
        JsonObject object = new JsonObject();
        if (payCode != null) object.set("payCode", payCode);
        if (price != null) object.set("price", price);
        if (proName != null) object.set("proName", proName);
        if (currencyCode != null) object.set("currencyCode", currencyCode);
        if (displayPrice != null) object.set("displayPrice", displayPrice);
        return object;
    }

    /**
     * Compact JSON text of the same object that toJson builds.
     */
    public String toJsonString(){
        return toJson().toString();
    }

}
