/*
 * Holds the names and file paths for one certificate as plain public fields that CertGenerator
 * reads; validDays is a string because it is pasted straight into the openssl command line.
 */
package com.dalbelia.cert;

/**
 * Names and paths for one certificate. The CA defaults are the values TestUserCert sets, so the
 * CA that TestRootCert makes is the one TestUserCert signs with.
 */
public class Cert {
    public String name;
    public String alias;
    public String privateKeyPath;
    public String publicKeyPath;
    public String csrPath;
    public String certPath;
    public String p12Path;
    public String validDays = "3650";
    public String caPassword = "<CA_PASSWORD>";
    public String caCertPath = "E:\\website\\root\\cert\\ca_cert.crt";
    public String caPrivateKeyPath = "E:\\website\\root\\cert\\ca_privkey.pem";

    public Cert(String name) {
        this.name = name;
    }
}
