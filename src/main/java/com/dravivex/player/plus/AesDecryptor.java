package com.dravivex.player.plus;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
	Cipher cipher = null;
	private SecretKeySpec keySpec = null;
	private byte[] keyBytes = null;
	
	public AesDecryptor(String key) {
		// Uses the platform default charset. AES needs a key of 16, 24 or 32 bytes.
		keyBytes = key.getBytes();
	}
	
	/**
	 * Returns null on any failure, such as bad Base64, a wrong key or bad padding. decryptToString
	 * then returns null too.
	 */
	protected byte[] decrypt(String message) {
		byte[] decipheredMessage = null;

		try {
			cipher = Cipher.getInstance("AES");
			keySpec = new SecretKeySpec(keyBytes, "AES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			decipheredMessage = cipher.doFinal(Base64.decode(message.getBytes(), Base64.DEFAULT));

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return decipheredMessage;
	}
	
	public String decryptToString(String message) {
		byte[] decrypted = decrypt(message);
		return decrypted == null ? null : new String(decrypted, Charset.forName("UTF-8"));
	}
}
