/*
 * Holds the mode constants that BaseRequest compares with getEncryptMode. It also provides aes128,
 * which encrypts text with the fixed KEY and returns the result as one line of Base64.
 */
package com.velnolio.smacktive.cryptography;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the secrets the app sends (passwords and Facebook ids), and the two modes of a
 * request: public ones carry no session, private ones carry the stored session.
 */
public class Crypto {

    public static final int PUBLIC_MODE = 0;
    public static final int PRIVATE_MODE = 1;

    private static final byte[] KEY = "sm4ckt1v3-4ndr01".getBytes(Charset.forName("UTF-8"));

    /**
     * AES-128 of the UTF-8 text, in Base64. The same text always gives the same result.
     */
    public String aes128(String plain) throws IllegalBlockSizeException, InvalidKeyException, BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException {
        // ECB uses no IV, which is why equal texts give equal results. PKCS5 padding lets text of
        // any length through.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        // NO_WRAP keeps the Base64 output on one line, with no line breaks.
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(Charset.forName("UTF-8"))), Base64.NO_WRAP);
    }
}
