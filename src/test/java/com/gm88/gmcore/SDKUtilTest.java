package com.gm88.gmcore;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SDKUtilTest {

    @Test
    public void signIsMd5OfValuesSortedByKeyWithNonceAndKey() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        String sign = SDKUtil.sign(params, "KEY");
        String nonce = params.get("nonce");
        assertEquals(10, nonce.length());
        byte[] digest = MessageDigest.getInstance("MD5").digest(("1" + "2" + nonce + "KEY").getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, digest)), sign.toLowerCase());
    }

    @Test
    public void payInfoMissingAKeyKeepsTheFieldsReadBeforeIt() {
        SDKPayInfoBean bean = SDKUtil.buildSDKPayInfoBean("{\"productId\":\"p1\",\"productName\":\"Gems\"}");
        assertEquals("p1", bean.getProductId());
        assertEquals("Gems", bean.getProductName());
        assertEquals("", bean.getProductPrice());
    }
}
