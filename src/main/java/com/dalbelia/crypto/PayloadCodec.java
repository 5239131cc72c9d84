/*
 * Joins and splits strings made of segments separated by ==##, and builds or checks encrypted
 * payloads. encryptPayload signs an MD5 digest of the body, AES-encrypts the body, and
 * RSA-encrypts the AES key for the peer. decryptPayload reverses these steps and checks the digest
 * twice, once against the signature and once against the decrypted body. encryptAes and decryptAes
 * skip RSA and MD5 and use a caller-given AES key with Base64. Results leave through the mutable
 * ResultData and CryptoResult holders rather than return values.
 */
package com.dalbelia.crypto;

import com.dalbelia.cipher.AESWithoutJCE;
import com.dalbelia.cipher.AESofC;
import com.dalbelia.cipher.Base64;
import com.dalbelia.cipher.Base64Line;
import com.dalbelia.cipher.MD5;
import com.dalbelia.cipher.RSA;

import java.io.IOException;
import java.util.Arrays;

/**
 * 以 ==## 分段拼装数据的编解码与加解密工具。
 */
public class PayloadCodec {

    /** 四段数据以 ==## 拼接，首段先经 Base64Line 编码。 */
    public String encodeFour(String data, String key, String sig, String password) {
        // Only the data segment is encoded; key, sig and password go in as given, so none of them
        // may contain ==## or parseFour will split in the wrong places.
        return Base64Line.encodeText(data) + "==##" + key + "==##" + sig + "==##" + password;
    }

    public SignedPayload parseFour(String plain) {
        // String.split drops trailing empty strings, so an empty last segment leaves fewer than
        // four elements and ds[3] throws ArrayIndexOutOfBoundsException.
        String[] ds = plain.split("==##");
        SignedPayload sp = new SignedPayload();
        // The data part is stored as it appears in the string; it is not decoded here.
        sp.dataPart = ds[0];
        sp.keyPart = ds[1];
        sp.signaturePart = ds[2];
        sp.passwordPart = ds[3];
        return sp;
    }

    public String encodeThree(String dataSource, String param, String password) {
        return dataSource + "==##" + param + "==##" + password;
    }

    public PayloadParts parseThree(String plain) {
        // The same split rules as parseFour apply: exactly three segments are expected, and an
        // empty last segment makes es[2] throw.
        String[] es = plain.split("==##");
        PayloadParts p = new PayloadParts();
        p.first = es[0];
        p.second = es[1];
        p.third = es[2];
        return p;
    }

    public String decodeBase64(String str) throws IOException {
        return new Base64Line().decodeString(str);
    }

    /**
     * Base64Line/MD5/RSA/AES 组合：对 MD5 摘要签名，用 AES 加密正文，再用 RSA 加密 AES 密钥。
     */
    public void encryptPayload(String userName, String p12Path, String p12Password, String peerPublicKeyPath,
                               String plainText, ResultData rd) throws Exception {
        Base64Line baseLine = new Base64Line();
        // The user name travels encoded, and decryptPayload turns it back with decodeString.
        rd.username = baseLine.encodeString(userName);

        byte[] plainBytes = plainText.getBytes("UTF-8");
        // The digest of the UTF-8 bytes is both signed and sent in clear, so the receiver can
        // compare the two.
        byte[] digest = new MD5().digest(plainBytes);

        RSA privRsa = new RSA(p12Path, p12Password);
        // signData holds the signature first and the clear digest second, each Base64Line-encoded;
        // decryptPayload reads them in that order.
        rd.signData = baseLine.encode(privRsa.sign(digest)) + "==##" + baseLine.encode(digest);

        AESofC aes = new AESofC();
        // The key that is sent to the peer is whatever aes.key holds after this encrypt call.
        byte[] cipherBody = aes.encrypt(plainBytes);

        RSA pubRsa = new RSA(peerPublicKeyPath);
        // The key string is turned into bytes with the platform default charset and rebuilt with
        // new String on the other side, so both ends need the same default.
        byte[] encryptedKey = pubRsa.encrypt(aes.key.getBytes());
        // paramData holds the RSA-encrypted AES key first and the AES ciphertext second.
        rd.paramData = baseLine.encode(encryptedKey) + "==##" + baseLine.encode(cipherBody);
    }

    /**
     * Base64Line 解码→RSA 校验签名中的前 16 字节摘要→RSA 解出 AES 密钥→AES 解密正文；签名不符或摘要与正文不符时返回 false。
     */
    public boolean decryptPayload(String encodedUserName, String p12Path, String p12Password, String signerPublicKeyPath,
                                  String paramData, String signData, CryptoResult out) throws Exception {
        Base64Line baseLine = new Base64Line();
        out.username = baseLine.decodeString(encodedUserName);

        // signParts[0] is the signature and signParts[1] is the clear digest, as encryptPayload
        // wrote them.
        String[] signParts = signData.split("==##");
        byte[] signature = baseLine.decode(signParts[0]);
        RSA pubRsa = new RSA(signerPublicKeyPath);
        // Only the first 16 bytes of the recovered block, the length of an MD5 digest, are kept; a
        // shorter block makes the copy loop throw.
        byte[] check = pubRsa.decryptSignature(signature);
        byte[] digest = new byte[16];
        for (int i = 0; i < 16; i++) {
            digest[i] = check[i];
        }
        // The first check requires the signed digest to match the clear one, and nothing is
        // decrypted if they differ.
        if (!Arrays.equals(digest, baseLine.decode(signParts[1]))) {
            return false;
        }

        String[] parts = paramData.split("==##");
        byte[] encryptedKey = baseLine.decode(parts[0]);
        RSA privRsa = new RSA(p12Path, p12Password);
        // The AES key is recovered with this side's own private key from the PKCS#12 file.
        byte[] aesKeyRaw = privRsa.decrypt(encryptedKey);
        AESofC aes = new AESofC();
        aes.key = new String(aesKeyRaw);
        byte[] plainBytes = aes.decrypt(baseLine.decode(parts[1]));
        // The second check ties the signature to this body: the MD5 digest of the decrypted bytes
        // must equal the signed digest.
        if (!Arrays.equals(digest, new MD5().digest(plainBytes))) {
            return false;
        }
        // plain is set only on success, but username is already filled even when false is
        // returned.
        out.plain = new String(plainBytes, "UTF-8");
        return true;
    }

    /** 仅用 Base64 + AES：用户名 Base64 编码，正文以给定密钥 AES 加密后 Base64 编码。 */
    public void encryptAes(String userName, String aesKey, String plainText, ResultData out) throws Exception {
        Base64 base = new Base64();
        out.username = base.encodeString(userName);
        AESWithoutJCE aes = new AESWithoutJCE();
        // The key bytes use the platform default charset, so decryptAes must receive the same key
        // string.
        byte[] cipher = aes.encrypt(plainText.getBytes("UTF-8"), aesKey.getBytes());
        // Only username and paramData are set; signData in the holder is left as it was.
        out.paramData = base.encode(cipher);
    }

    /**
     * Reverses encryptAes: Base64-decodes the user name and the ciphertext, decrypts with the same
     * key string, and reads the result as UTF-8.
     */
    public void decryptAes(String encodedUserName, String aesKey, String ctB64, CryptoResult out) throws Exception {
        Base64 base = new Base64();
        out.username = base.decodeString(encodedUserName);
        AESWithoutJCE aes = new AESWithoutJCE();
        byte[] plain = aes.decrypt(base.decode(ctB64), aesKey.getBytes());
        out.plain = new String(plain, "UTF-8");
    }
}
