package recordserver;

import com.qualatec.twOfflineSdk.tools.Des;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the pay-record server, a game's server that is not rebuilt here: it takes the SDK's
 * encrypted uploads at http://localhost:18090/record (recordUrl in twOfflinePay.xml), decrypts them,
 * keeps the records of op 200301 and answers "0000"; a body that it can't read gets an error code.
 * Start it with: mvn -q compile exec:java
 */
public class RecordServer {
	public static final int PORT = 18090;
	/** The records of each upload taken, in the order they came. */
	public final List<JSONArray> uploads = Collections.synchronizedList(new ArrayList<JSONArray>());
	private final HttpServer server;

	public RecordServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/record", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] answer = answer(read(exchange.getRequestBody())).getBytes("UTF-8");
				exchange.sendResponseHeaders(200, answer.length);
				OutputStream out = exchange.getResponseBody();
				out.write(answer);
				out.close();
			}
		});
		server.start();
	}

	private String answer(String body) {
		JSONObject upload;
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Des.KEY.getBytes("UTF-8"), "DES"));
			upload = new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(body.trim())), "UTF-8"));
		} catch (Exception e) {
			return "1001"; // not an encrypted upload
		}
		JSONArray records = upload.optJSONArray("records");
		if (!"200301".equals(upload.optString("op")) || records == null) {
			return "1002"; // not a record upload
		}
		for (int i = 0; i < records.length(); i++) {
			JSONObject record = records.optJSONObject(i);
			if (record == null || !record.has("orderNumber") || !record.has("payStat")) {
				return "1003"; // a record without its order or state
			}
		}
		uploads.add(records);
		System.out.println("records from application " + upload.optString("applicationId") + ": " + records);
		return "0000";
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		return body.toString("UTF-8");
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new RecordServer(PORT);
		System.out.println("pay-record server stand-in on http://localhost:" + PORT + "/record");
	}
}
