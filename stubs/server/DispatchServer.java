/*
 * Stand-in for the dispatch server the driver app talks to.
 * TCP port: one JSON object a line both ways, windows-1251; a connection whose first byte is 'i'
 * is ImagesDialog's photo upload instead ("image<poziv>/<id>#<size>", a zero byte, the bytes;
 * each photo answered by a RESULT_PHOTO line). HTTPS port: zapros_ip_json.php, zapros_update_json.php
 * and the update file, with a key made by keytool on first use (test JVMs trust it as their trust
 * store). Run: java stubs/server/DispatchServer.java [options] (see USAGE); lines typed
 * on stdin go to every connected app, lines from the apps are printed as "app> ...".
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class DispatchServer {

	static final String USAGE = "usage: java stubs/server/DispatchServer.java [--port 7777] [--https-port 443]"
			+ " [--org org_demo] [--ip 127.0.0.1] [--version 2.3] [--update-file FILE] [--photos photos]";
	static final Charset CP1251 = Charset.forName("windows-1251");
	/** The HTTPS key, made on first use; the pom points the test JVMs' trust store at it. */
	static final File KEYSTORE = new File("target/dispatch.p12");
	static final char[] KEYSTORE_PASSWORD = "dispatch".toCharArray();

	final String org, ip, version;
	final File updateFile, photos;
	final BlockingQueue<String> received = new LinkedBlockingQueue<>();
	final Map<Socket, Writer> apps = new ConcurrentHashMap<>();
	ServerSocket server;
	HttpsServer http;

	/**
	 * org: the organization login zapros_ip_json.php knows; ip: the IP_NAME it answers; version: the
	 * VERSION_NAME zapros_update_json.php answers; updateFile: the file BUTTON_SITE names (or null);
	 * photos: where uploaded photos are stored as poziv_id.png.
	 */
	public DispatchServer(String org, String ip, String version, File updateFile, File photos) {
		this.org = org;
		this.ip = ip;
		this.version = version;
		this.updateFile = updateFile;
		this.photos = photos;
	}

	/** Binds both ports (0: any free one; httpsPort below 0: no HTTPS) and returns {tcp port, https port or -1}. */
	public int[] start(int port, int httpsPort) throws Exception {
		SSLContext tls = tls(); // the key is there before an app reads its trust store
		server = new ServerSocket(port);
		daemon(this::accept);
		if (httpsPort < 0)
			return new int[] { server.getLocalPort(), -1 };
		String file = updateFile == null ? "" : updateFile.getName();
		http = HttpsServer.create(new InetSocketAddress(httpsPort), 0);
		http.setHttpsConfigurator(new HttpsConfigurator(tls));
		http.createContext("/zapros_ip_json.php", x -> reply(x, (org.equals(logi(x))
				? "{\"IP_NAME\":\"" + ip + "\",\"PORT_ANDROID\":\"" + server.getLocalPort() + "\"}"
				: "{\"IP_NAME\":null,\"PORT_ANDROID\":null}").getBytes(CP1251)));
		http.createContext("/zapros_update_json.php", x -> reply(x, ("{\"VERSION_NAME\":\"" + version
				+ "\",\"BUTTON_SITE\":\"https://taxi-service.example/" + file + "\"}").getBytes(CP1251)));
		if (updateFile != null)
			http.createContext("/" + file, x -> reply(x, Files.readAllBytes(updateFile.toPath())));
		http.start();
		return new int[] { server.getLocalPort(), http.getAddress().getPort() };
	}

	/** TLS with the key for taxi-service.example, which keytool makes when it is missing. */
	static SSLContext tls() throws Exception {
		if (!KEYSTORE.exists()) {
			KEYSTORE.getParentFile().mkdirs();
			if (new ProcessBuilder("keytool", "-genkeypair", "-keystore", KEYSTORE.getPath(), "-storetype", "PKCS12",
					"-storepass", new String(KEYSTORE_PASSWORD), "-alias", "dispatch", "-keyalg", "RSA", "-validity", "3650",
					"-dname", "CN=taxi-service.example", "-ext", "SAN=dns:taxi-service.example").inheritIO().start().waitFor() != 0)
				throw new IOException("keytool made no " + KEYSTORE);
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(KEYSTORE)) {
			keys.load(in, KEYSTORE_PASSWORD);
		}
		KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		managers.init(keys, KEYSTORE_PASSWORD);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(managers.getKeyManagers(), null, null);
		return tls;
	}

	/** Sends one line to every connected app. */
	public void send(String line) {
		for (Writer out : apps.values()) {
			try {
				synchronized (out) {
					out.write(line + "\n");
					out.flush();
				}
			} catch (IOException e) {
			}
		}
	}

	/** The lines the apps sent, in order of arrival. */
	public BlockingQueue<String> received() {
		return received;
	}

	/** The next line an app sent, or null after timeoutMs. */
	public String next(long timeoutMs) throws InterruptedException {
		return received.poll(timeoutMs, TimeUnit.MILLISECONDS);
	}

	/** Drops every app connection, as a broken network would. */
	public void disconnectAll() {
		for (Socket s : apps.keySet())
			closeQuietly(s);
	}

	public void close() {
		closeQuietly(server);
		disconnectAll();
		if (http != null)
			http.stop(0);
	}

	void accept() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				daemon(() -> serve(s));
			} catch (IOException e) {
			}
		}
	}

	void serve(Socket s) {
		try {
			apps.put(s, new OutputStreamWriter(s.getOutputStream(), CP1251));
			BufferedInputStream in = new BufferedInputStream(s.getInputStream());
			in.mark(1);
			int first = in.read();
			in.reset();
			if (first == 'i') {
				apps.remove(s);
				photos(in, s.getOutputStream());
				return;
			}
			BufferedReader r = new BufferedReader(new InputStreamReader(in, CP1251));
			for (String line; (line = r.readLine()) != null;) {
				System.out.println("app> " + line);
				received.add(line);
			}
		} catch (IOException e) {
		} finally {
			apps.remove(s);
			closeQuietly(s);
		}
	}

	void photos(InputStream in, OutputStream out) throws IOException {
		while (true) {
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) > 0)
				head.write(b);
			if (b < 0)
				return;
			String h = head.toString(CP1251);
			int slash = h.lastIndexOf('/'), hash = h.lastIndexOf('#');
			String name = h.substring(5, slash) + "_" + h.substring(slash + 1, hash) + ".png";
			int size = Integer.parseInt(h.substring(hash + 1));
			byte[] data = in.readNBytes(size);
			if (data.length < size)
				return;
			photos.mkdirs();
			Files.write(new File(photos, name).toPath(), data);
			System.out.println("photo> " + name + " (" + size + " bytes)");
			out.write("{\"RESULT_PHOTO\":[{\"code\":1}]}\n".getBytes(CP1251));
			out.flush();
		}
	}

	static String logi(HttpExchange x) {
		String q = x.getRequestURI().getQuery();
		if (q != null)
			for (String p : q.split("&"))
				if (p.startsWith("logi="))
					return p.substring(5);
		return null;
	}

	static void reply(HttpExchange x, byte[] body) throws IOException {
		System.out.println("http> " + x.getRequestURI());
		x.sendResponseHeaders(200, body.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(body);
		}
	}

	static void daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	static void closeQuietly(java.io.Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
		}
	}

	public static void main(String[] args) throws Exception {
		Map<String, String> o = new HashMap<>();
		if (args.length % 2 != 0)
			usage();
		for (int i = 0; i < args.length; i += 2) {
			if (!USAGE.contains("[" + args[i] + " "))
				usage();
			o.put(args[i], args[i + 1]);
		}
		String update = o.get("--update-file");
		DispatchServer s = new DispatchServer(o.getOrDefault("--org", "org_demo"), o.getOrDefault("--ip", "127.0.0.1"),
				o.getOrDefault("--version", "2.3"), update == null ? null : new File(update),
				new File(o.getOrDefault("--photos", "photos")));
		int[] p = s.start(Integer.parseInt(o.getOrDefault("--port", "7777")),
				Integer.parseInt(o.getOrDefault("--https-port", "443")));
		System.out.println("dispatch server: tcp port " + p[0] + ", https port " + p[1]
				+ "; each line typed here goes to every connected app");
		BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = stdin.readLine()) != null;)
			s.send(line);
		Thread.currentThread().join();
	}

	static void usage() {
		System.err.println(USAGE);
		System.exit(2);
	}
}
