package com.peldarel.dchecker.util;

public class StringSelectorUtil {
    /**
     * 转换通信方式
     * @param type1 1：蓝牙；2：无线体验
     * @return 显示文字
     */
    public static String getCommunicateTypeStr(String type1) {
        // Null or any unknown value falls back to Bluetooth.
        if ("1".equals(type1)) {
            return "Bluetooth";
        } else if ("2".equals(type1)) {
            return "Wi-Fi";
        }
        return "Bluetooth";
    }

    /**
     * 显示文字转换
     * @param type2 显示文字
     * @return 1：蓝牙；2：无线体验
     */
    public static String getCommunicateTypeValue(String type2) {
        // Null or any unknown label falls back to "1".
        if ("Bluetooth".equals(type2)) {
           return "1";
        } else if ("Wi-Fi".equals(type2)) {
            return "2";
        }
        return "1";
    }
}
