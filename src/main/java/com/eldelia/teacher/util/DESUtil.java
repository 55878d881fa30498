package com.eldelia.teacher.util;

import android.util.Base64;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DESUtil {

	/**
	 * 加密方法 关于DES，3DES/TripleDES的全名及说明 ALGORITHM_DES 的值可以为
	 * "DES/ECB/NoPadding"、"DES/ECB/PKCS5Padding"、"DES/CBC/
	 * NoPadding"、"DES/CBC/PKCS5Padding"
	 */
	public static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";

	/**
	 * 加密方法编码
	 */
	private static String encoding = "UTF-8";
	/**
	 * 加密方法密钥
	 */
	private static String DESkey = "YOUR_DES_KEY";
	/**
	 * 加密方法向量
	 */
	private static String DESiv = "YOUR_DES_IV";	
	
	/**
	 * DES加密
	 * 
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static String encode(byte[] data) throws Exception {
		try {
			// 以字节方式读取密钥
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			DESKeySpec dks = new DESKeySpec(DESkey.getBytes());
			Key secretKey = keyFactory.generateSecret(dks);
			// 加密
			Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
			IvParameterSpec iv = new IvParameterSpec(DESiv.getBytes(), 0, 8);
			AlgorithmParameterSpec paramSpec = iv;
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, paramSpec);
			return Base64.encodeToString(cipher.doFinal(data),Base64.DEFAULT);
		} catch (Exception e) {
			throw new Exception(e);
		}
	}

	/**
	 * DES加密字符串(UTF-8)，失败返回""
	 * 
	 * @param data
	 * @return
	 */
	public static String encryptDES(String data) {
		try {
			return encode(data.getBytes(encoding));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}


}
