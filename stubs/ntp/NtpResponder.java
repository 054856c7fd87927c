/*
 * Stand-in for an NTP server (none can be reached here): answers NTP client packets on a
 * localhost UDP port with server-mode replies from this machine's clock, moved by a settable
 * offset. setSilent(true) makes it read requests and answer none (for timeouts).
 */
package stubs.ntp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

public final class NtpResponder {
    private static final long SECONDS_1900_TO_1970 = 2208988800L;

    private final int requestedPort;
    private DatagramSocket socket;
    private volatile boolean silent;
    private volatile long offsetMillis;

    public NtpResponder(int port) {
        this.requestedPort = port;
    }

    /** Binds 127.0.0.1 on the given port (0 = any free one) and returns the bound port. */
    public int start() throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort));
        Thread thread = new Thread(this::serve, "ntp-responder");
        thread.setDaemon(true);
        thread.start();
        return socket.getLocalPort();
    }

    public void stop() {
        if (socket != null) socket.close();
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /** How far the answered clock runs ahead of this machine's clock. */
    public void setOffsetMillis(long offsetMillis) {
        this.offsetMillis = offsetMillis;
    }

    private void serve() {
        byte[] in = new byte[48];
        while (!socket.isClosed()) {
            DatagramPacket request = new DatagramPacket(in, in.length);
            try {
                socket.receive(request);
                long received = System.currentTimeMillis() + offsetMillis;
                if (silent || request.getLength() < 48 || (in[0] & 7) != 3) continue;
                ByteBuffer reply = ByteBuffer.allocate(48);
                reply.put((byte) ((4 << 3) | 4)); // no leap warning, version 4, server mode
                reply.put((byte) 1); // stratum: primary reference
                reply.put(in[2]);
                reply.put((byte) -20);
                reply.putInt(0);
                reply.putInt(0);
                reply.put("LOCL".getBytes());
                putTime(reply, received);
                reply.put(in, 40, 8); // originate = the client's transmit timestamp
                putTime(reply, received);
                putTime(reply, System.currentTimeMillis() + offsetMillis);
                socket.send(new DatagramPacket(reply.array(), 48, request.getSocketAddress()));
            } catch (IOException e) {
                if (!socket.isClosed()) System.err.println("ntp responder: " + e);
            }
        }
    }

    private static void putTime(ByteBuffer buffer, long millis) {
        buffer.putInt((int) (millis / 1000 + SECONDS_1900_TO_1970));
        buffer.putInt((int) ((millis % 1000) * 4294967296L / 1000));
    }

    public static void main(String[] args) throws Exception {
        NtpResponder responder = new NtpResponder(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("NTP responder on udp 127.0.0.1:" + responder.start());
        Thread.currentThread().join();
    }
}
