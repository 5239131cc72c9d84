/*
 * Runs the request half of the phone verification exchange in one process. The client packs three
 * fields with encodeThree and encrypts them with encryptAes. The key is a String built from the
 * MD5 digest of "clientuser", and the server computes the same String again before it calls
 * decryptAes. The decrypted text is then split with parseThree; there is no success flag, so the
 * split runs even after a decryption error.
 */
package test;

import com.dalbelia.cipher.MD5;
import com.dalbelia.crypto.CryptoResult;
import com.dalbelia.crypto.PayloadCodec;
import com.dalbelia.crypto.PayloadParts;
import com.dalbelia.crypto.ResultData;

public class TestPhoneVerify {

	
	public TestPhoneVerify()
	{
	}
	
	public static void main(String[] args) {
		System.out.println("=======================手机调用的核验方法=======================");
		System.out.println("=======================客户端请求前的处理=======================");
		PayloadCodec client =new PayloadCodec();		
		// The three literals let the printed first, second and third values be matched against
		// what was sent.
		String str=client.encodeThree("datasource","param","clientuser");
		ResultData data=new ResultData();
		MD5 md5=new MD5();
		try {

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
			server.decryptAes(data.username, pass, data.paramData,cryptoS);
		} catch (Exception e) {
			System.out.println("解密错误");
			e.printStackTrace();
		}
		PayloadParts  sp=new PayloadParts();		
		// Uses cryptoS.plain as it is, even if decryptAes threw before filling it.
		sp=server.parseThree(cryptoS.plain);
		System.out.println("服务器解密后username:"+cryptoS.username);
        System.out.println("服务器解密后param:"+sp.second);
        System.out.println("服务器解密后datasource:"+sp.first);
		System.out.println("服务器解密后password:"+sp.third);
		
		System.out.println("=======================服务器返回结果前的处理同手机识别的相关处理=======================");

		
		System.out.println("=======================客户端收到结果后处理同手机识别的相关处理=======================");

	}

}
