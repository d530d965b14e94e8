/*
 * Shares one static byte queue between sending and receiving: BluetoothCommModel.SendBytes offers
 * reply bytes to it, and ReceiveBytes, with ReceiveString on top of it, removes them, so a receive
 * normally follows the send whose reply it wants. The transport objects are static too, and
 * SendString picks one by whether a Bluetooth device has been set. Because the queue is static,
 * dispose clears it for every user.
 */
package com.peldarel.dchecker.Models;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public abstract class CommModelBase {

    public static Queue<Byte> _recvDataQue = new LinkedList();
    protected static BluetoothCommModel _bluetoothComm = new BluetoothCommModel();
    protected static WifiCommModel _wifiComm = new WifiCommModel();
    protected boolean _objectSendRecv = false;

    /**
     * 按指定长度读取数据
     */
    public static byte[] ReceiveBytes(int readLength, Object stopChar, int waitTime, boolean isRawHEX) {
        if (_recvDataQue == null) {
            return null;
        }

        List<Byte> recvBytes = null;
        byte[] recvBytesDest = null;

        long deadline = System.currentTimeMillis() + waitTime;
        // With neither a length nor a stop byte the queue is drained: each pass removes one byte
        // if one is there within 10 ms, and the first empty 10 ms window returns null. Three
        // queued bytes take three passes plus a fourth that returns null; waitTime plays no part
        // here.
        if (readLength == 0 && stopChar == null) {
            while (true) {
                deadline = System.currentTimeMillis() + 10;
                boolean nothingPolled = true;
                while (System.currentTimeMillis() < deadline) {
                    int queued = _recvDataQue.size();
                    if (queued > 0 && nothingPolled) {
                        _recvDataQue.poll();
                        nothingPolled = false;
                    }
                    if (nothingPolled == false) {
                        break;
                    }
                }
                if (nothingPolled == true) {
                    return null;
                }
            }
        }

        // Polls every 10 ms until readLength bytes are queued or the stop byte is present,
        // returning null once waitTime ms have passed; an interrupt is printed and the wait goes
        // on. stopChar must be a Byte, as the cast unboxes it.
        while (true) {
            try {
                if (readLength != 0 && _recvDataQue.size() >= readLength
                        || stopChar != null && _recvDataQue.contains((byte) stopChar)) {
                    break;
                }
                if (System.currentTimeMillis() > deadline) {
                    return null;
                }
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        synchronized (_recvDataQue) {

            // Rechecked under the lock; with readLength 0 and a stop byte set this always holds.
            if (_recvDataQue.size() >= readLength) {
                recvBytes = new ArrayList();
                byte readByte;

                // With a stop byte set, reading continues past readLength up to and including that
                // byte. For example, readLength 3, stop 0x0D and queue "CMD\r\n" gives "CMD\r" and
                // leaves "\n". If the queue empties first, the bytes taken go back to it for a
                // later call and null is returned.
                for (int i = 0; i < readLength || stopChar != null; i++) {
                    if (_recvDataQue.isEmpty()) {
                        _recvDataQue.addAll(recvBytes);
                        return null;
                    }
                    readByte = (byte) _recvDataQue.poll();
                    recvBytes.add(readByte);
                    if (stopChar != null && readByte == (byte) stopChar) {
                        break;
                    }
                }
                if (recvBytes.size() > 0) {
                    recvBytesDest = new byte[recvBytes.size()];
                    for (int i = 0; i < recvBytes.size(); i++) {
                        recvBytesDest[i] = recvBytes.get(i);
                    }
                }
                return recvBytesDest;
            } else {
                // Too few bytes are left by now, so recvBytesDest is still null.
                return recvBytesDest;
            }
        }
    }

    /**
     * 按指定长度读取数据（字符串用）
     */
    public static final String ReceiveString(int readLength, Object stopChar, int waitTime, boolean isRawHEXDec) {
        // Null when ReceiveBytes gives null; otherwise the bytes are decoded as UTF-8.
        String s = null;
        byte[] recvBytes = ReceiveBytes(readLength, stopChar, waitTime, isRawHEXDec);
        if (recvBytes != null) {
            try {
                s = new String(recvBytes, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return s;
    }

    /**
     * Bytes 数据发送（抽象方法）
     */
    public abstract int SendBytes(byte[] outBuffer, int size, boolean sendObject);

    /**
     * String 数据发送
     */
    public static int SendString(String strCommand, boolean sendObject) {
        // Stays 0 if encoding fails, so the caller sees nothing sent.
        int ret = 0;
        try {
            byte[] outBuffer = strCommand.getBytes("utf-8");
            // Bluetooth is used whenever a device has been set, otherwise Wi-Fi. The byte count is
            // passed as the size.
            if (BluetoothCommModel.getDevice() != null) {
                ret = _bluetoothComm.SendBytes(outBuffer, outBuffer.length, sendObject);
            } else {
                ret = _wifiComm.SendBytes(outBuffer, outBuffer.length, sendObject);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 释放资源
     */
    public final void dispose() {
        dispose(true);
    }

    /**
     * Only disposing true clears the shared queue; a RuntimeException from clear is swallowed.
     */
    public void dispose(boolean disposing) {
        if (disposing) {
            try {
                _recvDataQue.clear();
            } catch (RuntimeException ex) {
                return;
            }
        }
    }

    @Override
    public void finalize() {
        // Passes false, so finalization leaves the queue alone.
        dispose(false);
    }
}
