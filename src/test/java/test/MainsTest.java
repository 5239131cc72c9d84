/*
 * Runs the certificate and crypto demo programs as separate JVMs and checks their console output.
 * makeCerts runs the root, server and user cert mains in that order, then a shell script copies
 * and re-exports their files into the folder layout the PC and phone mains read. Every later test
 * depends on that class-level setup and on the shared TemporaryFolder as working directory. exec
 * merges stderr into stdout and fails on a non-zero exit, using the output as the failure message.
 */
package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Scanner;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs each main in a subprocess from one temporary working folder. The cert mains run first;
 * then the README steps put their files where the PC mains read them.
 */
public class MainsTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * On a Unix file system the backslash paths are single file names in the working folder and
	 * the forward-slash targets are nested folders; the script copies the server and sample-user
	 * files there under the names the mains read, and re-exports the sample-user certificate and
	 * key as a PKCS#12 named demouser.
	 */
	private static final String PLACE = "mkdir -p E:/website/server/cert E:/website/cert/test E:/website/cert/demouser\n"
			+ "cp 'E:\\website\\cert\\server\\server_1_cert.p12' E:/website/server/cert/server_1_cert.p12\n"
			+ "cp 'E:\\website\\cert\\server\\server_1_pub.ppk' E:/website/server/cert/server_1_pub.ppk\n"
			+ "cp 'E:\\website\\cert\\sampleuser\\sampleuser_cert.p12' E:/website/cert/test/test_cert.p12\n"
			+ "cp 'E:\\website\\cert\\sampleuser\\sampleuser_pub.ppk' E:/website/cert/test/test_pub.ppk\n"
			+ "cp 'E:\\website\\cert\\sampleuser\\sampleuser_pub.ppk' E:/website/cert/demouser/demouser_pub.ppk\n"
			+ "openssl pkcs12 -export -in 'E:\\website\\cert\\sampleuser\\sampleuser_cert.crt' -inkey 'E:\\website\\cert\\sampleuser\\sampleuser_privkey.pem'"
			+ " -name demouser -passout pass:XrMlcKKsqG+IKzJEAfvERA== -out E:/website/cert/demouser/demouser_cert.p12\n";

	@BeforeClass
	public static void makeCerts() throws Exception {
		assertTrue(run(TestRootCert.class).contains("已生成CA证书"));
		assertTrue(run(TestServerCert.class).contains("已生成Server证书"));
		assertTrue(run(TestUserCert.class).contains("已生成用户证书"));
		// set -e stops the script at the first failing command, so exec's exit-code check catches
		// any missing source file.
		exec("sh", "-c", "set -e\n" + PLACE);
	}

	private static String run(Class<?> main) throws Exception {
		// The classpath is the code location of the main's own class, so the child JVM loads the
		// same compiled test classes.
		String cp = new File(main.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// Both encoding properties make the child print UTF-8, the encoding the Scanner decodes
		// with, so the Chinese markers compare correctly.
		return exec(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=UTF-8", "-Dstdout.encoding=UTF-8",
				"-cp", cp, main.getName());
	}

	private static String exec(String... command) throws Exception {
		Process p = new ProcessBuilder(command).directory(tmp.getRoot()).redirectErrorStream(true).start();
		// The \A delimiter matches only at the start of input, so next() returns the whole stream
		// as one token; an empty stream gives an empty string.
		Scanner s = new Scanner(p.getInputStream(), "UTF-8").useDelimiter("\\A");
		String out = s.hasNext() ? s.next() : "";
		// The output is read to the end before waitFor, so the child cannot block on a full pipe.
		assertEquals(out, 0, p.waitFor());
		return out;
	}

	@Test
	public void certMainsWriteKeysAtCertPaths() {
		for (String f : new String[] {"E:\\website\\root\\cert\\ca_cert.crt", "E:\\website\\root\\cert\\ca_privkey.pem",
				"E:\\website\\cert\\server\\server_1_cert.crt", "E:\\website\\cert\\server\\server_1_pub.ppk",
				"E:\\website\\cert\\server\\server_1_cert.p12", "E:\\website\\cert\\sampleuser\\sampleuser_privkey.pem",
				"E:\\website\\cert\\sampleuser\\sampleuser_req.csr", "E:\\website\\cert\\sampleuser\\sampleuser_cert.crt",
				"E:\\website\\cert\\sampleuser\\sampleuser_cert.p12", "E:\\website\\cert\\sampleuser\\sampleuser_pub.ppk"}) {
			// Each file must exist and be non-empty; length() is 0 for a missing file, so one
			// check covers both cases.
			assertTrue(f, new File(tmp.getRoot(), f).length() > 0);
		}
	}

	@Test
	public void pcRecgnRoundTrip() throws Exception {
		String out = run(TestPCRecgn.class);
		assertTrue(out, out.contains("服务器解密后username:test\n服务器解密后password:testtest"));
		assertTrue(out, out.contains("客户端解密后:<?xml version='1.0' encoding='UTF-8'?><data><message><status>0</status><value>识别成功</value>"));
	}

	@Test
	public void pcVerifyRequest() throws Exception {
		String out = run(TestPCVerify.class);
		assertTrue(out, out.contains("username:demouser\n服务器解密后password:demouser\n服务器解密后param:张三,000000000000000000\n服务器解密后datasource:1A020201"));
	}

	@Test
	public void phoneRecgnRoundTrip() throws Exception {
		String out = run(TestPhoneRecgn.class);
		assertTrue(out, out.contains("username:clientuser\n服务器解密后password:clientuser"));
		// The phone round trip must end with an empty data element on its last line.
		assertTrue(out, out.endsWith("\n<data />\n"));
	}

	@Test
	public void phoneVerifyRequest() throws Exception {
		String out = run(TestPhoneVerify.class);
		assertTrue(out, out.contains("username:clientuser\n服务器解密后param:param\n服务器解密后datasource:datasource\n服务器解密后password:clientuser"));
	}

	@Test
	public void compressJpgReencodes() throws Exception {
		// The input is named e:\erdai.jpg inside the working folder, and CompressJPG writes its
		// result beside it with .jpg appended; a width of 40 shows the picture was re-encoded at
		// its full size.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(tmp.getRoot(), "e:\\erdai.jpg"));
		assertTrue(run(CompressJPG.class).contains("Finished"));
		assertEquals(40, ImageIO.read(new File(tmp.getRoot(), "e:\\erdai.jpg.jpg")).getWidth());
	}
}
