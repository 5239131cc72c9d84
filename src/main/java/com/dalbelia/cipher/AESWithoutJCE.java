/*
 * Implements AES-128 by hand. A static block builds SBOX and INV_SBOX from field inverses, and
 * expandKey turns the key into 11 round keys. encryptBlock and decryptBlock transform one 16-byte
 * block in place. encrypt pads the data and then ciphers each block on its own; decrypt reverses
 * this and strips the padding by the value of the last byte.
 */
package com.dalbelia.cipher;

import java.util.Arrays;

/**
 * AES-128 in ECB mode with PKCS#5 padding, written without javax.crypto. The key bytes are cut or
 * zero-padded to 16, since callers pass keys of other lengths.
 */
public class AESWithoutJCE {
    private static final int[] SBOX = new int[256];
    private static final int[] INV_SBOX = new int[256];

    static {
        // Each entry is the multiplicative inverse, found by a brute-force search (0 skips the
        // search and stays 0), followed by the affine transform; INV_SBOX is filled in the same
        // pass, so it undoes SBOX.
        for (int i = 0; i < 256; i++) {
            int inv = 0;
            for (int j = 1; i != 0 && j < 256; j++) {
                if (mul(i, j) == 1) {
                    inv = j;
                    break;
                }
            }
            // Example: for i = 0, inv is 0, every rotation is 0, and s = 0x63.
            int s = inv ^ rotl(inv, 1) ^ rotl(inv, 2) ^ rotl(inv, 3) ^ rotl(inv, 4) ^ 0x63;
            SBOX[i] = s;
            INV_SBOX[s] = i;
        }
    }

    public byte[] encrypt(byte[] data, byte[] key) {
        int[] w = expandKey(key);
        // Always adds 1 to 16 bytes, so decrypt can read the count from the last byte: 5 bytes of
        // input get eleven 0x0b bytes, and 16 bytes get a whole extra block of 0x10.
        int pad = 16 - data.length % 16;
        byte[] out = Arrays.copyOf(data, data.length + pad);
        Arrays.fill(out, data.length, out.length, (byte) pad);
        for (int off = 0; off < out.length; off += 16) {
            encryptBlock(out, off, w);
        }
        return out;
    }

    public byte[] decrypt(byte[] data, byte[] key) {
        int[] w = expandKey(key);
        byte[] out = data.clone();
        for (int off = 0; off < out.length; off += 16) {
            decryptBlock(out, off, w);
        }
        // Drops as many trailing bytes as the last byte says; the input must be a non-empty
        // multiple of 16, otherwise the block loop or this index throws.
        return Arrays.copyOf(out, out.length - (out[out.length - 1] & 0xff));
    }

    private static int rotl(int b, int n) {
        return ((b << n) | (b >> (8 - n))) & 0xff;
    }

    /** Multiplication in GF(2^8) modulo x^8 + x^4 + x^3 + x + 1. */
    private static int mul(int a, int b) {
        int p = 0;
        while (b != 0) {
            if ((b & 1) != 0) {
                p ^= a;
            }
            // Doubling in the field: when bit 7 shifts out, the XOR with 0x11b also clears bit 8,
            // so a stays below 256; for example, 0x80 doubled gives 0x100 ^ 0x11b = 0x1b.
            a = (a << 1) ^ ((a & 0x80) != 0 ? 0x11b : 0);
            b >>= 1;
        }
        return p;
    }

    private static int[] expandKey(byte[] key) {
        byte[] k = Arrays.copyOf(key, 16);
        // 176 bytes hold 11 round keys of 16 bytes each; round r uses w[16r] to w[16r+15].
        int[] w = new int[176];
        for (int i = 0; i < 16; i++) {
            w[i] = k[i] & 0xff;
        }
        int rcon = 1;
        for (int i = 16; i < 176; i += 4) {
            int t0 = w[i - 4], t1 = w[i - 3], t2 = w[i - 2], t3 = w[i - 1];
            // At each 16-byte boundary the previous word is rotated by one byte and passed through
            // SBOX, and its first byte is XORed with rcon; rcon doubles in the field each time,
            // going 1, 2, 4 … 0x80, 0x1b, 0x36.
            if (i % 16 == 0) {
                int t = t0;
                t0 = SBOX[t1] ^ rcon;
                t1 = SBOX[t2];
                t2 = SBOX[t3];
                t3 = SBOX[t];
                rcon = mul(rcon, 2);
            }
            w[i] = w[i - 16] ^ t0;
            w[i + 1] = w[i - 15] ^ t1;
            w[i + 2] = w[i - 14] ^ t2;
            w[i + 3] = w[i - 13] ^ t3;
        }
        return w;
    }

