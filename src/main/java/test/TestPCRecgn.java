/*
 * Runs the whole non-phone recognition exchange inside one process. The client packs an image path
 * and three more fields with encodeFour and passes them to encryptPayload with its own .p12 file,
 * that file's password and the server's public key; the server calls decryptPayload with the
 * opposite pair. The server then builds an XML reply the same way, and the client decodes it. Each
 * stage uses a new PayloadCodec, and values pass between stages only through the ResultData and
 * CryptoResult objects.
 */
package test;

import com.dalbelia.crypto.CryptoResult;
import com.dalbelia.crypto.PayloadCodec;
import com.dalbelia.crypto.ResultData;
import com.dalbelia.crypto.SignedPayload;

public class TestPCRecgn {
	public TestPCRecgn()
	{
		
	}
	
	public static void main(String[] args) {
		System.out.println("=======================非手机调用识别方法=======================");
		System.out.println("=======================客户端请求前的处理=======================");
		String str="";
		PayloadCodec client =new PayloadCodec();
		// The third field is null here, where the phone test passes an empty string; str is
		// printed again once the server check succeeds.
		str=client.encodeFour("E:\\yidai.jpg","1",null,"testtest");
		ResultData data=new ResultData();		
		try {
			// Fills data.username, data.paramData and data.signData; the prints below run even if
			// this call throws.
			client.encryptPayload("test", "E://website//cert/test/test_cert.p12", "BaZxxmrv6hJMwIt26m0wuw==", "E://website//server//cert//server_1_pub.ppk", str, data);		

		} catch (Exception e) {
			System.out.println("加密或签名错误");
			e.printStackTrace();
		}
		System.out.println("data.username\n" + data.username);		
		System.out.println("data.paramdata\n" + data.paramData);					
		System.out.println("data.signdata\n" + data.signData);			
		System.out.println("=======================服务器端接收后的处理=======================");
		PayloadCodec server =new PayloadCodec();		
		CryptoResult cryptoS=new CryptoResult();		
		// Stays false if decryptPayload throws, so an exception also ends up in the failure
		// branch.
		boolean flag=false;
		try {

			server.decodeBase64(data.username);
			// Mirror of the client call: the server's own .p12 file and the client's public key
			// file, in that order.
			flag=server.decryptPayload(data.username, "E://website//server//cert//server_1_cert.p12", "<SERVER_CERT_PASSWORD>", "E://website//cert/test/test_pub.ppk", data.paramData, data.signData, cryptoS);							

		} catch (Exception e) {
			System.out.println("解密或验证签名错误");
			e.printStackTrace();
		}
		if(flag==true)
		{						
			SignedPayload sp=new SignedPayload();

			System.out.println(str);
			// cryptoS.plain is parsed only inside this branch, that is, after decryptPayload has
			// returned true.
			sp=server.parseFour(cryptoS.plain);				
			System.out.println("服务器解密后username:"+cryptoS.username);        
			System.out.println("服务器解密后password:"+sp.passwordPart);			   		             
		}
		else{
			System.out.println("验证签名失败，请检查签名时的证书是否正确");
		}
		System.out.println("=======================服务器返回结果前的处理=======================");
		PayloadCodec server1 =new PayloadCodec();
		ResultData data1=new ResultData();
		try {
			// The user name is empty for the reply.
			server1.encryptPayload("", "E://website//server//cert//server_1_cert.p12", "<SERVER_CERT_PASSWORD>", "E://website//cert/test/test_pub.ppk", "<?xml version='1.0' encoding='UTF-8'?><data><message><status>0</status><value>识别成功</value></message></data>", data1);
		} catch (Exception e) {
			System.out.println("加密或签名错误");
			e.printStackTrace();
		}
		// 密文与签名以"==@@"拼接后返回给客户端
		String strRet=data1.paramData+"==@@"+data1.signData;
		System.out.println("=======================客户端收到结果后处理=======================");
		PayloadCodec client1 =new PayloadCodec();
		// split takes a regular expression, but "==@@" has no special characters, so it matches
		// literally: parts[0] holds paramData and parts[1] holds signData.
		String[] parts=strRet.split("==@@");
		CryptoResult cryptoC=new CryptoResult();
		boolean flag1=false;
		try {
			// Uses data.username from the request stage, not data1.username.
			flag1=client1.decryptPayload(data.username, "E://website//cert/test/test_cert.p12", "BaZxxmrv6hJMwIt26m0wuw==", "E://website//server//cert//server_1_pub.ppk", parts[0], parts[1], cryptoC);
		} catch (Exception e) {
			System.out.println("解密或验证签名错误");
			e.printStackTrace();
		}
		if(flag1==true)
		{
			System.out.println("客户端解密后:"+cryptoC.plain);
		}
		else{
			System.out.println("验证签名失败");
		}
	}

}
