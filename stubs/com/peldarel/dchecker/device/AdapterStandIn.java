package com.peldarel.dchecker.device;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for the adapter device and the air-conditioner units behind it (the device is not
 * rebuilt). It answers the frames the app sends, as CommModule reads them: the "@" and "I" frames
 * ([n] 0x40 code (addr) BCC), the "M" frames (0x04 'M' code addr BCC and the 'N' detect), the "S"
 * frames (0x02 letter BCC), the "@" soft-version probe and memory reads (0x4C, 0x52), and the
 * adapter's command mode ("$$$" then "U,baud,E\r"). Replies are computed from the request: the
 * echoed code, lengths, the unit counts and addresses it is started with, a BCC (~sum of the bytes
 * before it) and payload bytes that change with the clock. The units answer only while the
 * adapter's serial speed is theirs (M 2400 baud, the others 9600).
 *
 * Run it as a TCP server on this machine for the Wi-Fi path:
 * {@code java -cp target/classes com.peldarel.dchecker.device.AdapterStandIn @ 50000 1,2 5}
 * (protocol, port, indoor addresses, booster addresses), and point the app at it with
 * {@code WifiCommModel.setConnectIp("127.0.0.1:50000")}. Under Robolectric, {@link #serve} answers
 * the streams of the Bluetooth socket.
 */
public class AdapterStandIn {
    private final char protocol;
    private final byte[] indoor;
    private final byte[] boost;
    private volatile int baud;

    /**
     * @param protocol @, I, M or S
     * @param indoor   the indoor unit addresses (M: 0 to 6)
     * @param boost    the booster addresses ("@" only)
     * @param baud     the adapter's serial speed at start
     */
    public AdapterStandIn(char protocol, byte[] indoor, byte[] boost, int baud) {
        this.protocol = protocol;
        this.indoor = indoor;
        this.boost = boost;
        this.baud = baud;
    }

    public int getBaud() {
        return baud;
    }

    /** The reply to one request frame, or null when nothing answers it. */
    public byte[] answer(byte[] req) {
        String text = new String(req, StandardCharsets.US_ASCII);
        if (text.startsWith("$$$")) {
            return "CMD\r\n".getBytes(StandardCharsets.US_ASCII);
        }
        if (text.startsWith("U,") && text.indexOf(',', 2) > 0) {
            baud = Integer.parseInt(text.substring(2, text.indexOf(',', 2)));
            return "AOK\r\n".getBytes(StandardCharsets.US_ASCII);
        }
        if (req.length < 3 || baud != (protocol == 'M' ? 2400 : 9600)) {
            return null;
        }
        if (protocol == 'M' && req[0] == 0x02 && req[1] == 'N') {
            return frame(new byte[]{'N'}, 0);
        }
        // Every other frame is [n][bytes n-1][BCC] and is ignored when its BCC is wrong.
        if (req[0] + 1 != req.length || bcc(req, req[0]) != req[req[0]]) {
            return null;
        }
        int code = req[2] & 0xFF;
        int adr = req.length > 4 ? req[3] & 0xFF : -1;
        if (req[1] == 0x40 && (protocol == '@' || protocol == 'I')) {
            return airconFrame(code, adr);
        }
        if (protocol == '@' && req[1] == 0x4C && req.length == 3) {
            return frame(new byte[]{0x4C, 0x04, 0x41, 0x01, 0x17}, 0);
        }
        if (protocol == '@' && req[1] == 0x52 && adr >= 0) {
            // Memory read: a float at bytes 1-4, from the address and the clock.
            float value = (adr * 256 + code) % 1000 / 10f + seconds() / 10f;
            int bits = Float.floatToIntBits(value);
            return frame(new byte[]{0x52, (byte) bits, (byte) (bits >> 8), (byte) (bits >> 16), (byte) (bits >> 24)}, 12);
        }
        if (protocol == 'M' && req[1] == 0x4D && adr >= 0) {
            boolean unitCmd = code == 0x41 || code == 0x42;
            if (unitCmd && indexOf(indoor, adr) < 0) {
                return null;
            }
            byte[] head = unitCmd ? new byte[]{0x4D, (byte) code, 0x01, 0x10, (byte) adr} : new byte[]{0x4D, (byte) code};
            return frame(head, 20 - head.length);
        }
        if (protocol == 'S' && req.length == 3 && "PSTU".indexOf(req[1]) >= 0) {
            return frame(new byte[]{req[1]}, req[1] == 'P' ? 4 : 16);
        }
        return null;
    }

    /** "@"/"I" reply: 0x40, code, L, L-2 payload bytes, BCC (L+2 bytes in all). */
    private byte[] airconFrame(int code, int adr) {
        byte[] payload;
        if (code == 0x00) {
            // Unit information: counts of parts, then indoor max/count and booster max/count.
            payload = new byte[]{1, 1, 1, 1, 1, 1, 1, 1, (byte) Math.max(indoor.length, 1), (byte) indoor.length,
                    (byte) boost.length, (byte) boost.length, 0, 0};
            if (protocol == 'I') {
                payload[8] = payload[9] = 1;
                payload[10] = payload[11] = 0;
            }
        } else if (protocol == '@' && ((code & 0xF0) == 0x40 || (code & 0xF0) == 0x60 && boost.length > 0)) {
            // Address pages of 20: the addresses, then 1 while more pages follow.
            byte[] list = (code & 0xF0) == 0x40 ? indoor : boost;
            int from = (code & 0x0F) * 20;
            if (from >= list.length && from > 0) {
                return null;
            }
            int to = Math.min(list.length, from + 20);
            payload = Arrays.copyOf(Arrays.copyOfRange(list, Math.min(from, to), to), to - Math.min(from, to) + 1);
            payload[payload.length - 1] = (byte) (to < list.length ? 1 : 0);
        } else if (protocol == '@' && (code == 0x50 || (code & 0xF0) == 0x70)) {
            if (adr < 0 || indexOf(code == 0x50 ? indoor : boost, adr) < 0) {
                return null;
            }
            payload = data(code, 16);
            payload[1] = (byte) adr;
        } else if (protocol == '@' && (code & 0xF0) == 0x60) {
            return null;
        } else if ((code & 0xF0) == 0x20 || (code & 0xF0) == 0x30) {
            // Continued blocks: two of them, the last payload byte tells whether one follows.
            if ((code & 0x0F) > 1) {
                return null;
            }
            payload = data(code, 12);
            payload[11] = (byte) ((code & 0x0F) == 0 ? 1 : 0);
        } else {
            payload = data(code, 16);
        }
        byte[] head = new byte[3 + payload.length];
        head[0] = 0x40;
        head[1] = (byte) code;
        head[2] = (byte) (payload.length + 2);
        System.arraycopy(payload, 0, head, 3, payload.length);
        return frame(head, 0);
    }

    /** head, then n data bytes, then the BCC. */
    private byte[] frame(byte[] head, int n) {
        byte[] out = Arrays.copyOf(head, head.length + n + 1);
        System.arraycopy(data(head[0], n), 0, out, head.length, n);
        out[out.length - 1] = bcc(out, out.length - 1);
        return out;
    }

    /** Payload bytes that follow the code, the position and the clock. */
    private static byte[] data(int code, int n) {
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            out[i] = (byte) (code + i * 3 + (i % 4 == 0 ? seconds() : 0));
        }
        return out;
    }

    private static int seconds() {
        return (int) (System.currentTimeMillis() / 1000 % 60);
    }

    private static byte bcc(byte[] bytes, int len) {
        byte sum = 0;
        for (int i = 0; i < len; i++) {
            sum += bytes[i];
        }
        return (byte) ~sum;
    }

    private static int indexOf(byte[] list, int adr) {
        for (int i = 0; i < list.length; i++) {
            if ((list[i] & 0xFF) == adr) {
                return i;
            }
        }
        return -1;
    }

    /** Answers each chunk read from in (one request) on out, until in ends or fails. */
    public void serve(InputStream in, OutputStream out) {
        byte[] buf = new byte[1024];
        try {
            int n;
            while ((n = in.read(buf)) > 0) {
                byte[] reply = answer(Arrays.copyOf(buf, n));
                if (reply != null) {
                    out.write(reply);
                    out.flush();
                }
            }
        } catch (IOException e) {
            // The link is gone.
        }
    }

    /** Serves TCP on 127.0.0.1:port (0: a free port), each connection on its own thread. */
    public ServerSocket listen(int port) throws IOException {
        final ServerSocket server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    final Socket s = server.accept();
                    Thread t = new Thread(() -> {
                        try {
                            serve(s.getInputStream(), s.getOutputStream());
                            s.close();
                        } catch (IOException e) {
                            // The connection is gone.
                        }
                    });
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    // Closed.
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    private static byte[] addresses(String list) {
        String[] parts = list.isEmpty() ? new String[0] : list.split(",");
        byte[] out = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            out[i] = (byte) Integer.parseInt(parts[i].trim());
        }
        return out;
    }

    /** Arguments: protocol (@, I, M, S), port, indoor addresses "1,2", booster addresses "5". */
    public static void main(String[] args) throws Exception {
        char protocol = args[0].charAt(0);
        AdapterStandIn standIn = new AdapterStandIn(protocol, addresses(args.length > 2 ? args[2] : "0"),
                addresses(args.length > 3 ? args[3] : ""), protocol == 'M' ? 2400 : 9600);
        ServerSocket server = standIn.listen(Integer.parseInt(args[1]));
        System.out.println("Adapter stand-in (" + protocol + ") on 127.0.0.1:" + server.getLocalPort());
        Thread.sleep(Long.MAX_VALUE);
    }
}
