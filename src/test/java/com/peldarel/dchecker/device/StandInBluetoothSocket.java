/*
 * Robolectric shadow of BluetoothSocket whose streams reach the AdapterStandIn held in the static
 * device field. The first request for either stream starts one daemon thread running the device's
 * serve, reading from the app-to-device channel and writing to the device-to-app channel; close
 * interrupts that thread. Channel is an in-memory blocking byte queue: writes append bytes and
 * wake readers, reads wait for at least one byte and take what is queued.
 */
package com.peldarel.dchecker.device;

import android.bluetooth.BluetoothSocket;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.ArrayDeque;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothSocket;

/**
 * Bluetooth socket whose streams are answered by the device stand-in set in {@link #device}, one serving thread per
 * socket (use with {@code @Config(shadows = StandInBluetoothSocket.class)}). Its streams work from any thread, unlike
 * the default shadow's pipes.
 */
@Implements(BluetoothSocket.class)
public class StandInBluetoothSocket extends ShadowBluetoothSocket {
    /** The device that answers the sockets opened from now on; none answers while null. */
    public static volatile AdapterStandIn device;
    /**
     * The app writes here and the serving thread reads from it.
     */
    private final Channel toDevice = new Channel();
    /**
     * The serving thread writes replies here; getInputStream hands this channel to the app.
     */
    private final Channel toApp = new Channel();
    /**
     * Started at most once, inside the synchronized start; stays null while no device was set at
     * the first stream request.
     */
    private Thread server;

    @Implementation
    @Override
    protected InputStream getInputStream() {
        start();
        return toApp;
    }

    @Implementation
    @Override
    protected OutputStream getOutputStream() {
        start();
        return toDevice.writer;
    }

    @Implementation
    @Override
    protected void close() throws IOException {
        // Interrupting wakes a server blocked in Channel.read, which then ends with
        // InterruptedIOException.
        super.close();
        if (server != null) {
            server.interrupt();
        }
    }

    /**
     * Both stream getters call this, possibly from different threads; the lock keeps them from
     * starting two servers.
     */
    private synchronized void start() {
        // The static field is read once into a local, so a device set later never reaches an
        // already running socket.
        final AdapterStandIn answering = device;
        if (server == null && answering != null) {
            server = new Thread(() -> answering.serve(toDevice, toApp.writer));
            // Daemon, so a server still blocked when a test ends does not keep the JVM alive.
            server.setDaemon(true);
            server.start();
        }
    }

    /** Bytes written in one piece are read in one piece. */
    static class Channel extends InputStream {
        private final ArrayDeque<Byte> bytes = new ArrayDeque<>();
        final OutputStream writer = new OutputStream() {
            @Override
            public void write(int b) {
                write(new byte[] {(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                // Locks the Channel itself, the monitor read waits on, so notifyAll wakes a
                // blocked reader.
                synchronized (Channel.this) {
                    for (int i = 0; i < len; i++) {
                        bytes.add(b[off + i]);
                    }
                    Channel.this.notifyAll();
                }
            }
        };

        @Override
        public synchronized int available() {
            return bytes.size();
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            // Masks the byte to 0..255 as InputStream.read requires; the array read always returns
            // at least one byte here, so this channel never reports end of stream.
            return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
        }

        @Override
        public synchronized int read(byte[] b, int off, int len) throws IOException {
            try {
                // Waits with no timeout until a writer queues bytes; the loop also covers spurious
                // wakeups.
                while (bytes.isEmpty()) {
                    wait();
                }
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
            // Takes as many queued bytes as fit in len; a len of 0 still waits for a byte and then
            // returns 0.
            int n = 0;
            while (n < len && !bytes.isEmpty()) {
                b[off + n++] = bytes.poll();
            }
            return n;
        }
    }
}
