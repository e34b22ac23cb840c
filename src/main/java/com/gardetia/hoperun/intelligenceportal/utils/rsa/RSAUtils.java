/*
 * Encrypts data with an RSA public key given as Base64 X.509 text, splitting the plaintext into
 * chunks that each fit one PKCS#1 block.
 */
package com.gardetia.hoperun.intelligenceportal.utils.rsa;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密（PKCS#1 填充）；明文超过一块时分段加密，密文按段依次拼接
 */
public class RSAUtils {

    /** PKCS#1 填充占 11 字节 */
    private static final int PADDING_BYTES = 11;

    /**
     * @param data      明文
     * @param publicKey Base64 编码的 X.509 公钥
     */
    public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // Plaintext per block is the modulus length in bytes minus the padding: a 1024-bit key
        // gives (1024+7)/8 = 128, and 128 - 11 = 117 bytes.
        int block = (key.getModulus().bitLength() + 7) / 8 - PADDING_BYTES;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 300-byte input is encrypted as chunks of 117, 117 and 66 bytes, which gives three
        // 128-byte blocks (384 bytes); empty input yields an empty array.
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return out.toByteArray();
    }
}
