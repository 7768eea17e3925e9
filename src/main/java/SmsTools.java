/*
 * Sends SMS messages from the command line: main checks four arguments (comma-separated numbers,
 * text, user name, password) against fixed values, then send splits the numbers and passes each to
 * sendSmsMessage. sendSMS rewrites the text, posts a URL-encoded form through
 * sendPostRequestByForm, and reads the status from the response's error element. Errors are
 * printed as stack traces, not rethrown.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * @Description:调用短信网关API接口发送短信
 */
public class SmsTools {
	public static void main(String[] args) {
		try {
			//必须传4个参数
			if(args.length<4) {
				System.out.println("请按顺序输入手机号码（英文逗号隔开）、短信内容、用户名、密码");
				return;
			}
			//手机号码
			String mb = args[0];
			if(mb==null || mb.equals("")) {
				System.out.println("请输入手机号码");
				return;
			}
			//短信内容
			String nr = args[1];
			if(nr==null || nr.equals("")) {
				System.out.println("请输入短信内容");
				return;
			}
			String UserName = args[2];
			if(!UserName.equals("YOUR_USERNAME")) {
				//用户名错误
				System.out.println("用户名错误！");
				return;
			}
			String PassWord = args[3];
			if(!PassWord.equals("YOUR_PASSWORD")) {
				//密码错误
				System.out.println("密码错误！");
				return;
			}
			//发送短信
			send(mb,nr);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	* 发送短信
	*/
	public static void send(String Mobile,String Message) {
		// Spaces are kept, so "13800000000, 13900000000" yields " 13900000000" (12 characters),
		// which sendSmsMessage skips.
		String MB[] = Mobile.split(",");
		for(int i=0;i<MB.length;i++) {
			//发送短信
			sendSmsMessage(MB[i],Message);
		}
	}
	/**
	* 某一个手机号发送短信的模板
	*
	* @param upapMobile 手机号码
	* @param message 短信内容
	*/
	public static void sendSmsMessage(String upapMobile, String message) {
		// Only the character count is checked, not whether the characters are digits.
		if(upapMobile!=null && upapMobile.length()==11 && message!=null && !"".equals(message)) {
			// Strip the prefix first so it isn't doubled when sendSMS adds it again.
			message = message.replace("【示例平台】", "");
			sendSMS(upapMobile, message);
		}
	}
	/**
	 * 发送短信接口
	 */
	public static int sendSMS(String mobile, String content) {
		// Stays 1 unless the response holds a numeric error code; any exception also leaves 1.
		int returnValue = 1;
		if(null!=mobile && !"".equals(mobile)) {
			// The gateway URL can be overridden with the sms.url system property.
			String url = System.getProperty("sms.url", "http://sdk229ws.eucp.b2m.cn:8080/sdkproxy/sendsms.action");
			StringBuffer urlPara = new StringBuffer();
			try {
				// Full-width brackets in the text become parentheses, so only the added prefix
				// uses them: "【A】hi" becomes "(A)hi" before the prefix is added.
				content = content.replaceAll("【", "(").replaceAll("】", ")");
				content = "【示例平台】" + content;
				urlPara.append("cdkey").append("=").append("YOUR_CDKEY").append("&")
						.append("password").append("=").append("YOUR_SMS_PASSWORD").append("&")
						.append("phone").append("=").append(URLEncoder.encode(mobile, "UTF-8")).append("&").append("message")
						.append("=").append(URLEncoder.encode(content, "UTF-8")).append("&").append("seqid").append("=").append("1");
				byte[] R = sendPostRequestByForm(url, urlPara.toString());
				String re = new String(R, "UTF-8");
				if(null!=re && !"".equals(re) && re.indexOf("<error>")!=-1
						&& re.indexOf("</error>")!=-1) { //从返回报文中取出错误编码
					String error = re.substring(re.indexOf("<error>")+"<error>".length(), re.indexOf("</error>"));
					returnValue = Integer.valueOf(error);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return returnValue;
	}
	public static byte[] sendPostRequestByForm(String url, String para) throws Exception{
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setRequestMethod("POST");
		con.setRequestProperty("Accept-Charset", "UTF-8");
		con.setDoOutput(true);
		con.getOutputStream().write(para.getBytes("UTF-8"));
		// Closing the stream finishes the request body before the response is read.
		con.getOutputStream().close();
		try {
			// HttpURLConnection throws here on an error HTTP status, so no body is returned in
			// that case.
			return readInputStream(con.getInputStream());
		} finally {
			con.disconnect();
		}
	}
	public static byte[] readInputStream(InputStream in)throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len = 0;
		while((len = in.read(buf))!=-1) {
			bos.write(buf, 0, len);
		}
		byte[] r = bos.toByteArray();
		bos.close();
		in.close();
		return r;
	}
}
