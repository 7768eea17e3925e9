/*
 * Tests SmsTools against a local HTTP gateway that is started before each test and stopped after
 * it. The sms.url system property is pointed at that gateway. The gateway writes each accepted
 * message into the shared buffer sent, so tests check delivery by reading that buffer. Console
 * output is captured by swapping System.out or System.err and restoring them in a finally block.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import com.sun.net.httpserver.HttpServer;

public class SmsToolsTest {
	ByteArrayOutputStream sent = new ByteArrayOutputStream();
	HttpServer gateway;

	void pointAt(HttpServer server) {
		System.setProperty("sms.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/sdkproxy/sendsms.action");
	}

	@Before
	public void startGateway() throws Exception {
		// Port 0 lets the system pick a free port, and pointAt then reads the real one from the
		// server.
		gateway = SmsGateway.start(0, "YOUR_CDKEY", "YOUR_SMS_PASSWORD", new PrintStream(sent, true, "UTF-8"));
		pointAt(gateway);
	}

	@After
	public void stopGateway() {
		gateway.stop(0);
	}

	@Test
	public void mainRefusesBadArguments() throws Exception {
		// Each row breaks one rule and matches the message at the same index below; no row may
		// reach the gateway, which the empty sent buffer checks at the end.
		String[][] args = {{"13800138000", "你好", "YOUR_USERNAME"}, {"", "你好", "YOUR_USERNAME", "YOUR_PASSWORD"},
				{"13800138000", "", "YOUR_USERNAME", "YOUR_PASSWORD"}, {"13800138000", "你好", "admin", "YOUR_PASSWORD"},
				{"13800138000", "你好", "YOUR_USERNAME", "123456"}};
		String[] messages = {"请按顺序输入手机号码（英文逗号隔开）、短信内容、用户名、密码", "请输入手机号码", "请输入短信内容", "用户名错误！", "密码错误！"};
		PrintStream stdout = System.out;
		for(int i=0;i<args.length;i++) {
			ByteArrayOutputStream printed = new ByteArrayOutputStream();
			System.setOut(new PrintStream(printed, true, "UTF-8"));
			try {
				SmsTools.main(args[i]);
			} finally {
				System.setOut(stdout);
			}
			assertEquals(messages[i], printed.toString("UTF-8").trim());
		}
		assertEquals("", sent.toString("UTF-8"));
	}

	@Test
	public void mainSendsToElevenDigitNumbersWithSignature() throws Exception {
		// The seven-digit middle number is not sent, and the second 【】 pair comes out as
		// parentheses.
		SmsTools.main(new String[] {"13800138000,1380013,13900139000", "【示例平台】【通知】你好", "YOUR_USERNAME", "YOUR_PASSWORD"});
		assertEquals("13800138000 【示例平台】(通知)你好\n13900139000 【示例平台】(通知)你好\n", sent.toString("UTF-8"));
	}

	@Test
	public void sendSmsReturnsGatewayCode() throws Exception {
		assertEquals(0, SmsTools.sendSMS("13800138000", "你好"));
		HttpServer other = SmsGateway.start(0, "OTHER_CDKEY", "OTHER_PASSWORD", System.out);
		pointAt(other);
		// A gateway with other credentials answers error 10, which sendSMS passes back.
		assertEquals(10, SmsTools.sendSMS("13800138000", "你好"));
		other.stop(0);
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream stderr = System.err;
		System.setErr(new PrintStream(printed, true, "UTF-8"));
		try {
			// sms.url still names the stopped gateway, so the connection fails, and sendSMS
			// returns 1 and prints the exception to System.err.
			assertEquals(1, SmsTools.sendSMS("13800138000", "你好"));
		} finally {
			System.setErr(stderr);
		}
		assertTrue(printed.toString("UTF-8").contains("ConnectException"));
	}
}
