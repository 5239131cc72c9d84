/*
 * Creates a user certificate without a script, so every path and setting is put on the Cert before
 * createUserCert runs.
 */
package test;

import com.dalbelia.cert.Cert;
import com.dalbelia.cert.CertGenerator;

public class TestUserCert {
	public static void main(String args[]){
		Cert cert = new Cert("sampleuser");
		cert.alias = "sampleuser";
		// Every file name below is built from cert.name, so for "sampleuser" the .p12 file becomes
		// sampleuser\sampleuser_cert.p12 under this folder.
		String userPath = "E:\\website\\cert\\" + cert.name;
		cert.privateKeyPath = userPath + "\\" + cert.name + "_privkey.pem";
		cert.publicKeyPath = userPath + "\\" + cert.name + "_pub.ppk";
		cert.csrPath = userPath + "\\" + cert.name + "_req.csr";
		cert.certPath  = userPath + "\\" + cert.name + "_cert.crt";
		cert.p12Path  = userPath + "\\" + cert.name + "_cert.p12";
		// Validity is passed as a string; 3650 days is about ten years.
		cert.validDays = "3650";
		cert.caPassword = "<CA_PASSWORD>";
		cert.caCertPath = "E:\\website\\root\\cert" + "\\ca_cert.crt";
		cert.caPrivateKeyPath = "E:\\website\\root\\cert" + "\\ca_privkey.pem";
		
		try{
			CertGenerator certGen = new CertGenerator(cert);
			certGen.createUserCert();
			System.out.println("已生成用户证书");
		}catch(Exception e){
			System.out.println("生成证书过程中出现错误！");
			e.printStackTrace();
		}
	}
}
