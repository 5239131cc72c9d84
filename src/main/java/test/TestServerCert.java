/*
 * Creates a server certificate from a .bat path, after setting on the Cert the certificate and
 * public key paths that the other tests read.
 */
package test;

import com.dalbelia.cert.Cert;
import com.dalbelia.cert.CertGenerator;

public class TestServerCert {
	public static void main(String args[]){
		Cert cert = new Cert("");
		// The public key path gives the same server_1_pub.ppk file name that the client tests pass
		// to encryptPayload.
		cert.certPath  = "E:\\website\\cert\\server" + "\\server_1_cert.crt";
		cert.publicKeyPath = "E:\\website\\cert\\server" + "\\" + "server_1_pub.ppk";		
		
		try{
			CertGenerator certGen = new CertGenerator(cert);
			certGen.createServerCert("E:\\website\\cert\\server" + "\\create_server_cert.bat");
			System.out.println("已生成Server证书");
		}catch(Exception e){
			System.out.println("生成证书过程中出现错误！");
			e.printStackTrace();
		}
	}
}
