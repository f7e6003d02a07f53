/*
 * Stand-in for the public NTP time server the game asks (time.nist.gov; stubs/hosts maps that
 * name to 127.0.0.1). It answers NTP client requests on 127.0.0.1, UDP port 123, with this
 * machine's clock: nothing leaves the machine.
 */
package ntp;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.apache.commons.net.ntp.NtpV3Impl;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeStamp;

/** A stratum 1 NTP server on the loopback address whose reference clock is this machine's. */
public final class TimeServer {
	private static final int REFERENCE_ID_LOCL = 0x4C4F434C; // "LOCL": the local clock

	private static TimeServer running;

	private final DatagramSocket socket;

	private TimeServer(DatagramSocket socket) {
		this.socket = socket;
	}

	/** Binds 127.0.0.1:123 and answers on a daemon thread; returns the running instance if there is one. */
	public static synchronized TimeServer start() {
		if (running != null) return running;
		try {
			DatagramSocket socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), NtpV3Packet.NTP_PORT));
			running = new TimeServer(socket);
		} catch (IOException e) {
			throw new UncheckedIOException("NTP stand-in cannot bind 127.0.0.1:" + NtpV3Packet.NTP_PORT, e);
		}
		Thread thread = new Thread(running::serve, "ntp-time-server");
		thread.setDaemon(true);
		thread.start();
		return running;
	}

	/** Closes the socket; the serving thread then ends. */
	public void stop() {
		synchronized (TimeServer.class) {
			if (running == this) running = null;
		}
		socket.close();
	}

	private void serve() {
		byte[] buffer = new byte[512];
		while (!socket.isClosed()) {
			try {
				DatagramPacket received = new DatagramPacket(buffer, buffer.length);
				socket.receive(received);
				TimeStamp receiveTime = TimeStamp.getCurrentTime();
				NtpV3Impl request = new NtpV3Impl();
				request.setDatagramPacket(received);
				if (received.getLength() < 48 || request.getMode() != NtpV3Packet.MODE_CLIENT) continue;

				NtpV3Impl reply = new NtpV3Impl();
				reply.setLeapIndicator(NtpV3Packet.LI_NO_WARNING);
				reply.setVersion(request.getVersion());
				reply.setMode(NtpV3Packet.MODE_SERVER);
				reply.setStratum(1);
				reply.setPoll(request.getPoll());
				reply.setPrecision(-20);
				reply.setReferenceId(REFERENCE_ID_LOCL);
				reply.setReferenceTime(receiveTime);
				reply.setOriginateTimeStamp(request.getTransmitTimeStamp());
				reply.setReceiveTimeStamp(receiveTime);
				reply.setTransmitTime(TimeStamp.getCurrentTime());
				DatagramPacket answer = reply.getDatagramPacket();
				answer.setSocketAddress(received.getSocketAddress());
				socket.send(answer);
			} catch (IOException e) {
				if (!socket.isClosed()) System.err.println("NTP stand-in: " + e);
			}
		}
	}

	/** Runs the server on its own until the process is ended. */
	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("NTP stand-in answering on 127.0.0.1:" + NtpV3Packet.NTP_PORT);
		Thread.currentThread().join();
	}
}
