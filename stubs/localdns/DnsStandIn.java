// Stand-in for the DNS servers that DevicesUtils.preLoadDomains asks: plain DNS over UDP (port 53)
// and the DNSPod enterprise HTTP DNS protocol, both on 127.0.0.1, answering from a zone table.
package localdns;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DnsStandIn {
	private final Map<String, String[]> zone;
	private final Map<String, String> accounts;
	private DatagramSocket udp;
	private HttpServer http;

	/**
	 * @param zone     domain to its IPv4 addresses
	 * @param accounts HTTP DNS account id to its key
	 */
	public DnsStandIn(Map<String, String[]> zone, Map<String, String> accounts) {
		this.zone = zone;
		this.accounts = accounts;
	}

	public void start(int httpPort) throws IOException {
		InetAddress local = InetAddress.getByName("127.0.0.1");
		udp = new DatagramSocket(new InetSocketAddress(local, 53));
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				serveUdp();
			}
		}, "dns-stand-in");
		t.setDaemon(true);
		t.start();
		http = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
		http.createContext("/d", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serveHttp(exchange);
			}
		});
		http.start();
	}

	public void stop() {
		udp.close();
		http.stop(0);
	}

	private void serveUdp() {
		byte[] buf = new byte[512];
		while (!udp.isClosed()) {
			try {
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				udp.receive(packet);
				byte[] reply = answer(buf, packet.getLength());
				udp.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
			} catch (IOException e) {
				// closed, or a packet that could not be answered
			}
		}
	}

	/** Answers the A question of a query; no answer (NXDOMAIN) for a name outside the zone. */
	private byte[] answer(byte[] q, int len) {
		int p = 12;
		StringBuilder name = new StringBuilder();
		while (q[p] != 0) {
			int n = q[p] & 0xff;
			name.append(name.length() > 0 ? "." : "").append(new String(q, p + 1, n));
			p += n + 1;
		}
		int questionEnd = p + 5;
		// Only the name is looked up; the query's type and class are copied back but never read,
		// so a query of any type gets the zone's IPv4 addresses, unlike a DNS server, which
		// answers the type that was asked.
		String[] ips = zone.get(name.toString().toLowerCase());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(q[0]);
		out.write(q[1]);
		out.write(0x81);
		out.write(ips == null ? 0x83 : 0x80);
		out.write(new byte[] { 0, 1, 0, (byte) (ips == null ? 0 : ips.length), 0, 0, 0, 0 }, 0, 8);
		out.write(q, 12, questionEnd - 12);
		for (int i = 0; ips != null && i < ips.length; i++) {
			out.write(new byte[] { (byte) 0xc0, 12, 0, 1, 0, 1, 0, 0, 2, 0x58, 0, 4 }, 0, 12);
			for (String part : ips[i].split("\\.")) {
				out.write(Integer.parseInt(part));
			}
		}
		return out.toByteArray();
	}

	/** GET /d?dn=<hex of the domain, DES with the account's key>&id=<account>: "ip;ip,ttl" the same way. */
	private void serveHttp(HttpExchange exchange) throws IOException {
		String dn = null;
		String id = null;
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv[0].equals("dn")) {
				dn = kv[1];
			} else if (kv[0].equals("id")) {
				id = kv[1];
			}
		}
		String key = id == null ? null : accounts.get(id);
		byte[] body = new byte[0];
		int status = 404;
		if (key != null && dn != null) {
			try {
				String domain = new String(des(Cipher.DECRYPT_MODE, key, hex(dn)), "UTF-8");
				String[] ips = zone.get(domain.toLowerCase());
				status = 200;
				if (ips != null) {
					body = hex(des(Cipher.ENCRYPT_MODE, key, (String.join(";", ips) + ",600").getBytes("UTF-8")))
							.getBytes("UTF-8");
				}
			} catch (Exception e) {
				status = 400;
			}
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	private static byte[] des(int mode, String key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "DES"));
		return cipher.doFinal(data);
	}

	private static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}
}
