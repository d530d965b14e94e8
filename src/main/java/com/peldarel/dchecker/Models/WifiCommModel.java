/*
 * Opens a TCP socket to a configured host and exchanges raw byte frames over it, logging every
 * sent and received frame to a dated text file. All state is static, so every instance shares one
 * socket and one pair of streams. setConnectIp must be called before the first SendBytes, which
 * connects on first use. connect and streamClose drop any old socket first, and SendBytes tears
 * everything down on an IOException so the next call starts over.
 */
package com.peldarel.dchecker.Models;

import com.peldarel.dchecker.util.Constant;
import com.peldarel.dchecker.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class WifiCommModel extends CommModelBase {

    /**
     * True only after a Socket constructor in connect has returned; isConnected also requires
     * socket to be non-null, so connectClose alone is enough to make it report disconnected.
     */
    private static boolean blnConnect;
    private static OutputStream outStream;
    private static InputStream inStream;
    private static Socket socket;
    private  static String connectIp;
    /**
     * Milliseconds slept per poll while waiting for a reply; SendBytes polls at most four times,
     * so it waits up to about one second.
     */
    private final static int DEFAULT_WAIT_FOR_FEEDBACK_TIME = 250;

    /**
     * Always starts from a fresh socket, because streamClose discards any previous one first. A
     * non-numeric port or a failed connection is caught here, leaving blnConnect false and socket
     * null.
     */
    public static void connect() {
        streamClose();

        blnConnect = false;
        try {
            // The adapter's address is the connect setting, "host" or "host:port" (port 50000 by
            // default); with none set, nothing is reached.
            String[] address = connectIp.split(":");
            socket = new Socket(address[0], address.length > 1 ? Integer.parseInt(address[1]) : 50000);
            blnConnect = true;
            System.out.println("Wi-Fi连接服务器成功");
        } catch (Exception e) {
            System.out.println("Wi-Fi连接服务器失败"+e);
            e.printStackTrace();
        }
    }

    /**
     * Closes only the socket; the cached streams and blnConnect are left as they are. SendBytes
     * reconnects on its next call because socket is null, and that path closes the old streams
     * through connect.
     */
    public synchronized static void connectClose() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
    }

    public static boolean isConnected() {
        synchronized (WifiCommModel.class) {
            if (socket == null || !blnConnect) {
                return false;
            }
        }
        return true;
    }


    public static String getConnectIp(){
        return  connectIp;
    }
    public static void setConnectIp(String ip){
        connectIp = ip;
    }
    /**
     * Closes the output stream, then the input stream, then the socket, nulling each so SendBytes
     * fetches fresh ones; an IOException from any close is ignored.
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
     * Connects on first use. Returns 0 when no socket could be opened or an IOException ended the
     * exchange; that path closes everything so the next call reconnects. Otherwise returns size.
     */
    @Override
    public int SendBytes(byte[] buffer ,int size,boolean replay) {

        try {
            if(null==socket){
                connect();
                if(null!=socket) {
                    outStream = socket.getOutputStream();
                    inStream = socket.getInputStream();
                }
            }

            if (socket == null ) {
                return 0 ;
            }

            if(null==outStream){
                outStream = socket.getOutputStream();
            }
            if(null==inStream){
                inStream = socket.getInputStream();
            }
            // Builds the send log line from every byte of buffer, not only the first size bytes,
            // as signed decimal values joined by commas: bytes 0x01 and 0xFE give "1,-2".
            String strLog = "";
            for (int ii = 0; ii < buffer.length; ii++) {
                if (ii == 0) {
                    strLog = strLog + buffer[ii];
                } else {
                    strLog = strLog + "," + buffer[ii];
                }
            }
            strLog = Utils.getCurrentTime("yyyy-MM-dd HH:mm:ss.SSSZ") + " "+ "Wi-Fi" + "  S  " + strLog + "\n";
            // Appends to one file per day, named detecting_ plus the date; the receive and error
            // paths write to the same file.
            FileIO.saveTxtFile(Constant.SDCARD_COMMMODULE_DATA, "detecting_" + Utils.getCurrentTime("yyyyMMdd") + ".txt", strLog, true);

            // The whole buffer is written; size is only handed back to the caller.
            outStream.write(buffer);
            outStream.flush();

            int pollCount = 0,dataLen;
            // 等待设备应答，最多等待4次
            try {
                while (true) {
                    // Leaves the loop as soon as bytes are available or after the fourth 250 ms
                    // sleep; an interrupt ends the wait early without an error.
                    if (((dataLen = inStream.available()) == 0)&&(pollCount < 4)) {
                        pollCount += 1;
                        Thread.sleep(DEFAULT_WAIT_FOR_FEEDBACK_TIME);
                    } else {
                        break;
                    }
                }
            } catch (InterruptedException e) {
            }

            if ((dataLen = inStream.available()) != 0) {

                // Takes a single read of at most 1024 bytes; anything arriving later stays in the
                // stream for a following call.
                byte[] buf = new byte[1024];
                dataLen = inStream.read(buf);
                byte[] realData = new byte[dataLen];
                System.arraycopy(buf, 0, realData, 0, dataLen);

                // Each received byte is queued on the inherited _recvDataQue in arrival order.
                for (byte b : realData) {
                    _recvDataQue.offer(b);
                }

                strLog = "";
                for (int ii = 0; ii < realData.length; ii++) {
                    if (ii == 0) {
                        strLog = strLog + realData[ii];
                    } else {
                        strLog = strLog + "," + realData[ii];
                    }
                }
                strLog = Utils.getCurrentTime("yyyy-MM-dd HH:mm:ss.SSSZ") + " "+ "Wi-Fi" + "  R  " + strLog + "\n";
                FileIO.saveTxtFile(Constant.SDCARD_COMMMODULE_DATA, "detecting_" + Utils.getCurrentTime("yyyyMMdd") + ".txt", strLog, true);
            }
        } catch (IOException e) {
            String output = Utils.getCurrentTime("yyyy-MM-dd HH:mm:ss.SSSZ") + " "+ "Wi-Fi" + "     "+ e.getMessage()+"\n";
            FileIO.saveTxtFile( Constant.SDCARD_COMMMODULE_DATA, "detecting_" + Utils.getCurrentTime("yyyyMMdd") + ".txt",output , true );
            // Dropping the socket and streams here makes the next SendBytes call reconnect through
            // connect.
            streamClose();
            return 0;
        }
        return size;
    }
}
