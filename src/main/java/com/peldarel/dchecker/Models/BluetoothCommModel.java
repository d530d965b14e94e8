/*
 * Keeps a single Bluetooth RFCOMM link in static fields, so every instance shares one socket and
 * one pair of streams. setContext, setActivity and setDevice must be called before connecting,
 * since connect reads all three. SendBytes connects on demand, logs and writes the request, waits
 * up to about a second for a reply and offers the reply bytes to the shared _recvDataQue, where
 * CommModelBase.ReceiveBytes picks them up. An IOException during a send closes everything, so the
 * next send reconnects.
 */
package com.peldarel.dchecker.Models;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.peldarel.dchecker.util.Constant;
import com.peldarel.dchecker.util.DCheckerApp;
import com.peldarel.dchecker.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothCommModel extends CommModelBase {

    /**
     * Milliseconds slept per reply poll; SendBytes sleeps at most four times, so it waits about
     * 1000 ms at most.
     */
    private static final int DEFAULT_WAIT_FOR_FEEDBACK_TIME = 250;
    /**
     * Set only after socket.connect returns, so isConnected stays false while connecting and after
     * a failed attempt.
     */
    private static boolean blnConnect;
    private static BluetoothDevice device;
    private static BluetoothSocket socket;
    private static Context context;
    private static Activity activity;
    private static OutputStream outStream;
    private static InputStream inStream;

    public static void connect() throws IOException {
        streamClose();
        blnConnect = false;
        UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

        ((DCheckerApp) context).checkBlueToothPermission(activity);

        // The socket field is set before connecting; if socket.connect throws, it stays non-null
        // with blnConnect false and the IOException goes to the caller.
        socket = device.createRfcommSocketToServiceRecord(MY_UUID);
        System.out.println("BT接続開始...");
        socket.connect();
        System.out.println("BT接続成功...");
        blnConnect = true;
    }

    /**
     * 蓝牙连接关闭
     */
    public synchronized static void connectClose() {
        // Closes only the socket; outStream, inStream and blnConnect keep their values, and
        // isConnected reports false because socket is null.
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
    }

    public static BluetoothDevice getDevice() {
        return device;
    }

    public static boolean isConnected() {
        synchronized (BluetoothCommModel.class) {
            if (null != socket && blnConnect) {
                return true;
            }
            return false;
        }
    }

    public static void setActivity(Activity activity) {
        BluetoothCommModel.activity = activity;
    }

    public static void setContext(Context context) {
        BluetoothCommModel.context = context;
    }

    public static void setDevice(BluetoothDevice device) {
        BluetoothCommModel.device = device;
    }

    /**
     * Closes output, input and socket in that order, nulling each field; one try covers all three,
     * so an IOException from any close skips the later steps and is ignored.
     */
    public synchronized static void streamClose() {
        try {
            if (outStream != null) {
                outStream.close();
                outStream = null;
            }
            if (inStream != null) {
                inStream.close();
                inStream = null;
            }
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (IOException e) {

        }
    }

    /**
     * Writes the whole buffer and returns size on success; returns 0 when the send throws an
     * IOException or no socket is open after connecting.
     */
    @Override
    public int SendBytes(byte[] buffer, int size, boolean blnClear) {
        try {
            if (socket == null) {
                connect();
                if (socket != null) {
                    outStream = socket.getOutputStream();
                    inStream = socket.getInputStream();
                }
            }
            if (socket == null)
                return 0;
            if (outStream == null)
                outStream = socket.getOutputStream();
            if (inStream == null)
                inStream = socket.getInputStream();
            // Logs each byte as a signed decimal joined by commas, e.g. {36, -1} becomes "36,-1",
            // with a timestamp and the S marker in the day's detecting_ file.
            String strContent = "";
            for (int i = 0; i < buffer.length; i++) {
                if (i == 0)
                    strContent = strContent + buffer[i];
                else
                    strContent = strContent + "," + buffer[i];
            }
            strContent = Utils.getCurrentTime("yyyy-MM-dd HH:mm:ss.SSSZ") + " BT  S  " + strContent + "\n";
            FileIO.saveTxtFile(Constant.SDCARD_COMMMODULE_DATA, "detecting_" + Utils.getCurrentTime("yyyyMMdd") + ".txt", strContent, true);
            outStream.write(buffer);
            outStream.flush();

            int CHECK_MAX_COUNT = 4;
            try {
                int iCount = 0;
                // Checks available before each 250 ms sleep and gives up after four sleeps; an
                // interrupt ends the wait early.
                while (inStream.available() == 0) {
                    if (iCount >= CHECK_MAX_COUNT)
                        break;
                    iCount++;
                    Thread.sleep(DEFAULT_WAIT_FOR_FEEDBACK_TIME);
                }
            } catch (InterruptedException ie) {

            }
            // Takes only what one read returns, at most 1024 bytes; later bytes stay in the
            // stream. They are queued in order, then logged with the R marker.
            if (inStream.available() != 0) {
                byte[] bytes = new byte[1024];
                int count = inStream.read(bytes);
                byte[] temp = new byte[count];
                System.arraycopy(bytes, 0, temp, 0, count);
                for (int i = 0; i < count; i++) {
                    byte b = temp[i];
                    _recvDataQue.offer(b);
                }
                strContent = "";
                for (int i = 0; i < count; i++) {
                    if (i == 0)
                        strContent = strContent + temp[i];
                    else
                        strContent = strContent + "," + temp[i];
                }
                strContent = Utils.getCurrentTime("yyyy-MM-dd HH:mm:ss.SSSZ") + " BT  R  " + strContent + "\n";
                FileIO.saveTxtFile(Constant.SDCARD_COMMMODULE_DATA, "detecting_" + Utils.getCurrentTime("yyyyMMdd") + ".txt", strContent, true);
            }
            return size;
        } catch (IOException e) {
            String strContent = Utils.getCurrentTime("yyyy-MM-dd HH:mm:ss.SSSZ") + " BT     " + e.getMessage() + "\n";
            FileIO.saveTxtFile(Constant.SDCARD_COMMMODULE_DATA, "detecting_" + Utils.getCurrentTime("yyyyMMdd") + ".txt", strContent, true);
            streamClose();
            return 0;
        }
    }
}
