/*
 * getXXTEAMap turns request params into the single encrypted data field. encrypt and decrypt pack
 * bytes into little-endian 32-bit words, run XXTEA over them with a 16-byte key, and unpack.
 */
package com.app.commom_ky.utils.xxtea;

import android.util.Base64;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.utils.HttpFormDataUtil;
import com.app.commom_ky.utils.MetaUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * XXTEA request encryption. The signed params travel as one field, data: the Base64 of the
 * XXTEA-encrypted UTF-8 query string k=v&k=v, keyed with the first 16 bytes of the manifest's
 * APP_KEY. The plain length is kept in the last word, so decrypt restores the exact bytes.
 */
public class XXUtils {
    /**
     * The XXTEA round constant; each round adds it to sum, and it wraps around in int arithmetic.
     */
    private static final int DELTA = 0x9E3779B9;

    public static Map<String, String> getXXTEAMap(Map<String, String> params) {
        byte[] key = MetaUtils.getSolmeraParam(CommonPartyInit.mContext, "APP_KEY").getBytes(StandardCharsets.UTF_8);
        // Keys and values are URL-encoded before encryption, so the decrypted text is a normal
        // query string.
        byte[] plain = HttpFormDataUtil.formDataConnect(params).getBytes(StandardCharsets.UTF_8);
        Map<String, String> map = new HashMap<>();
        // NO_WRAP keeps the Base64 on one line without newlines, so it fits in a single form
        // field.
        map.put("data", Base64.encodeToString(encrypt(plain, key), Base64.NO_WRAP));
        return map;
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        int[] v = toInts(data, true);
        btea(v, toInts(fixKey(key), false), true);
        // The output keeps every word, including the length word, so 5 plain bytes give 3 words
        // and 12 encrypted bytes.
        return toBytes(v, v.length * 4);
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        // The ciphertext already carries the length word, so none is added; its length should be a
        // multiple of 4.
        int[] v = toInts(data, false);
        btea(v, toInts(fixKey(key), false), false);
        // After decryption the last word holds the plain length, and only that many bytes are
        // returned.
        return toBytes(v, v[v.length - 1]);
    }

    private static byte[] fixKey(byte[] key) {
        byte[] fixed = new byte[16];
        // A shorter key is padded with zero bytes and a longer one cut to 16 bytes, since XXTEA
        // uses a 128-bit key.
        System.arraycopy(key, 0, fixed, 0, Math.min(16, key.length));
        return fixed;
    }

    private static int[] toInts(byte[] data, boolean withLength) {
        int words = (data.length + 3) / 4;
        // With the length word there are at least two words, as the cipher needs; empty input
        // gives [0, 0].
        int[] v = new int[withLength ? Math.max(words, 1) + 1 : words];
        for (int i = 0; i < data.length; i++) {
            // Byte i goes into word i / 4 at bit shift 8 * (i % 4), so byte 0 is the lowest byte
            // of word 0.
            v[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
        }
        if (withLength) {
            v[v.length - 1] = data.length;
        }
        return v;
    }

    private static byte[] toBytes(int[] v, int length) {
        byte[] out = new byte[length];
        for (int i = 0; i < length; i++) {
            // Reverses the packing in toInts: each byte is taken from the same position it was
            // stored in.
            out[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        }
        return out;
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        // The XXTEA mixing step combines both neighbours y and z, the running sum and one of the
        // four key words; which key word is chosen depends on p and e.
        return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
    }

    private static void btea(int[] v, int[] k, boolean encrypt) {
        int n = v.length;
        // Shorter blocks get more rounds: 2 words give 32 rounds, 3 words give 23.
        int rounds = 6 + 52 / n;
        int y;
        int z;
        int sum;
        if (encrypt) {
            sum = 0;
            z = v[n - 1];
            while (rounds-- > 0) {
                sum += DELTA;
                int e = (sum >>> 2) & 3;
                for (int p = 0; p < n; p++) {
                    // The neighbour index wraps, so the last word mixes with the first.
                    y = v[(p + 1) % n];
                    z = v[p] += mx(sum, y, z, p, e, k);
                }
            }
        } else {
            // Decryption starts from the sum that encryption ended with and subtracts DELTA once
            // per round, so it stops after the same number of rounds even though the product wraps
            // around.
            sum = rounds * DELTA;
            y = v[0];
            while (sum != 0) {
                int e = (sum >>> 2) & 3;
                for (int p = n - 1; p >= 0; p--) {
                    // Walks the words in reverse order and undoes each addition made during
                    // encryption, using the left neighbour, which wraps to the last word for p =
                    // 0.
                    z = v[(p + n - 1) % n];
                    y = v[p] -= mx(sum, y, z, p, e, k);
                }
                sum -= DELTA;
            }
        }
    }
}
