/*
 * Builds JSON command strings for three photo actions (PickPhoto, CutPhoto, TakePhoto), each in
 * two variants that differ only in the requested output size. Every method fills a fresh string
 * map with the same keys and hands it to helper.GetJsonByMap. No state is shared between calls.
 * The output file name is the current time in milliseconds plus ".jpg", so two commands built
 * within the same millisecond carry the same name.
 */
package com.cytetor.api;

import java.util.HashMap;
import java.util.Map;

public class photoop {
    /**
     * Width and height are "0" here, and unlike the other five builders the aspect is 1:1.
     */
    public static String getPickPhotoRandomSizeCmd(){
        Map<String, String> cmd = new HashMap<String,String>();
        cmd.put("type", "PickPhoto");
        cmd.put("cut", "1");
        cmd.put("aspectX", "1");
        cmd.put("aspectY", "1");
        cmd.put("width", "0");
        cmd.put("height", "0");
        cmd.put("filefloder", "/sdcard/Pictures/");
        // A millisecond timestamp gives names such as "1700000000000.jpg".
        cmd.put("filename", String.valueOf(System.currentTimeMillis()) + ".jpg");
        return helper.GetJsonByMap(cmd);
    }
    /**
     * Requests a fixed 100 by 50 output, which matches the 2:1 aspect set on the lines above.
     */
    public static String getPickPhotoInitSizeCmd(){
        Map<String, String> cmd = new HashMap<String,String>();
        cmd.put("type", "PickPhoto");
        cmd.put("cut", "1");
        cmd.put("aspectX", "2");
        cmd.put("aspectY", "1");
        cmd.put("width", "100");
        cmd.put("height", "50");
        cmd.put("filefloder", "/sdcard/Pictures/");
        cmd.put("filename", String.valueOf(System.currentTimeMillis()) + ".jpg");
        return helper.GetJsonByMap(cmd);
    }

    /**
     * Same keys as the pick builders plus srcfilepath, a fixed source image path that callers
     * cannot change through this method.
     */
    public static String getCutPhotoRandomSizeCmd(){
        Map<String, String> cmd = new HashMap<String,String>();
        cmd.put("type", "CutPhoto");
        cmd.put("cut", "1");
        cmd.put("aspectX", "2");
        cmd.put("aspectY", "1");
        cmd.put("width", "0");
        cmd.put("height", "0");
        cmd.put("srcfilepath", "/sdcard/Pictures/Screenshots/Screenshot_2015-12-24-00-36-01.png");
        cmd.put("filefloder", "/sdcard/Pictures/");
        cmd.put("filename", String.valueOf(System.currentTimeMillis()) + ".jpg");
        return helper.GetJsonByMap(cmd);
    }
    /**
     * Differs from getCutPhotoRandomSizeCmd only in width "100" and height "50".
     */
    public static String getCutPhotoInitSizeCmd(){
        Map<String, String> cmd = new HashMap<String,String>();
        cmd.put("type", "CutPhoto");
        cmd.put("cut", "1");
        cmd.put("aspectX", "2");
        cmd.put("aspectY", "1");
        cmd.put("width", "100");
        cmd.put("height", "50");
        cmd.put("srcfilepath", "/sdcard/Pictures/Screenshots/Screenshot_2015-12-24-00-36-01.png");
        cmd.put("filefloder", "/sdcard/Pictures/");
        cmd.put("filename", String.valueOf(System.currentTimeMillis()) + ".jpg");
        return helper.GetJsonByMap(cmd);
    }

    /**
     * Carries no srcfilepath, like the pick builders, and keeps the 2:1 aspect with zero width and
     * height.
     */
    public static String getTakePhotoRandomSizeCmd(){
        Map<String, String> cmd = new HashMap<String,String>();
        cmd.put("type", "TakePhoto");
        cmd.put("cut", "1");
        cmd.put("aspectX", "2");
        cmd.put("aspectY", "1");
        cmd.put("width", "0");
        cmd.put("height", "0");
        cmd.put("filefloder", "/sdcard/Pictures/");
        cmd.put("filename", String.valueOf(System.currentTimeMillis()) + ".jpg");
        return helper.GetJsonByMap(cmd);
    }
    /**
     * Differs from getTakePhotoRandomSizeCmd only in the fixed 100 by 50 size.
     */
    public static String getTakePhotoInitSizeCmd(){
        Map<String, String> cmd = new HashMap<String,String>();
        cmd.put("type", "TakePhoto");
        cmd.put("cut", "1");
        cmd.put("aspectX", "2");
        cmd.put("aspectY", "1");
        cmd.put("width", "100");
        cmd.put("height", "50");
        cmd.put("filefloder", "/sdcard/Pictures/");
        cmd.put("filename", String.valueOf(System.currentTimeMillis()) + ".jpg");
        return helper.GetJsonByMap(cmd);
    }
}
