/*
 * Verifies a signed license jar against one certificate from a JKS keystore.
 * checkCertificatesFromFileURL opens the jar, loads the certificate stored under the given alias,
 * and rejects it if it is outside its validity period. It then reads every entry whose name ends
 * in .lic and requires that entry's signer certificates to include the keystore certificate. The
 * keystore path is held in the one field, set at construction and read each time the keystore is
 * opened. Failures while opening, loading or checking become a false result, while a .lic entry
 * not signed by that certificate raises InvalidLicenseFileException.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import jp.co.velralio.advop.riservice.activation.atome.server.Dispatcher;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.InvalidLicenseFileException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.util.FileUtil;

public class LicenseSignChecker {
	/**
	 * Relative path inside the web application; the no-argument constructor turns it into a
	 * filesystem path, and the String constructor replaces it outright.
	 */
	private String keyStorePath = "/WEB-INF/inc/keystore";

	/**
	 * コンストラクタ
	 * 
	 * ServletContextからキーストア格納パスを求める場合
	 * 
	 */
	public LicenseSignChecker() {
		// The field initializer has already run here, so getRealPath receives the relative default
		// path taken from the Dispatcher configuration's servlet context.
		keyStorePath = Dispatcher.getConfig().getServletContext()
				.getRealPath(keyStorePath);
		Log.d("RIS:Srv:act", "keystore : " + keyStorePath);
	}

	/**
	 * コンストラクタ
	 *
	 * @param path
	 *            キーストア格納パス
	 */
	public LicenseSignChecker(String path) {
		keyStorePath = path;
	}

	/**
	 * JarEntry単位の署名検証
	 *
	 * @param jarFile
	 *            Jar
	 * @param jarEntry
	 *            Jarエントリ
	 * @param clientKeyCert
	 *            証明書
	 * @return true:検証OK false:検証NG
	 * @throws SecurityException
	 * @throws IOException
	 */
	private boolean checkSignOfJarEntry(JarFile jarFile, JarEntry jarEntry,
			Certificate clientKeyCert) throws IOException {

		// ワークエリア
		byte[] buf = null;
		InputStream is = null;
		ByteArrayOutputStream bo = null;
		BufferedOutputStream bos = null;
		BufferedInputStream bis = null;
		boolean retult = false;
		try {
			is = jarFile.getInputStream(jarEntry);
			bo = new ByteArrayOutputStream();
			bos = new BufferedOutputStream(bo);
			bis = new BufferedInputStream(is);
			buf = new byte[FileUtil.buffer];
			int size;
			// The entry is read to its end only so that JarFile checks its digest and fills in
			// getCertificates; the copied bytes are never used and are dropped by the reset below.
			while ((size = bis.read(buf, 0, buf.length)) != -1) {
				bos.write(buf, 0, size);
			}
			bos.flush();
			bo.reset();
		} catch (final IOException e) {
			System.out.println("RIS:Srv:actlicense respondence file is destroyed.");
			e.printStackTrace();
			throw e;
		} catch (final SecurityException e) {
			// JarFile's stream throws SecurityException when an entry's contents do not match its
			// signed digest, so this is rethrown to mark the license as rejected.
			System.out.println("RIS:Srv:actlicense file is falsified.");
			e.printStackTrace();
			throw e;

		} finally {
			try {
				if (bos != null) {
					bos.close();
				}
				if (bo != null) {
					bo.close();
				}
				if (bis != null) {
					bis.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}
		}
		// For an unsigned entry this is null or empty, which leaves the result false without
		// logging anything.
		final Certificate[] certs = jarEntry.getCertificates();
		if (certs != null && certs.length != 0) {
			X509Certificate clientX509KeyCert = (X509Certificate) clientKeyCert;

			boolean found = false;
			for (int i = 0; i < certs.length; i++) {
				// Certificate equality compares encoded forms, so only the exact keystore
				// certificate matches, not another certificate from the same issuer.
				if (clientX509KeyCert.equals(certs[i])) {
					found = true;
				}
			}
			if (found) {
				System.out.println("RIS:Srv:actKeyCertificate equals certs from object.");
				retult = true;
			} else {

				System.out.println("RIS:Srv:acterror KeyCertificate not equals certs from object.");
			}
		}
		return retult;
	}

	/**
	 * 証明書の有効期間チェック
	 *
	 * @param cert
	 *            証明書
	 */
	private void checkTimeOfValidityOfCert(Certificate cert) {
		// 証明書の型変換
		X509Certificate x509 = (X509Certificate) cert;
		checkTimeOfValidityOfCerts(x509);
	}

	/**
	 * 証明書の有効期間チェック
	 *
	 * @param cert
	 *            証明書
	 */
	private void checkTimeOfValidityOfCerts(X509Certificate cert) {
		// When the system property dsdk.function is exactly LP the validity period is not checked;
		// any other value, or no property, runs checkValidity against the current time.
		String dsdk_funcType = System.getProperty("dsdk.function");
		if (dsdk_funcType != null && dsdk_funcType.equals("LP")) {
			System.out.println("RIS:Srv:actCertificate: Date no check for LP");
		} else {
			try {
				cert.checkValidity();
			} catch (CertificateExpiredException e) {
				System.out.println("RIS:Srv:actCertificate expired");
				// Both date failures become an unchecked SecurityException, which
				// checkCertificatesFromFileURL turns into a false result.
				throw new SecurityException("Certificate expired", e);
			} catch (CertificateNotYetValidException e) {
				System.out.println("RIS:Srv:actCertificate not yet valid");
				throw new SecurityException("Certificate not yet valid", e);
			}
		}
	}

	/**
	 * Keystoreから証明書を読み込む
	 *
	 * @param alias
	 *            エイリアス文字列
	 * @return 証明書
	 * @throws KeyStoreException
	 * @throws NoSuchProviderException
	 * @throws NoSuchAlgorithmException
	 * @throws CertificateException
	 * @throws IOException
	 */
	private Certificate getCertificateFromKeystore(String alias)
			throws IOException, KeyStoreException, NoSuchProviderException,
			NoSuchAlgorithmException, CertificateException {
		KeyStore keyStore = null;
		FileInputStream fis = null;
		try {
			// Requires the JKS type from the SUN provider; if either is unavailable, the exception
			// is logged and rethrown to the caller.
			keyStore = KeyStore.getInstance("JKS", "SUN");
		} catch (KeyStoreException e) {
			System.out.println("RIS:Srv:actkeystore getInstance error");
			e.printStackTrace();
			throw e;
		} catch (NoSuchProviderException e) {
			System.out.println("RIS:Srv:actkeystore getInstance error");
			e.printStackTrace();
			throw e;
		}
		try {
			fis = getDsdkKeyStoreFileInputStream();
			keyStore.load(fis, "KEYSTORE_PASSWORD".toCharArray());
		} catch (FileNotFoundException e) {
			System.out.println("RIS:Srv:actkeystore load error");
			e.printStackTrace();
			throw e;
		} catch (NoSuchAlgorithmException e) {
			System.out.println("RIS:Srv:actkeystore load error");
			e.printStackTrace();
			throw e;
		} catch (CertificateException e) {
			System.out.println("RIS:Srv:actkeystore load error");
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			System.out.println("RIS:Srv:actkeystore load error");
			e.printStackTrace();
			throw e;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		Certificate cert = null;
		try {
			// A KeyStoreException here is logged and swallowed, so it yields null just like an
			// alias that is absent from the keystore.
			cert = getCert(keyStore, alias);
		} catch (KeyStoreException e1) {
			System.out.println("RIS:Srv:actgetCertificate error ");
			e1.printStackTrace();
		}

		if (cert == null) {
			System.out.println("RIS:Srv:actget Certificate error");
		}

		return cert;
	}

	/**
	 * エイリアスからキーストアの証明書を取得
	 * 
	 * @param keystore
	 * @param alias
	 * @return
	 * @throws KeyStoreException
	 */
	private Certificate getCert(KeyStore keystore, String alias)
			throws KeyStoreException {
		try {
			// KeyStore.getCertificate returns null when the alias has no entry.
			return keystore.getCertificate(alias);
		} catch (KeyStoreException e) {
			System.out.println("RIS:Srv:actSecurityLevel " + alias + " Certificate error");
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * KeyStoreファイルを読み込む<br>
	 * <u>DSDK上のファイルパスを切り替えるときにこのメソッドを切り替える。</u>
	 *
	 * @return KeyStoreファイルの読み込みストリーム
	 * @throws FileNotFoundException
	 */
	public FileInputStream getDsdkKeyStoreFileInputStream()
			throws FileNotFoundException {
		// Opens the file again on each call; a missing file gives FileNotFoundException, which the
		// keystore loader logs and rethrows.
		return new FileInputStream(keyStorePath);
	}

	/**
	 * 署名付きライセンスファイルの認証
	 *
	 * @param jarFile
	 *            jar
	 * @param clientKeyCerts
	 *            証明書
	 * @throws IOException
	 * @throws InvalidLicenseFileException
	 */
	@SuppressWarnings("rawtypes")
	private void verifyLicenseRespondenceFile(JarFile jarFile,
			Certificate clientKeyCerts) throws IOException,
			InvalidLicenseFileException {
		String signFileName = null;
		// ライセンス応答ファイル中のエントリーを取り出す
		for (Enumeration e = jarFile.entries(); e.hasMoreElements();) {

			JarEntry jarEntry = (JarEntry) e.nextElement();

			signFileName = jarEntry.getName();
			// Only entries whose names end in .lic are checked and any other entry is skipped, so
			// a jar with no .lic entry passes.
			if (signFileName.endsWith(".lic")) {
				if (!checkSignOfJarEntry(jarFile, jarEntry, clientKeyCerts)) {
					System.out.println("RIS:Srv:act"
							+ "check jar signer failed.");
					// The first failing entry stops the loop, and entries after it are not
					// checked.
					throw new InvalidLicenseFileException(
							"check jar signer failed.");
				} else {
					System.out.println("RIS:Srv:act"
							+ "check license jar signer success!!.");
				}
			}
		}
	}

	/**
	 * 証明書チェック
	 * 
	 * @param cert
	 *            証明書
	 * 
	 * @throws InvalidLicenseFileException
	 * @return 証明書チェック結果
	 */
	public boolean checkCertificatesFromFileURL(URL cert, String lvl)
			throws InvalidLicenseFileException {
		JarFile jarFile = null;
		Certificate rootKeyCerts = null;
		try {
			// Only the URL's file part is used, and it is opened as a local path.
			jarFile = new JarFile(cert.getFile());
			// lvl is the keystore alias of the certificate that the license entries must be signed
			// with.
			rootKeyCerts = getCertificateFromKeystore(lvl);
			if (rootKeyCerts == null) {
				System.out.println("RIS:Srv:actkeycerts null");
				return false;
			}
			// The keystore certificate's dates are checked before any jar entry is read.
			checkTimeOfValidityOfCert(rootKeyCerts);
			verifyLicenseRespondenceFile(jarFile, rootKeyCerts);
		} catch (IOException e) {
			return false;
		} catch (KeyStoreException e) {
			return false;
		} catch (NoSuchProviderException e) {
			return false;
		} catch (NoSuchAlgorithmException e) {
			return false;
		} catch (CertificateException e) {
			return false;
		} catch (SecurityException e) {
			// This covers both an expired or not-yet-valid keystore certificate and a .lic entry
			// whose contents fail their digest check.
			e.printStackTrace();
			return false;
		} finally {
			if (jarFile != null) {
				try {
					jarFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached when every .lic entry matched the keystore certificate, or when the jar held
		// none.
		return true;
	}
}
