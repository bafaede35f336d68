/*
 * Encrypts text with an RSA public key read as Base64 from the "rsapublickey" config property,
 * then passes the combined output to StringDigest. The UTF-8 bytes are cut into 100-byte blocks.
 * Each block is encrypted with PKCS#1 padding and Base64-encoded, and the pieces are joined with
 * "###".
 */
package com.obtanex.util;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加密工具
 */
public class RsaEncryptor {
	
	/**
	 * 加密字符串
	 * 
	 * 先分段进行RSA公钥加密并Base64编码，再交给StringDigest处理
	 * 
	 * @param content 明文
	 * @return 密文
	 */
    public static String encryptRsa(String content) {
        String result = null;
        try {
            byte[] plainData = content.getBytes("UTF-8");

            // 对输入的字符串进行分隔加密，剩下的字符串不足100仍做为一个加密项
            String base64Encrypted = "";
            // E.g. 250 bytes give blocks of 100, 100 and 50, so three pieces and two separators.
            // Each block must fit the PKCS#1 limit of the key size in bytes minus 11, which 100
            // does for 1024-bit keys and larger.
            for (int i = 0; i < plainData.length; i = i + 100) {
                int blocklen = plainData.length - i;
                if (blocklen > 100)
                    blocklen = 100;
                byte[] plainDataPlus = new byte[blocklen];
                System.arraycopy(plainData, i, plainDataPlus, 0, blocklen);
                
                // 生成公钥信息
                PublicKey pubKey = loadPublicKey("RSA", ConfigReader.getProperty("rsapublickey"));
                
                // 生成加密器
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, pubKey);
                
                // 进行加密
                byte[] encrypted = cipher.doFinal(plainDataPlus);
                String stringEnc = new String(Base64.encode(encrypted, 2));
                
                // 组合
                if (!base64Encrypted.equals(""))
                    base64Encrypted += "###"; // 在上一次和这次之间插入分隔符
                base64Encrypted += stringEnc;
            }
            // Any exception, including a missing or invalid key, leaves result null, and null is
            // returned.
            result = StringDigest.digest(base64Encrypted);
        } catch (Exception e ) {
        	// 加密失败，不处理
        }
        
        return result;
    }

    private static PublicKey loadPublicKey(String alg, String vkey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The key is X.509 SubjectPublicKeyInfo bytes, Base64-decoded before KeyFactory builds the
        // key.
        byte[] keyBytes = Base64.decode(vkey, 0);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory kf = KeyFactory.getInstance(alg);
        return kf.generatePublic(keySpec);
    }
}
