/*
 * Builds the JSON body for a GDPR consent request and the cookie strings that identify the device
 * and user. The two static helpers share no state, and callers can use either one in any order.
 */
package com.et.mini.util;

import android.content.Context;

import com.et.mini.ETMiniApplication;
import com.et.mini.json.JSONArray;
import com.et.mini.json.JSONException;
import com.et.mini.json.JSONObject;
import com.ixbevan.services.Util;

import java.util.ArrayList;

public class GDPRUtils {

    //Builds the GDPR consent request
    public static JSONObject getConsentRequest(String consentsString) {

        // The same consentsString fills both the outer consent text and the single entry in the
        // "consents" array. Both are always marked agreed.
        JSONObject gdprRequestObject = new JSONObject();
        JSONObject consentObject = new JSONObject();
        JSONArray modelsArray = new JSONArray();

        try {
            consentObject.put("agree", true);
            consentObject.put("text", consentsString);
            consentObject.put("productCode", ETMiniApplication.getInstance().getAppName());

            JSONObject models = new JSONObject();
            models.put("agree", true);
            models.put("text", consentsString);
            models.put("description", "string");
            
            modelsArray.put(models);
           
            consentObject.put("consents", modelsArray);
            gdprRequestObject.put("consent", consentObject);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return gdprRequestObject;
    }

    /**
     * Returns exactly two "name=value" strings, device id first and then the uuid stored in
     * preferences, e.g. "deviceid=abc" and "uuid=xyz".
     */
    public static ArrayList<String> getGdprCookieDetails(Context context) {
        String uuid = Util.getStringPrefrences(context, "uuid");
        String deviceId = Util.getDeviceId(context);
        ArrayList<String> cookies = new ArrayList<>();
        cookies.add("deviceid=" + deviceId);
        cookies.add("uuid=" + uuid);
        return cookies;
    }

}
