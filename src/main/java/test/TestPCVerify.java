/*
 * Runs the request half of the non-phone verification exchange in one process. The client packs
 * three fields with encodeThree and passes them to encryptPayload with its own .p12 file, that
 * file's password and the server's public key file. The server then calls decryptPayload with its
 * own .p12 file and the client's public key file. The reply stages are not run here; the last two
 * messages only announce them.
 */
package test;

import com.dalbelia.crypto.CryptoResult;
import com.dalbelia.crypto.PayloadCodec;
import com.dalbelia.crypto.PayloadParts;
import com.dalbelia.crypto.ResultData;

public class TestPCVerify {
	public TestPCVerify()
	{
		
	}
	
	public static void main(String[] args) {
		System.out.println("=======================非手机调用核验方法=======================");
		System.out.println("=======================客户端请求前的处理=======================");
		String str="";
		PayloadCodec client =new PayloadCodec();
		
		// The three strings become one payload; parseThree below hands them back as first, second
		// and third.
		str=client.encodeThree("1A020201","张三,000000000000000000","demouser");
		System.out.println("strsrc:"+str);
		ResultData data=new ResultData();	
		try {
			client.encryptPayload("demouser", "E://website//cert//demouser//demouser_cert.p12", "XrMlcKKsqG+IKzJEAfvERA==", "E://website//server//cert//server_1_pub.ppk", str, data);

		} catch (Exception e) {
			System.out.println("加密或签名错误");
			e.printStackTrace();
		}
		System.out.println("=======================服务器端接收后的处理=======================");
		System.out.println("data.username:" + data.username);		
		System.out.println("data.paramdata:" + data.paramData);					
		System.out.println("data.signdata:" + data.signData);			

		PayloadCodec server =new PayloadCodec();
		
		CryptoResult cryptoS=new CryptoResult();
		// Left false when decryptPayload throws, so both an exception and a false return print the
		// certificate message.
		boolean flag=false;
		try {
			server.decodeBase64(data.username);
			flag=server.decryptPayload(data.username, "E://website//server//cert//server_1_cert.p12", "<SERVER_CERT_PASSWORD>", "E://website//cert//demouser//demouser_pub.ppk", data.paramData, data.signData, cryptoS);

		} catch (Exception e) {
			System.out.println("解密或验证签名错误");
			e.printStackTrace();
		}
		if(flag == true)
		{						
			PayloadParts sp=new PayloadParts();
			
			// Runs only after decryptPayload has returned true; third, second and first are
			// printed under the labels password, param and datasource.
			sp= server.parseThree(cryptoS.plain);				
			System.out.println("服务器解密后username:"+cryptoS.username);
			System.out.println("服务器解密后password:"+sp.third);			   		             
			System.out.println("服务器解密后param:"+sp.second);
			System.out.println("服务器解密后datasource:"+sp.first);
			            
		}
		else{
			System.out.println("验证签名失败，请检查签名时的证书是否正确");
		}
		System.out.println("=======================服务器返回结果前的处理同非手机识别的相关处理=======================");
		System.out.println("=======================客户端收到结果后处理同非手机识别的相关处理=======================");
	}

}
