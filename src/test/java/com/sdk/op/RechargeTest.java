/*
 * Tests the in-app purchase path. A Recharge command starts a purchase screen with request code
 * 10001; the test answers it with store-like extras, then checks the reply, the AppsFlyer event
 * log and the purchase record kept in pay.txt.
 */
package com.sdk.op;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.longyou.changwutuan.PluginTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;

public class RechargeTest extends PluginTestBase {
    static final String RECHARGE = "{\"type\":\"Recharge\",\"itempid\":\"gem1\",\"itemrmb\":\"6\","
            + "\"itemmcash\":\"60\",\"userid\":\"u1\",\"cpid\":\"cp1\"}";

    IntentForResult recharge() {
        run(RECHARGE);
        IntentForResult request = started();
        // Checking the code ensures the answer goes to the purchase handler and not to some other
        // result handler.
        assertEquals(10001, request.requestCode);
        return request;
    }

    /** What the store would hand back for a paid purchase; only a test delivers it. */
    static Intent paid(String orderId) {
        // The signature holds '+', '/' and '=' so its URL-encoding shows in the reply; the orderId
        // is appended so separate orders produce different data.
        return new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"gem1\",\"orderId\":\"" + orderId + "\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "sig+/=" + orderId);
    }

    JSONArray payRecord() throws Exception {
        File file = new File(activity.getExternalFilesDir(""), "pay.txt");
        // pay.txt sits in the external files root and holds a single JSON array of purchase
        // records.
        return new JSONArray(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void billingIsSetUpAtStartWithoutAlert() {
        assertTrue(logs("Google Billing").contains("Query inventory was successful."));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rechargeCanceledOrWithoutDataAnswersUnpaid() throws Exception {
        answer(recharge(), Activity.RESULT_CANCELED, null);
        assertEquals("1", reply().getString("res"));
        answer(recharge(), Activity.RESULT_OK, new Intent());
        assertEquals("1", reply().getString("res"));
        // Two answers gave two replies, so each unpaid result is answered exactly once.
        assertEquals(2, replies().size());
    }

    @Test
    public void paidRechargeAnswersAndRecordsOneArray() throws Exception {
        answer(recharge(), Activity.RESULT_OK, paid("o1"));
        JSONObject reply = reply();
        assertEquals("0", reply.getString("res"));
        assertEquals("ensdk", reply.getString("platform"));
        assertEquals(paid("o1").getStringExtra("INAPP_PURCHASE_DATA"), reply.getString("purchaseData"));
        // URL-encoding turns "sig+/=o1" into "sig%2B%2F%3Do1".
        assertEquals(URLEncoder.encode("sig+/=o1", "UTF-8"), reply.getString("dataSignature"));
        assertEquals("sendtoserver", reply.getString("sendtoserver"));
        assertTrue(lastLog("AppsFlyerLib").startsWith("trackEvent af_purchase"));
        assertEquals(1, payRecord().length());
        assertEquals("cp1", payRecord().getJSONObject(0).getString("cpid"));

        answer(recharge(), Activity.RESULT_OK, paid("o1"));
        // Answering the same order "o1" again adds no record, while the new order "o2" adds a
        // second one.
        assertEquals(1, payRecord().length());
        answer(recharge(), Activity.RESULT_OK, paid("o2"));
        assertEquals(2, payRecord().length());
    }

    @Test
    public void myCardItemStartsNothing() {
        // Prefixing the item id with "MyCard_" keeps the purchase screen from being started.
        run(RECHARGE.replace("gem1", "MyCard_gem1"));
        assertNull(started());
    }

    @Test
    public void quitAppDisposesBilling() throws Exception {
        IntentForResult request = recharge();
        run("{\"type\":\"QuitApp\"}");
        assertEquals("dispose", lastLog("IabHelper"));
        answer(request, Activity.RESULT_OK, paid("o3"));
        // After QuitApp has disposed of billing, a late answer to the earlier request gives no
        // reply.
        assertNull(reply());
    }
}
