/*
 * Holds an event code and description and renders them as a JSON object with the keys priKey1 and
 * desc.
 */
package com.mibelor.vphone.open;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One statistic event; toString() is the JSON that IController.sendSimpleStatistics takes.
 */
public class StatEvent {
    public final int code;
    public final String desc;

    public StatEvent(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put("priKey1", code);
            // A null desc leaves the desc key out, because JSONObject.put with a null value
            // removes the key.
            object.put("desc", desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
