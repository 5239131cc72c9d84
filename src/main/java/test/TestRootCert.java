/*
 * Creates a root CA certificate by passing a .bat path to createRootCert, using a Cert with an
 * empty name.
 */
package test;

import com.dalbelia.cert.Cert;
import com.dalbelia.cert.CertGenerator;

public class TestRootCert {
	public static void main(String args[]){
		Cert cert = new Cert("");
		try{
			CertGenerator certGen = new CertGenerator(cert);
			certGen.createRootCert("E:\\website\\cert\\root" + "\\create_ca_cert.bat");
			System.out.println("已生成CA证书");
		}catch(Exception e){
			System.out.println("生成证书过程中出现错误！");
			e.printStackTrace();
		}
	}
}
