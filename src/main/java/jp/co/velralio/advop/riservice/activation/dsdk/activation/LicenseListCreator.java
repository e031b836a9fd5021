/*
 * Scans jar files, reads their manifest attributes and fills two caller-supplied tables: feature
 * name to list of jar files, and feature name to display name. create delegates to readJarFiles,
 * which validates each manifest, builds names of the form main or main-sub, and picks the main jar
 * to return. activationType starts as GMP and is overwritten by each accepted jar's
 * Activation-Version, so getActivationType is meaningful only after create. A malformed manifest
 * aborts the whole scan with ManifestDescriptionException.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

class LicenseListCreator {

	private String activationType;
	private String appliName;
	private String pid;

	private LicenseListCreator() {
		activationType = "GMP";
	}

	LicenseListCreator(String pid, String appliName) {
		this();
		this.pid = pid;
		this.appliName = appliName;
	}

	/**
	 * False for a null or empty array.
	 */
	private boolean arrayContainsString(String a[], String s) {
		boolean result = false;
		if (a == null || a.length == 0) {
			return result;
		}
		for (int i = 0; i < a.length; i++) {
			if (a[i].equals(s)) {
				return true;
			}
		}
		return result;
	}

	/**
	 * Activation-Feature項目の値をチェックメソッド
	 * @param mainFeatures
	 * @throws ManifestDescriptionException
	 */
	private void checkActivationFeature(String mainFeatures[])
	    	throws ManifestDescriptionException
	{
		// More than one comma-separated value is rejected, and the first must equal pid, e.g. pid
		// GMP-0003 with Activation-Feature GMP-0003.
		if (mainFeatures.length > 1) {
		    System.out.println("RIS:Srv:actActivation-Feature length over 1");
			throw new ManifestDescriptionException("mainFeatures length > 1");
		}
		if (!mainFeatures[0].equals(pid)) {
		    System.out.println("RIS:Srv:actActivation-Feature does not match productID.");
			throw new ManifestDescriptionException("Activation-Feature does not match productID.");
		}
	}

	private void checkFeatureInfos(String featureInfo[])
			throws ManifestDescriptionException {
		for (int i = 0; i < featureInfo.length; i++) {
			// Each display name may be at most 256 characters, counted in chars rather than bytes.
			if (featureInfo[i].length() > 256) {
			    System.out.println("RIS:Srv:actFeature-Info is too long.");
				throw new ManifestDescriptionException("Feature-Info is too long.");
			}
		}
	}

	private void checkSubFeature(String subFeature[])
			throws ManifestDescriptionException {
		for (int i = 0; i < subFeature.length; i++) {
			// Each sub-feature must be exactly two hexadecimal digits, e.g. 00, 0A or ff; 0G fails
			// the character check.
			if (subFeature[i].length() != 2) {
			    System.out.println("RIS:Srv:actSub-Feature is not 2 ciphers.");
				throw new ManifestDescriptionException("subFeature is not 2 ciphers.");
			}
			for (int j = 0; j < 2; j++) {
				char c[] = subFeature[i].toCharArray();
				if (!isInNumberScope(c[j])) {
				    System.out.println("RIS:Srv:actCharacter is not in the scope.");
					throw new ManifestDescriptionException("character is not in the scope.");
				}
			}
		}
	}

	/*********************************
	 * 文字列を指定長さで丸める
	 *********************************/
	private String chopFeatureName(String str,int maxLength) {
		// Length is measured in bytes of the platform default charset, not characters; with
		// maxLength 64 a 70-byte name keeps its first 64 bytes, decoded again with that charset.
		if(str.getBytes().length >= maxLength) {
			byte[] newBytes = new byte[maxLength];
			System.arraycopy(str.getBytes(),0,newBytes,0,maxLength);
			str = new String(newBytes);
		}
		return str;
	}

	/**
	 * Hex digits in either letter case.
	 */
	private boolean isInNumberScope(char c) {
		return (('0' <= c && c <= '9') || ('A' <= c && c <= 'F') || ('a' <= c && c <= 'f'));
	}

	/**
	 * The list is created on first use of a key, so a feature spread over several jars collects
	 * all of them in scan order.
	 */
	private void putFeature(String feature, File file, Hashtable featureList) {
		if (!featureList.containsKey(feature)) {
			featureList.put(feature, new ArrayList());
		}
		((ArrayList) featureList.get(feature)).add(file);
	}

	/**
	 * The first name stored for a feature wins; a later, different truncated name replaces it with
	 * the marker disp name error, and the marker then stays.
	 */
	private void putFeatureInfo(String feature, String featureName, Hashtable featureInfoList) {
		String cutName = chopFeatureName(featureName,64);

		if (!featureInfoList.containsKey(feature)) {
			featureInfoList.put(feature, cutName);
		}

		String savedFeatureName = (String) featureInfoList.get(feature);
		if(!(savedFeatureName.equals("disp name error")) && !(savedFeatureName.equals(cutName))) {
			featureInfoList.put(feature, "disp name error");
		}
	}

	/**
	 * A missing attribute raises FeatureNotFoundException, which readJarFiles catches to skip that
	 * jar instead of failing.
	 */
	private String[] readActivationFeature(Attributes attrs, File file)
			throws FeatureNotFoundException, ManifestDescriptionException {
		String activationFeatures = attrs.getValue("Activation-Feature");
		if (activationFeatures == null) {
			throw new FeatureNotFoundException("activationFeatures is null.");
		}
		String mainFeatures[] = stringToArray(activationFeatures, ",");
		checkActivationFeature(mainFeatures);
		return mainFeatures;
	}

	/**
	 * A missing attribute yields an empty array, which readJarFiles maps to GMP.
	 */
	private String[] readActivationVersion(Attributes attrs)
			throws ManifestDescriptionException {
		String activationVersion = attrs.getValue("Activation-Version");
		String versions[] = stringToArray(activationVersion, ",");
		return versions;
	}

	/**
	 * Any failure opening the jar or reading its manifest, including a jar without one, yields
	 * empty Attributes, so the jar lacks Activation-Feature and is skipped; only close can throw
	 * IOException here.
	 */
	private Attributes readAttributes(File file) throws IOException {
		JarInputStream jis = null;
		Attributes attrs = null;
		try {
			jis = new JarInputStream(new FileInputStream(file));
			Manifest manifest = jis.getManifest();
			attrs = manifest.getMainAttributes();

		} catch (Exception e) {
	        System.out.println("RIS:Srv:actJarInput or getManifest failed.");
			attrs = new Attributes();
		} finally {
			if (jis != null) {
				jis.close();
			}
		}
		if (attrs == null) {
			attrs = new Attributes();
		}
		return attrs;
	}

	private String[] readFeatureInfos(Attributes attrs, String appliName)
			throws ManifestDescriptionException {
		String featureInfos = attrs.getValue("Feature-Info");
		String info[] = stringToArray(featureInfos, ",");
		// Without Feature-Info, the application name becomes the single display name.
		if (info.length == 0) {
			info = new String[1]; // 1:featureInfoの数
			info[0] = appliName;
		}
		checkFeatureInfos(info);
		return info;
	}

	/**
	 * Only non-directory entries whose name ends in .jar, case-sensitively, and is not
	 * xletStart.jar are read. mCount counts main-jar assignments across all jars, and a second
	 * assignment aborts the scan.
	 */
	private File readJarFiles(File[] lfiles, String appliName,
			Hashtable featureInfoList, Hashtable featureList)
			throws ManifestDescriptionException, IOException {

		Attributes attrs;
		File mainJar = null;
		int mCount = 0;
		int j = 0;
		int subFeatureLength ;
		for (int i = 0; i < lfiles.length; i++) {
			// 2:jarファイルをループさせる
			// 3:自ファイルがjarではない、正しく読み込めないならば次へ
            if (!(lfiles[i].isDirectory()) && lfiles[i].getName().endsWith(".jar") && !lfiles[i].getName().equals("xletStart.jar")){
			    attrs = readAttributes(lfiles[i]);
			    String mainFeatures[];
			    try {
				    mainFeatures = readActivationFeature(attrs, lfiles[i]);
			    } catch (FeatureNotFoundException fnfe) {
				    continue;
			    }

			    String subFeatures[] = readSubFeatures(attrs);
			    // 5:Feature-Info項目読み込み
			    String featureNames[] = readFeatureInfos(attrs, appliName);

			    String featureName = null;
  				subFeatureLength = subFeatures.length;
  				// j indexes this jar's sub-features; the do-while body runs once even when there
  				// are none, and then ends because subFeatureLength is 0.
  				j = 0;
			    // Sub-Featureが無くても1回は処理する
			    do {
				  // 6:Sub-Feature項目が存在しない場合
				  // Feature名は#Activation-Featureのみ
				  String info = null;
			      // Without Sub-Feature the jar is a main jar by itself, so two such jars push
			      // mCount to 2 and fail.
			      if(subFeatures.length == 0) {
				      featureName = mainFeatures[0];
				      mainJar = lfiles[i];
				      mCount++;
  			      } else {
				    // 7:Sub-Feature項目が存在する場合
			        // Feature名は#Activation-Feature-#Sub-Featureとなる
				    // GMP-0003-00 HDD_encryption.xc.jar

						featureName = mainFeatures[0] + "-" + subFeatures[j];
						// Feature-Info values pair with sub-features by position. Example:
						// Sub-Feature 00,01 with Feature-Info App gives GMP-0003-00=App and
						// GMP-0003-01=disp name error.
						info = "disp name error";
						if (j < featureNames.length) {
							info = featureNames[j];
						}

						// A jar listing 00 anywhere in Sub-Feature becomes main jar only while
						// none is chosen, so later 00 jars neither replace it nor raise mCount.
						if ((mainJar == null) && arrayContainsString(subFeatures, "00")) {
							 // 8:mainJarはSub-Featureが00のファイルを指定する
							mainJar = lfiles[i];
							mCount ++;
						}
				  }
				  if (mCount > 1) {
					  // 9:MainJarが2つ以上登録されないようにチェック
			          System.out.println("RIS:Srv:actMainJar setted over.");
					  throw new ManifestDescriptionException("mainJar setted over.");
				  }

				  // 10:featureListにfeatureNameをkey、file JARをValueで登録する
				  // (例)Sub-Featureがなければ、 GMP-0003: HDD_encryption.xc.jar
				  // Sub-Featureが00-01の場合は GMP-0003-00: HDD_encryption_main.xc.jar GMP-0003-01: HDD_encryption_option.xc.jar
				  putFeature(featureName, lfiles[i], featureList);

				 // 11:Sub-Featureがある場合、featureInfoListにfeatureNameをkey、j番目のFeature-Infoの値をValueで登録する。
				  //  Sub-Featureが00-01の場合は GMP-0003-00=SC application, GMP-0003-01=SC option, GMP-0003-02=none+
				 if (info != null) {
				    // Only sub-feature entries reach this, since info stays null without
				    // Sub-Feature; such a jar gets no display-name entry, and the increment of j
				    // is what ends the loop.
				    putFeatureInfo(featureName, info, featureInfoList);
				    j++;
				 }
			       } while (j < subFeatureLength);
				 // Activation Version読み込み
				 String version[] = readActivationVersion(attrs);
				 // An empty Activation-Version means GMP, exactly eDC1.0 or 3.1 means eDC, and any
				 // other single value or several values abort. Each jar overwrites the type, so
				 // the last accepted jar decides.
				 if (version.length == 0) {
					 activationType = "GMP";
				 }
				 if (version.length == 1) {
					 if (version[0].equals("eDC1.0") ||
						 version[0].equals("3.1")) {
						 activationType = "eDC";
					 } else {
					     throw new ManifestDescriptionException("Activation-Version format error.");
					 }
				 }
				 if (version.length > 1) {
				     throw new ManifestDescriptionException("Activation-Version format error.");
				 }
			    }
			}

		// Null when no jar qualified as the main jar.
		return mainJar;
	}


	private String[] readSubFeatures(Attributes attrs) throws ManifestDescriptionException {
		String subFeatures = attrs.getValue("Sub-Feature");
		String subFeature[] = stringToArray(subFeatures, ",");
		checkSubFeature(subFeature);
		return subFeature;
	}

	/**
	 * regex is a set of delimiter characters for StringTokenizer, not a pattern; empty tokens are
	 * dropped, so 00,,01 gives two elements and null gives an empty array.
	 */
	private String[] stringToArray(String s, String regex) {
		String array[] = null;
		if (s == null) {
			array = new String[0];
		} else {
			ArrayList list = new ArrayList();
			StringTokenizer st = new StringTokenizer(s, regex);
			while (st.hasMoreTokens()) {
				list.add(st.nextToken());
			}
			array = new String[list.size()];
			list.toArray(array);
		}
		return array;
	}

	File create(File[] lfiles, Hashtable featureInfoList, Hashtable featureList)
			throws ManifestDescriptionException, IOException {
	    // 1:リストアップしたJARファイル一覧をループさせる
		File mainJar = readJarFiles(lfiles, appliName, featureInfoList,
				featureList);
		return mainJar;
	}

	/**
	 * GMP until create has run.
	 */
	public String getActivationType() {
		return activationType;
	}
}