    private static void encryptBlock(byte[] b, int off, int[] w) {
        int[] s = new int[16];
        for (int i = 0; i < 16; i++) {
            s[i] = (b[off + i] & 0xff) ^ w[i];
        }
        for (int round = 1; round <= 10; round++) {
            int[] t = new int[16];
            for (int c = 0; c < 4; c++) {
                for (int r = 0; r < 4; r++) {
                    // SubBytes and ShiftRows together: the state is column-major (index r + 4c),
                    // and row r takes its byte from column c + r, so row 0 stays put and row 3
                    // shifts by three.
                    t[r + 4 * c] = SBOX[s[r + 4 * ((c + r) % 4)]];
                }
            }
            // The tenth round leaves out MixColumns, as AES specifies.
            if (round < 10) {
                for (int c = 0; c < 16; c += 4) {
                    int a0 = t[c], a1 = t[c + 1], a2 = t[c + 2], a3 = t[c + 3];
                    t[c] = mul(a0, 2) ^ mul(a1, 3) ^ a2 ^ a3;
                    t[c + 1] = a0 ^ mul(a1, 2) ^ mul(a2, 3) ^ a3;
                    t[c + 2] = a0 ^ a1 ^ mul(a2, 2) ^ mul(a3, 3);
                    t[c + 3] = mul(a0, 3) ^ a1 ^ a2 ^ mul(a3, 2);
                }
            }
            for (int i = 0; i < 16; i++) {
                s[i] = t[i] ^ w[16 * round + i];
            }
        }
        for (int i = 0; i < 16; i++) {
            b[off + i] = (byte) s[i];
        }
    }

    private static void decryptBlock(byte[] b, int off, int[] w) {
        int[] s = new int[16];
        for (int i = 0; i < 16; i++) {
            // Decryption starts from the last round key, w[160] to w[175], and walks the rounds
            // backwards.
            s[i] = (b[off + i] & 0xff) ^ w[160 + i];
        }
        for (int round = 9; round >= 0; round--) {
            int[] t = new int[16];
            for (int c = 0; c < 4; c++) {
                for (int r = 0; r < 4; r++) {
                    // Mirrors the index in encryptBlock: each byte goes back to the column it came
                    // from, through INV_SBOX.
                    t[r + 4 * ((c + r) % 4)] = INV_SBOX[s[r + 4 * c]];
                }
            }
            for (int i = 0; i < 16; i++) {
                t[i] ^= w[16 * round + i];
            }
            // Round 0 only removes the first key and skips InvMixColumns; the coefficients 14, 11,
            // 13, 9 undo 2, 3, 1, 1.
            if (round > 0) {
                for (int c = 0; c < 16; c += 4) {
                    int a0 = t[c], a1 = t[c + 1], a2 = t[c + 2], a3 = t[c + 3];
                    t[c] = mul(a0, 14) ^ mul(a1, 11) ^ mul(a2, 13) ^ mul(a3, 9);
                    t[c + 1] = mul(a0, 9) ^ mul(a1, 14) ^ mul(a2, 11) ^ mul(a3, 13);
                    t[c + 2] = mul(a0, 13) ^ mul(a1, 9) ^ mul(a2, 14) ^ mul(a3, 11);
                    t[c + 3] = mul(a0, 11) ^ mul(a1, 13) ^ mul(a2, 9) ^ mul(a3, 14);
                }
            }
            s = t;
        }
        for (int i = 0; i < 16; i++) {
            b[off + i] = (byte) s[i];
        }
    }
}
