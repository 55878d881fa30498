/*
 * Registers a security provider named AndroidKeyStore with two services that share one map. The
 * AES KeyGenerator records each key it makes under the alias from its init spec, and the KeyStore
 * reads its entries from that same map. KeyGenerator.getInstance("AES", "AndroidKeyStore") and
 * KeyStore.getInstance("AndroidKeyStore") therefore see the same keys by alias. install must run
 * before such lookups, and each call starts again with an empty map.
 */
package com.eldelia.teacher.host;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * Host stand-in for the device's keystore (the host has no "AndroidKeyStore"): a KeyGenerator of
 * AES keys that keeps each under the alias of its KeyGenParameterSpec, and a KeyStore that gives
 * them back. The keys stay in memory, like a fresh device's for each test.
 */
public class HostKeyStore extends Provider {
	private static final String NAME = "AndroidKeyStore";
	/**
	 * Shared by every Generator and Store of this provider instance, so a key made by one is found
	 * by the other.
	 */
	private final Map<String, SecretKey> keys = new HashMap<>();

	/** Puts a new, empty keystore in place of the last one. */
	public static void install() {
		// Removing first matters: addProvider refuses a provider whose name is already installed
		// and returns -1, which would keep the old one and its keys.
		Security.removeProvider(NAME);
		Security.addProvider(new HostKeyStore());
	}

	private HostKeyStore() {
		super(NAME, "1.0", "host stand-in for the device's keystore");
		// Anonymous Service subclasses override newInstance, so the inner classes, which need this
		// outer instance, are created directly rather than by reflection on the class name.
		putService(new Service(this, "KeyStore", NAME, Store.class.getName(), null, null) {
			public Object newInstance(Object parameter) {
				return new Store();
			}
		});
		putService(new Service(this, "KeyGenerator", "AES", Generator.class.getName(), null, null) {
			public Object newInstance(Object parameter) {
				return new Generator();
			}
		});
	}

	private class Generator extends KeyGeneratorSpi {
		private String alias;

		/**
		 * getKeystoreAlias is called by reflection, so any spec class with that method works; one
		 * without it fails init with IllegalArgumentException.
		 */
		protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
			try {
				alias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException(e);
			}
		}

		/**
		 * Without a spec there is no alias to store the key under, so these forms of init are
		 * refused.
		 */
		protected void engineInit(SecureRandom random) {
			throw new UnsupportedOperationException("a KeyGenParameterSpec is needed");
		}

		protected void engineInit(int keysize, SecureRandom random) {
			throw new UnsupportedOperationException("a KeyGenParameterSpec is needed");
		}

		protected SecretKey engineGenerateKey() {
			try {
				KeyGenerator generator = KeyGenerator.getInstance("AES");
				// The key is 256-bit AES from the host's default provider, whatever the spec asked
				// for, and a second key under the same alias replaces the first.
				generator.init(256);
				SecretKey key = generator.generateKey();
				keys.put(alias, key);
				return key;
			} catch (java.security.GeneralSecurityException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private class Store extends KeyStoreSpi {
		public Key engineGetKey(String alias, char[] password) {
			return keys.get(alias);
		}

		public boolean engineContainsAlias(String alias) {
			return keys.containsKey(alias);
		}

		public boolean engineIsKeyEntry(String alias) {
			return keys.containsKey(alias);
		}

		public void engineDeleteEntry(String alias) {
			keys.remove(alias);
		}

		public Enumeration<String> engineAliases() {
			return Collections.enumeration(keys.keySet());
		}

		public int engineSize() {
			return keys.size();
		}

		/**
		 * The map is the whole store, so load has nothing to read and succeeds with any stream or
		 * none.
		 */
		public void engineLoad(InputStream stream, char[] password) {
		}

		public Certificate[] engineGetCertificateChain(String alias) {
			// Only secret keys are held, so certificate queries find nothing.
			return null;
		}

		public Certificate engineGetCertificate(String alias) {
			return null;
		}

		public Date engineGetCreationDate(String alias) {
			return null;
		}

		public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
			throw new UnsupportedOperationException("keys are made by the KeyGenerator");
		}

		public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
			throw new UnsupportedOperationException("keys are made by the KeyGenerator");
		}

		public void engineSetCertificateEntry(String alias, Certificate cert) {
			throw new UnsupportedOperationException("no certificates here");
		}

		public boolean engineIsCertificateEntry(String alias) {
			return false;
		}

		public String engineGetCertificateAlias(Certificate cert) {
			return null;
		}

		public void engineStore(OutputStream stream, char[] password) {
			throw new UnsupportedOperationException("the keys stay in memory");
		}
	}
}
