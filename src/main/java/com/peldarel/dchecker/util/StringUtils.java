/*
 * String and network helpers. isEmpty treats null, "" and "null" in any case as empty, while
 * noNull replaces only null or the exact lowercase "null". copy puts the trimmed text on the
 * system clipboard. isUrlValid sends a HEAD request and returns false only when the reason phrase
 * is "Not Found" or any exception occurs.
 */
package com.peldarel.dchecker.util;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;

public class StringUtils {
  public static boolean isEmpty(String str) {
    return str == null || TextUtils.isEmpty(str) || str.equalsIgnoreCase("null") || TextUtils.isEmpty(str);
  }

  public static String noNull(String str) {
    return (str == null || str.equals("null")) ? "" : str;
  }

  public static String noNull(String str, String defVal) {
    return (str == null || str.equals("null")) ? defVal : str;
  }

  @SuppressLint("NewApi")
  public static void copy(String content, Context context) {
    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    cm.setText(content.trim());
  }

  /**
   * 检测是否可用
   */
  public static boolean isUrlValid(String strUrl) {
    boolean blnValid = true;

    try {
      URL url = new URL(strUrl);
      HttpURLConnection connection = (HttpURLConnection) url.openConnection();
      connection.setRequestMethod("HEAD");
      // Only the reason phrase decides the result, so a 500, or a 404 with a different phrase,
      // still counts as valid.
      if (connection.getResponseMessage().compareTo("Not Found") == 0) {
        blnValid = false;
        connection.disconnect();
      } else {
        connection.disconnect();
      }

    } catch (Exception e) {
      blnValid = false;
    }
    return blnValid;
  }
}
