package com.obletia.util;

import android.os.Build;

import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 in CBC mode. Output has the form base64(ciphertext) + ":" + base64(IV). Base64 never
 * contains ':', so decrypt can split on it.
 */
public class AesCrypto {

	private static String CIPHER_NAME = "AES/CBC/PKCS5PADDING";
	private static int CIPHER_KEY_LEN = 16; // 128 bits
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Encrypt data using AES Cipher (CBC) with 128 bit key and random IV
	 * 
	 * @param key
	 *            - key to use should be 16 bytes long (128 bits)
	 * @param data
	 *            - data to encrypt
	 * @return base64 encrypted data joined with used IV
	 */
	public static String encrypt(String key, String data) {
		try {

			// Generate Random String to use as IV. Random Alphanumeric to be
			// keyboard friendly
			String iv = getAlphaNumericString(CIPHER_KEY_LEN); // 16 bytes IV

			// Create instance of IvParameterSpec to use as parameter in
			// Cipher.init()
			IvParameterSpec IV = new IvParameterSpec(iv.getBytes("UTF-8"));

			// Create instance of SecretKeySpec
			SecretKeySpec skeySpec = new SecretKeySpec(fixKey(key).getBytes("UTF-8"), "AES");

			// Obtain Cipher with provided instruction
			Cipher cipher = Cipher.getInstance(CIPHER_NAME);

			// Initialize Cipher to Encrypt Mode with secret key spec and IV
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, IV);

			// A 12-character input pads to one 16-byte block, which encodes to 24 base64
			// characters. The IV also gives 24, so the result is about 49 characters.
			byte[] encrypted = cipher.doFinal(data.getBytes());
			String encryptedData="";
			String encryptedIVData="";
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				 encryptedData = Base64.getEncoder().encodeToString(encrypted);
				 encryptedIVData = Base64.getEncoder().encodeToString(iv.getBytes("UTF-8"));
			}else{
				 encryptedData = android.util.Base64.encodeToString(encrypted, android.util.Base64.DEFAULT);
				 encryptedIVData = android.util.Base64.encodeToString(iv.getBytes("UTF-8"), android.util.Base64.DEFAULT);
			}
			// Base64 Encode the encrypted data and IV- concatenate with : -
			// append IV to encrypted data
			StringBuilder encryptedBuilder = new StringBuilder(encryptedData).append(":")
					.append(encryptedIVData);
			return encryptedBuilder.toString();
		} catch (Exception e) {
			// Every failure, including a bad key or charset, comes out as an unchecked
			// RuntimeException.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Forces the key to 16 characters. "abc" becomes "abc0000000000000", and a 20-character key
	 * keeps its first 16. The length is counted in chars, so the key must be ASCII to yield 16
	 * bytes. A null key throws.
	 */
	private static String fixKey(String key) {

		if (key.length() < CIPHER_KEY_LEN) {
			int numPad = CIPHER_KEY_LEN - key.length();

			for (int i = 0; i < numPad; i++) {
				key += "0"; // 0 pad to len 16 bytes
			}

			return key;
		}

		if (key.length() > CIPHER_KEY_LEN) {
			return key.substring(0, CIPHER_KEY_LEN); // truncate to 16 bytes
		}

		return key;
	}

	/**
	 * Decrypt string data using AES Cipher (CBC) with 128 bit key
	 * 
	 * @param key
	 *            - key to use should be 16 bytes long (128 bits)
	 * @param encryptedDataWithIV
	 *            - encrypted data and IV separated by :
	 * @return decrypted data string
	 */
	public static String decrypt(String key, String encryptedDataWithIV) {
		try {
			// Input without ':' leaves parts with one element, and parts[1] throws. That ends up
			// as the RuntimeException below.
			String[] parts = encryptedDataWithIV.split(":");

			SecretKeySpec skeySpec = new SecretKeySpec(fixKey(key).getBytes("UTF8"), "AES");
			Cipher cipher = Cipher.getInstance(CIPHER_NAME);
			IvParameterSpec iv;
			byte[] decode;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				 iv = new IvParameterSpec(Base64.getDecoder().decode(parts[1]));
				 decode = Base64.getDecoder().decode(parts[0]);
			}else{
				iv = new IvParameterSpec(android.util.Base64.decode(parts[1], android.util.Base64.DEFAULT));
				decode = android.util.Base64.decode(parts[0], android.util.Base64.DEFAULT);
			}

			// Must use the same fixKey result as encrypt. A wrong key usually fails at doFinal
			// with a padding error.
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
			byte[] original = cipher.doFinal(decode);
			return new String(original);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Each character is drawn independently from AB using SecureRandom.
	 */
	private static String getAlphaNumericString(int n) {

		String AB = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvxyz";

		StringBuilder sb = new StringBuilder(n);

		for (int i = 0; i < n; i++) {
			int index = RANDOM.nextInt(AB.length());
			sb.append(AB.charAt(index));
		}

		return sb.toString();
	}

	public static void main(String[] args) {

		String skey = "PLACEHOLDER_KEY1";

		getAlphaNumericString(CIPHER_KEY_LEN);

		String textData = "+15550100000";

		// AES Encrypt data encryption

		String eData = AesCrypto.encrypt(skey, textData);
		System.out.println(eData);

		// AES Decrypt data decryption

		String decryptData = AesCrypto.decrypt(skey, eData);
		System.out.println(decryptData);

	}

}
