/*
 * Round-trips data through PayloadCodec with keys made fresh for the run: setup creates a root
 * certificate in a temporary folder and two user key sets, a and b, each with a private key,
 * request, certificate, PKCS#12 store and public key file. The signed tests encrypt as a for b
 * (a's p12, b's public key), decrypt as b with a's public key, then alter one piece at a time. The
 * AES tests check the codec against the JDK cipher, and the last test round-trips the four-part
 * encoding.
 */
package com.dalbelia.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalbelia.cert.Cert;
import com.dalbelia.cert.CertGenerator;
import com.dalbelia.cipher.Base64Line;
import com.dalbelia.cipher.MD5;

import java.io.File;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rules the mains rest on: signature check, key pairing, separators, AES. */
public class PayloadCodecTest {
    /**
     * As a ClassRule, one temporary folder is shared by all tests and deleted after the class.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The store password the tests pass whenever they open a p12 file.
     */
    private static final String PW = "BaZxxmrv6hJMwIt26m0wuw==";
    private static String dir;

    @BeforeClass
    public static void makeKeys() throws Exception {
        // The trailing separator lets file names be appended directly.
        dir = tmp.getRoot().getPath() + File.separator;
        Cert ca = cert("ca");
        // The user certificates point at ca.crt and ca.pem, so the root is created before the
        // loop.
        new CertGenerator(ca).createRootCert(dir + "ca.sh");
        for (String name : new String[] {"a", "b"}) {
            Cert c = cert(name);
            c.alias = name;
            c.privateKeyPath = dir + name + ".pem";
            c.csrPath = dir + name + ".csr";
            c.certPath = dir + name + ".crt";
            c.p12Path = dir + name + ".p12";
            c.publicKeyPath = dir + name + ".ppk";
            new CertGenerator(c).createUserCert();
        }
    }

    private static Cert cert(String name) {
        Cert c = new Cert(name);
        c.caCertPath = dir + "ca.crt";
        c.caPrivateKeyPath = dir + "ca.pem";
        return c;
    }

    @Test
    public void signatureMismatchIsRejected() throws Exception {
        PayloadCodec codec = new PayloadCodec();
        ResultData rd = new ResultData();
        codec.encryptPayload("a", dir + "a.p12", PW, dir + "b.ppk", "hello", rd);
        CryptoResult out = new CryptoResult();
        // The untouched round trip runs first, so the later false results come from the tampering
        // and not from a setup error.
        assertTrue(codec.decryptPayload(rd.username, dir + "b.p12", PW, dir + "a.ppk", rd.paramData, rd.signData, out));
        assertEquals("a", out.username);
        assertEquals("hello", out.plain);
        String otherDigest = new Base64Line().encode(new MD5().digest("other".getBytes()));
        // Keeps the part before "==##" and replaces the digest after it with the Base64 MD5 of
        // other text, so the signature no longer fits the payload.
        String forged = rd.signData.split("==##")[0] + "==##" + otherDigest;
        assertFalse(codec.decryptPayload(rd.username, dir + "b.p12", PW, dir + "a.ppk", rd.paramData, forged, out));
        ResultData other = new ResultData();
        codec.encryptPayload("a", dir + "a.p12", PW, dir + "b.ppk", "other", other);
        // A valid signature from one message combined with the data of another must also be
        // rejected.
        assertFalse(codec.decryptPayload(rd.username, dir + "b.p12", PW, dir + "a.ppk", other.paramData, rd.signData, out));
    }

    @Test
    public void wrongKeysFail() throws Exception {
        PayloadCodec codec = new PayloadCodec();
        ResultData rd = new ResultData();
        codec.encryptPayload("a", dir + "a.p12", PW, dir + "b.ppk", "hello", rd);
        // Each pair is (p12 used to decrypt, public key used to verify); fail throws
        // AssertionError, which catch (Exception) does not catch, so a call that returns normally
        // fails the test.
        String[][] wrong = {{"b.p12", "b.ppk"}, {"a.p12", "a.ppk"}}; // wrong signer key, wrong own p12
        for (String[] w : wrong) {
            try {
                codec.decryptPayload(rd.username, dir + w[0], PW, dir + w[1], rd.paramData, rd.signData, new CryptoResult());
                fail(Arrays.toString(w));
            } catch (Exception expected) {
            }
        }
        codec.encryptAes("u", "key1", "hello", rd);
        CryptoResult out = new CryptoResult();
        // A wrong AES key may throw on padding or give garbage; either way the plain text must not
        // come back.
        try {
            codec.decryptAes(rd.username, "key2", rd.paramData, out);
        } catch (Exception expected) {
        }
        assertFalse("hello".equals(out.plain));
    }

    @Test
    public void phoneCipherIsAes128WithKeyCutTo16() throws Exception {
        // The key is a String built from the raw MD5 digest bytes.
        String key = new String(new MD5().digest("clientuser".getBytes()));
        ResultData rd = new ResultData();
        new PayloadCodec().encryptAes("u", key, "<data />", rd);
        Cipher jce = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The reference cipher takes the key's bytes cut or zero-padded to 16 (AES-128), ECB with
        // PKCS5 padding; its Base64 output must equal the codec's paramData.
        jce.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(), 16), "AES"));
        assertEquals(java.util.Base64.getEncoder().encodeToString(jce.doFinal("<data />".getBytes("UTF-8"))), rd.paramData);
    }

    @Test
    public void separatorsSurviveBase64Padding() throws Exception {
        PayloadCodec codec = new PayloadCodec();
        // Inputs of 1, 2 and 3 bytes end in two, one and no "=" in Base64, so the parser must
        // split correctly however the data part ends; the backslash path and the Chinese text
        // cover escaping and multi-byte UTF-8.
        for (String data : new String[] {"E:\\yidai.jpg", "a", "ab", "abc", "张三"}) {
            SignedPayload sp = codec.parseFour(codec.encodeFour(data, "1", null, "testtest"));
            assertEquals(data, codec.decodeBase64(sp.dataPart));
            assertEquals("1", sp.keyPart);
            // A null signature comes back as the text "null".
            assertEquals("null", sp.signaturePart);
            assertEquals("testtest", sp.passwordPart);
        }
    }
}
