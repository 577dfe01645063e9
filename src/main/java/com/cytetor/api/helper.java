/*
 * Static glue shared by the bridge classes: converting JSON to and from flat string maps, reading
 * values with defaults, and sending results to Unity. Instance holds the activity the other
 * classes use for context, launching activities and system services, so it must be set before any
 * of them run.
 */
package com.cytetor.api;

import android.widget.Toast;

import com.longyou.changwutuan.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class helper {
    public static MainActivity Instance;

    /**
     * getString turns each top-level value into a string, e.g. 5 becomes "5" and a nested object
     * its JSON text. On a parse error the stack trace is printed and the map built so far,
     * possibly empty, is returned, never null.
     */
    public static HashMap<String, String> GetMapByJson(String strJson) {
        HashMap<String, String> retMap = new HashMap<String, String>();
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            Iterator it = jsonObject.keys();
            List<String> keys = new ArrayList<String>();
            while (it.hasNext()) {
                String key = it.next().toString();
                keys.add(key);
            }
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);
                String value = jsonObject.getString(key);
                retMap.put(key, value);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retMap;
    }

    /**
     * Each reply starts with loginname "tester", and a map key of the same name replaces it
     * because entries are put afterwards. Returns null only if building the JSON throws.
     */
    public static String GetJsonByMap(Map<String, String> map) {
        try {
            JSONObject json = new JSONObject();

            json.put("loginname", "tester");
            Iterator it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry) it.next();
                json.put(pairs.getKey().toString(), pairs.getValue());
            }
            return json.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * A present value is parsed as a decimal integer, e.g. "1" gives 1. A present non-numeric
     * value throws NumberFormatException to the caller; the default applies only to absent keys.
     */
    public static int GetValue(Map<String, String> map, String key,
                               int defaultval) {
        if (map.containsKey(key)) {
            return Integer.parseInt(map.get(key));
        }
        return defaultval;

    }

    public static String GetValue(Map<String, String> map, String key,
                                  String defaultval) {
        if (map.containsKey(key)) {
            return map.get(key);
        }
        return defaultval;
    }

    /**
     * Replies reach Unity's MobileMessageAcceptor object through its JavaInterface method as one
     * JSON string.
     */
    public static void CallNativeFun(Map<String, String> map) {
        com.unity3d.player.UnityPlayer.UnitySendMessage("MobileMessageAcceptor", "JavaInterface",
                helper.GetJsonByMap(map));
    }

    public static void ShowTip(String tip) {
        Toast.makeText(helper.Instance, tip, Toast.LENGTH_SHORT).show();
    }

}
