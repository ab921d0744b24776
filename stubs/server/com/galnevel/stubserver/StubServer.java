// Stand-in for the vendor's CMS server, which can't be had here: a small working replacement on 127.0.0.1
// (the JDK's HTTP server) that serves the sample apps of stubs/data and keeps what users do in memory.
package com.galnevel.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The CMS replacement: serves the sample apps of stubs/data (or the directory in the system property
 * stub.data.dir) on 127.0.0.1, routing on the path alone and merging GET query, form and multipart fields.
 */
public class StubServer {

	private HttpServer mServer;
	private int mPort;
	private Cms mCms;
	private final ExecutorService mExecutor = Executors.newCachedThreadPool();

	/** Binds the port of 127.0.0.1 (0 = a free one); start() listens. */
	private void bind(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.setExecutor(mExecutor);
		mServer.createContext("/", ex -> handle(ex));
		mPort = getPort();
	}

	/** Starts the server on the given port of 127.0.0.1 (0 = a free port), its data's URLs on its own address. */
	public static StubServer start(int port) throws IOException {
		File dir = new File(System.getProperty("stub.data.dir", "stubs/data"));
		StubServer stub = new StubServer();
		stub.bind(port);
		try {
			stub.mCms = new Cms(dir, stub.base());
		} catch (org.json.JSONException e) {
			throw new IOException("bad data in " + dir, e);
		}
		stub.mServer.start();
		return stub;
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	/** The server's own address, the base of its URLs: http://127.0.0.1:<port>. */
	public String base() {
		return "http://127.0.0.1:" + mPort;
	}

	/** Stops listening; restart() listens again on the same port, with the state kept. */
	public void stop() {
		mServer.stop(0);
	}

	public void restart() throws IOException {
		bind(mPort);
		mServer.start();
	}

	public static void main(String[] args) throws IOException {
		StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("stub server on " + stub.base());
	}

	private void handle(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "application/json; charset=utf-8";
		try {
			Req req = new Req(base());
			String query = ex.getRequestURI().getRawQuery();
			if (query != null)
				req.putForm(new String(query.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			byte[] body = readAll(ex.getRequestBody());
			String contentType = ex.getRequestHeaders().getFirst("Content-Type");
			if (contentType != null && contentType.startsWith("multipart/"))
				req.putMultipart(body, contentType);
			else if (body.length > 0)
				req.putForm(new String(body, StandardCharsets.ISO_8859_1), charset(contentType, StandardCharsets.ISO_8859_1));
			Object answer = mCms.answer(ex.getRequestURI().getPath(), req);
			if (answer instanceof byte[]) {
				out = (byte[]) answer;
				type = out.length > 3 && out[1] == 'P' && out[2] == 'N' && out[3] == 'G' ? "image/png" : "image/jpeg";
			} else {
				String text = String.valueOf(answer);
				if (text.startsWith("<"))
					type = "text/html; charset=utf-8";
				out = text.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			out = "{\"result\":{\"status\":\"0\",\"error\":\"Server error\",\"message\":\"Server error\"}}".getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			bos.write(buf, 0, n);
		return bos.toByteArray();
	}

	private static Charset charset(String contentType, Charset def) {
		int i = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
		if (i < 0)
			return def;
		try {
			return Charset.forName(contentType.substring(i + 8).replace("\"", "").split(";")[0].trim());
		} catch (Exception e) {
			return def;
		}
	}

	/** A request's fields (query, form and multipart text parts merged) and uploaded files. */
	static class Req {
		final String base;
		final Map<String, String> fields = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();

		Req(String base) {
			this.base = base;
		}

		/** The field's value, "" when absent. */
		String get(String key) {
			String v = fields.get(key);
			return v == null ? "" : v;
		}

		boolean has(String key) {
			return !get(key).isEmpty();
		}

		/** Splits name=value pairs (text holds the raw bytes as ISO-8859-1) on '&'; lenient: raw characters and broken escapes stay as they are. */
		void putForm(String text, Charset cs) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (pair.isEmpty() || eq == 0)
					continue;
				String name = eq < 0 ? pair : pair.substring(0, eq);
				fields.put(decode(name, cs), eq < 0 ? "" : decode(pair.substring(eq + 1), cs));
			}
		}

		private static String decode(String s, Charset cs) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] raw = s.getBytes(StandardCharsets.ISO_8859_1);
			for (int i = 0; i < raw.length; i++) {
				int hex = i + 2 < raw.length ? hex(raw[i + 1], raw[i + 2]) : -1;
				if (raw[i] == '%' && hex >= 0) {
					bos.write(hex);
					i += 2;
				} else
					bos.write(raw[i] == '+' ? ' ' : raw[i]);
			}
			return new String(bos.toByteArray(), cs);
		}

		private static int hex(byte a, byte b) {
			int h = Character.digit(a, 16), l = Character.digit(b, 16);
			return h < 0 || l < 0 ? -1 : h * 16 + l;
		}

		void putMultipart(byte[] body, String contentType) {
			int b = contentType.indexOf("boundary=");
			if (b < 0)
				return;
			byte[] delim = ("--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
			int pos = indexOf(body, delim, 0);
			while (pos >= 0) {
				int start = pos + delim.length + 2;
				int next = indexOf(body, delim, start);
				if (next < 0)
					break;
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				if (headEnd > 0 && headEnd < next) {
					String head = new String(body, start, headEnd - start, StandardCharsets.ISO_8859_1);
					byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
					String name = attr(head, "name");
					if (name != null && attr(head, "filename") != null)
						files.put(name, value);
					else if (name != null)
						fields.put(name, new String(value, charset(head, StandardCharsets.UTF_8)));
				}
				pos = next;
			}
		}

		private static String attr(String head, String key) {
			int i = head.indexOf(" " + key + "=\"");
			if (i < 0)
				i = head.indexOf(";" + key + "=\"");
			if (i < 0)
				return null;
			int s = i + key.length() + 3;
			return head.substring(s, head.indexOf('"', s));
		}

		private static int indexOf(byte[] data, byte[] pat, int from) {
			outer: for (int i = from; i <= data.length - pat.length; i++) {
				for (int j = 0; j < pat.length; j++)
					if (data[i + j] != pat[j])
						continue outer;
				return i;
			}
			return -1;
		}
	}
}
