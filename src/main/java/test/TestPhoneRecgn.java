/*
 * Runs the phone recognition exchange in one process, using a shared secret instead of certificate
 * files. Each side takes the MD5 digest of the bytes of "clientuser", turns it into a String and
 * passes it to encryptAes or decryptAes. The client sends an encoded image request, and the server
 * decrypts it and parses it with parseFour. The server then encrypts a short reply, which the
 * client decrypts and prints. No boolean result is checked, so each later step runs even after an
 * earlier step throws.
 */
package test;

import com.dalbelia.cipher.MD5;
import com.dalbelia.crypto.CryptoResult;
import com.dalbelia.crypto.PayloadCodec;
import com.dalbelia.crypto.ResultData;
import com.dalbelia.crypto.SignedPayload;

public class TestPhoneRecgn {

	public TestPhoneRecgn()
	{
		
	}
	
	public static void main(String[] args) {
		System.out.println("=======================手机调用的识别方法=======================");
		System.out.println("=======================客户端请求前的处理=======================");
		PayloadCodec client =new PayloadCodec();		
		String str=client.encodeFour("E:\\001005.jpg","10","","clientuser");
		ResultData data=new ResultData();		
		// One MD5 instance serves every digest below, and each digest is taken over the same
		// input.
		MD5 md5=new MD5();
		try {

			// new String(byte[]) decodes the digest with the platform default charset, so both
			// sides must run with the same charset to get equal key strings.
			client.encryptAes("clientuser", new String(md5.digest("clientuser".getBytes())), str, data);	
		} catch (Exception e) {
			System.out.println("加密错误");
			e.printStackTrace();
		}


		System.out.println("=======================服务器端接收后的处理=======================");
		PayloadCodec server =new PayloadCodec();		
		CryptoResult cryptoS=new CryptoResult();
		

		try {
			server.decodeBase64(data.username);
			String pass=new String(md5.digest("clientuser".getBytes()));
			server.decryptAes(data.username,pass,data.paramData,cryptoS);		
		} catch (Exception e) {
			System.out.println("解密错误");
			e.printStackTrace();
		}
		

		SignedPayload  sp=new SignedPayload();		
		// Runs even if decryptAes threw, parsing whatever cryptoS.plain holds at that point.
		sp=server.parseFour(cryptoS.plain);
		System.out.println("服务器解密后username:"+cryptoS.username);
		System.out.println("服务器解密后password:"+sp.passwordPart);
		
		System.out.println("=======================服务器返回结果前的处理=======================");
		
		PayloadCodec server1 =new PayloadCodec();
		ResultData data1=new ResultData();
		try {
			// The reply body is the fixed string "<data />".
			server1.encryptAes("clientuser", new String(md5.digest("clientuser".getBytes())),"<data />" , data1);
		} catch (Exception e) {
			System.out.println("加密错误");
			e.printStackTrace();
		}
		
		System.out.println("=======================客户端收到结果后处理=======================");
		PayloadCodec client1 =new PayloadCodec();		
		CryptoResult cryptoC=new CryptoResult();		
		try {
			String pass=new String(md5.digest("clientuser".getBytes()));
			// The client passes an empty user name here, where the server passed data.username.
			client1.decryptAes("", pass,data1.paramData,cryptoC);
		} catch (Exception e) {
			System.out.println("解密错误");
			e.printStackTrace();
		}
		// Prints the reply as decrypted, or whatever cryptoC.plain holds if decryptAes threw.
		System.out.println(cryptoC.plain);	
	}	
}
