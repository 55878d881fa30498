/*
 * Static helpers over one private SharedPreferences file that holds the settings under the Key_
 * names. Ints default to 0 and strings to "", so an unset key looks the same as a stored default.
 * The password goes through setPassword and getPassword, which wrap AES-GCM with a key created on
 * first use in the Android keystore. The keystore alias and the preference key share the name
 * Key_Password.
 */
package com.eldelia.teacher.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * 保存的设置
 */
public class SPM {

	private static final String NAME = "SPM";

	public static final String Key_Voice = "Key_Voice";
	public static final String Key_Vibration = "Key_Vibration";
	public static final String Key_Night = "Key_Night";
	public static final String Key_OnService = "Key_OnService";
	public static final String Key_Password = "Key_Password";

	private static SharedPreferences getSP(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static int getIntValue(Context context, String key) {
		return getSP(context).getInt(key, 0);
	}

	public static void setIntValue(Context context, String key, int value) {
		// commit writes synchronously, so a call on the main thread waits until the disk write
		// ends.
		getSP(context).edit().putInt(key, value).commit();
	}

	public static String getStringValue(Context context, String key) {
		return getSP(context).getString(key, "");
	}

	public static void setStringValue(Context context, String key, String value) {
		getSP(context).edit().putString(key, value).commit();
	}

	/**
	 * Saves the password encrypted by a key of the device's keystore (alias Key_Password), as
	 * "iv:data" in Base64, never in plain text.
	 */
	public static void setPassword(Context context, String pwd) {
		// If encryption fails, "" is stored, and a later getPassword returns "" for it.
		String value = "";
		try {
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			// No IV is passed, so the keystore cipher makes a fresh random one, which must be
			// stored next to the data for decryption.
			cipher.init(Cipher.ENCRYPT_MODE, passwordKey());
			byte[] data = cipher.doFinal(pwd.getBytes(StandardCharsets.UTF_8));
			value = Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":"
					+ Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setStringValue(context, Key_Password, value);
	}

	/** The saved password, or "" when none is saved or it can't be read. */
	public static String getPassword(Context context) {
		// Base64 never contains ':', so a saved value splits into exactly two parts; an unset
		// value "" splits into one part and returns "".
		String[] saved = getStringValue(context, Key_Password).split(":");
		if (saved.length != 2) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, passwordKey(),
					new GCMParameterSpec(128, Base64.decode(saved[0], Base64.NO_WRAP)));
			return new String(cipher.doFinal(Base64.decode(saved[1], Base64.NO_WRAP)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			// A different key or altered data fails the GCM check and ends up here.
			return "";
		}
	}

	private static SecretKey passwordKey() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
		// load(null) must be called before the AndroidKeyStore can be queried.
		keyStore.load(null);
		if (keyStore.containsAlias(Key_Password)) {
			return (SecretKey) keyStore.getKey(Key_Password, null);
		}
		// The key is made on the first call and found by its alias afterwards; its material stays
		// in the keystore.
		KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
		generator.init(new KeyGenParameterSpec.Builder(Key_Password,
				KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
				.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
				.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE).build());
		return generator.generateKey();
	}
}
