/*
 * Holds one RSA key, private or public depending on which constructor ran, and sends every method
 * through run with RSA/ECB/PKCS1Padding. sign and encrypt share encrypt mode, and decrypt and
 * decryptSignature share decrypt mode, so the loaded key alone decides which operation happens.
 */
package com.dalbelia.cipher;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with PKCS#1 v1.5 padding. The PKCS#12 constructor loads a private key (sign, decrypt); the
 * .ppk constructor loads a PEM public key, "-----BEGIN PUBLIC KEY-----" (encrypt, decryptSignature).
 */
public class RSA {
    private final Key key;

    public RSA(String p12Path, String password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        FileInputStream in = new FileInputStream(p12Path);
        try {
            ks.load(in, password.toCharArray());
        } finally {
            in.close();
        }
        // Takes the first alias and uses the store password as the key password; a .p12 from
        // CertGenerator holds a single entry.
        key = ks.getKey(ks.aliases().nextElement(), password.toCharArray());
    }

    public RSA(String ppkPath) throws Exception {
        String pem = new String(Files.readAllBytes(Paths.get(ppkPath)), "US-ASCII");
        // Removes the BEGIN and END lines and all whitespace, leaving only the Base64 body of the
        // X.509 public key.
        String b64 = pem.replaceAll("-----[A-Z ]+-----|\\s", "");
        key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(java.util.Base64.getDecoder().decode(b64)));
    }

    /** Raw private-key operation over the given digest; decryptSignature gives the digest back. */
    public byte[] sign(byte[] digest) throws Exception {
        return run(Cipher.ENCRYPT_MODE, digest);
    }

    public byte[] decryptSignature(byte[] signature) throws Exception {
        return run(Cipher.DECRYPT_MODE, signature);
    }

    public byte[] encrypt(byte[] data) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data);
    }

    public byte[] decrypt(byte[] data) throws Exception {
        return run(Cipher.DECRYPT_MODE, data);
    }

    private byte[] run(int mode, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(mode, key);
        // PKCS#1 padding limits input to the modulus length minus 11 bytes (245 for a 2048-bit
        // key), and doFinal throws beyond that.
        return c.doFinal(data);
    }
}
