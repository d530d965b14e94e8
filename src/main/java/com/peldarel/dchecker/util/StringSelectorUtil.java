/*
 * Converts between communication codes and labels, "1" to "Bluetooth" and "2" to "Wi-Fi". Any
 * other input, null included, falls back to Bluetooth or "1", since constants call equals.
 */
package com.peldarel.dchecker.util;

public class StringSelectorUtil {
    /**
     * 转换通信方式
     * @param type 1：蓝牙；2：无线体验
     * @return 显示文字
     */
    public static String getCommunicateTypeStr(String type) {
        if ("1".equals(type)) {
            return "Bluetooth";
        } else if ("2".equals(type)) {
            return "Wi-Fi";
        }
        return "Bluetooth";
    }

    /**
     * 显示文字转换
     * @param label 显示文字
     * @return 1：蓝牙；2：无线体验
     */
    public static String getCommunicateTypeValue(String label) {
        if ("Bluetooth".equals(label)) {
           return "1";
        } else if ("Wi-Fi".equals(label)) {
            return "2";
        }
        return "1";
    }
}
