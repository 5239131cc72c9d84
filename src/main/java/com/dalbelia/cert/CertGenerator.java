/*
 * Builds openssl command text from a Cert's fields, writes it to a shell script that starts with
 * set -e, and runs it with sh, throwing when the script exits non-zero. createRootCert makes the
 * CA that keyAndCert later signs with, so it must run first against the same caCertPath and
 * caPrivateKeyPath. Every path and password goes through quote so that spaces survive the shell.
 */
package com.dalbelia.cert;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes the openssl commands for one step into a sh script and runs it from the working folder.
 * The .ppk is the PEM public key ("-----BEGIN PUBLIC KEY-----") that RSA(String) reads.
 */
public class CertGenerator {
    /**
     * Cert carries no .p12 password, so each .p12 gets the one the PC mains open it with:
     * server_1_cert.p12 and test_cert.p12 (Base64 of MD5("testtest")) in TestPCRecgn.
     */
    private static final String SERVER_P12_PASSWORD = "<SERVER_CERT_PASSWORD>";
    private static final String USER_P12_PASSWORD = "BaFaomcp3iDYfKb00w0gho==";

    private final Cert cert;

    public CertGenerator(Cert cert) {
        this.cert = cert;
    }

    /** Self-signed CA at caCertPath, its key at caPrivateKeyPath under caPassword. */
    public void createRootCert(String scriptPath) throws Exception {
        run(scriptPath, "openssl req -x509 -newkey rsa:2048 -subj /CN=ca -days " + cert.validDays
                + " -passout " + quote("pass:" + cert.caPassword) + " -keyout " + quote(cert.caPrivateKeyPath)
                + " -out " + quote(cert.caCertPath) + "\n");
    }

    /** CA-signed server certificate at certPath; key, CSR and .p12 sit beside it, named after it. */
    public void createServerCert(String scriptPath) throws Exception {
        // Cuts the extension off certPath to name the side files: "out/server_1_cert.crt" gives
        // base "out/server_1_cert", so the files are "out/server_1_cert_privkey.pem", "_req.csr"
        // and ".p12". A certPath with no dot makes lastIndexOf return -1 and substring throw.
        String base = cert.certPath.substring(0, cert.certPath.lastIndexOf('.'));
        run(scriptPath, keyAndCert("server", "server", base + "_privkey.pem", base + "_req.csr", cert.certPath,
                base + ".p12", cert.publicKeyPath, SERVER_P12_PASSWORD));
    }

    public void createUserCert() throws Exception {
        // The script is deleted in finally whether openssl succeeds or fails; unlike the other two
        // steps, the caller passes no script path here.
        File script = File.createTempFile("create_user_cert", ".sh");
        try {
            run(script.getPath(), keyAndCert(cert.name, cert.alias, cert.privateKeyPath, cert.csrPath,
                    cert.certPath, cert.p12Path, cert.publicKeyPath, USER_P12_PASSWORD));
        } finally {
            script.delete();
        }
    }

    private String keyAndCert(String cn, String alias, String key, String csr, String crt, String p12,
            String ppk, String p12Password) {
        // Four steps in order: a new unencrypted key and CSR (-nodes), the CSR signed by the CA
        // with a serial file created if absent, the certificate and key bundled into the .p12
        // under alias, and the public key written as PEM to ppk.
        return "openssl req -new -newkey rsa:2048 -nodes -subj " + quote("/CN=" + cn) + " -keyout " + quote(key)
                + " -out " + quote(csr) + "\n"
                + "openssl x509 -req -in " + quote(csr) + " -CA " + quote(cert.caCertPath) + " -CAkey "
                + quote(cert.caPrivateKeyPath) + " -passin " + quote("pass:" + cert.caPassword)
                + " -CAcreateserial -days " + cert.validDays + " -out " + quote(crt) + "\n"
                + "openssl pkcs12 -export -in " + quote(crt) + " -inkey " + quote(key) + " -name " + quote(alias)
                + " -passout " + quote("pass:" + p12Password) + " -out " + quote(p12) + "\n"
                + "openssl pkey -in " + quote(key) + " -pubout -out " + quote(ppk) + "\n";
    }

    private static String quote(String s) {
        // Values must not contain a single quote, since sh would end the quoting there.
        return "'" + s + "'";
    }

    private static void run(String scriptPath, String commands) throws Exception {
        FileWriter out = new FileWriter(scriptPath);
        try {
            // set -e makes sh stop at the first failing command, so that command's non-zero status
            // reaches waitFor.
            out.write("set -e\n" + commands);
        } finally {
            out.close();
        }
        // inheritIO sends openssl's output and prompts to this process's console, and waitFor
        // blocks until the script ends.
        Process p = new ProcessBuilder("sh", scriptPath).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IOException("openssl script failed: " + scriptPath);
        }
    }
}
