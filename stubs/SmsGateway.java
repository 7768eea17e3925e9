/**
 * @Description:短信网关的替身（stand-in），不是真实网关：在127.0.0.1上接收SmsTools.sendSMS提交的表单，
 * cdkey和密码正确时返回<error>0</error>并打印“手机号码 短信内容”，否则返回<error>10</error>
 */
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import com.sun.net.httpserver.HttpServer;

public class SmsGateway {
	public static HttpServer start(int port, String cdkey, String password, PrintStream out) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/sdkproxy/sendsms.action", ex -> {
			Map<String, String> form = new HashMap<>();
			for(String kv : new String(ex.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
				String[] p = kv.split("=", 2);
				form.put(URLDecoder.decode(p[0], "UTF-8"), p.length>1 ? URLDecoder.decode(p[1], "UTF-8") : "");
			}
			int error = cdkey.equals(form.get("cdkey")) && password.equals(form.get("password")) ? 0 : 10;
			if(error==0) {
				out.println(form.get("phone") + " " + form.get("message"));
			}
			byte[] body = ("<response><error>" + error + "</error></response>").getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		return server;
	}
	public static void main(String[] args) throws IOException {
		start(args.length>0 ? Integer.parseInt(args[0]) : 8080, "YOUR_CDKEY", "YOUR_SMS_PASSWORD", System.out);
	}
}
