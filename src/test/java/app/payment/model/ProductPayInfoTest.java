package app.payment.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ProductPayInfoTest {
    @Test
    public void toJsonKeepsOnlyFieldsSet() {
        ProductPayInfo info = new ProductPayInfo();
        info.payCode = "p1";
        info.price = "600";
        assertEquals("{\"payCode\":\"p1\",\"price\":\"600\"}", info.toJsonString());
    }
}
