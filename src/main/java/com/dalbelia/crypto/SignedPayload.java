/*
 * Holds the four segments that parseFour splits out: data, key, signature and password.
 */
package com.dalbelia.crypto;

public class SignedPayload {
    public String dataPart = "";
    public String keyPart = "";
    public String signaturePart = "";
    public String passwordPart = "";
}
