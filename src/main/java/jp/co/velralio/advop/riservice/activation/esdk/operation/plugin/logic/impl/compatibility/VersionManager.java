/*
 * Parses version strings of the form major.minor[.patch] with an optional service pack (-digits,
 * -letters or bare letters) and an optional :branch, then compares or normalizes them.
 * checkVersion sorts a string into one of sixteen form codes using whole-string regex matches.
 * analyzeVersion uses that code to pick the pattern, copies its groups into a VersionEx, and
 * yields null for empty or unrecognized input. compareVersion orders two such objects field by
 * field, and fixVersion rewrites a parsable version through createTreatVersion. All calls share
 * one static Apache ORO Perl5 compiler and matcher.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.compatibility;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

public class VersionManager {
	/** パターン・コンパイラ */
	static private PatternCompiler compiler = null;

	/** パターン・マッチャ */
	static private PatternMatcher matcher1 = null;

	static {
		// Both are created once for the class. patternAnalyze hands matcher1 back to its caller,
		// and its groups stay valid only until the next match runs on it.
		compiler = new Perl5Compiler();
		matcher1 = new Perl5Matcher();
	}

	// ********** 内部整形方法 **********//
	// Versionを処理しやすい形式に変換する。
	static private VersionEx analyzeVersion(String version) {
		VersionEx ver = null;
		PatternMatcher matcher;

		// CmpIllegalVersionException and NumberFormatException, from a digit run beyond int
		// range, are caught and leave ver null.
		try {

			// The code from checkVersion picks the same pattern that accepted the string, and a
			// prefix match reruns it to expose its groups. Forms without a third number pass "0"
			// for it, so "1.2-3" becomes 1, 2, 0 with SP 3. Case 0 (null or empty input) leaves
			// ver null.
			switch (checkVersion(version)) {
			case 0:
				break;
			case 1: // NEOマルコ形式（標準）サービスパック文字列なし
				matcher = patternAnalyze("([0-9]+)[\\.]([0-9]+)[\\.]([0-9]+)", version);
				ver = new VersionEx(matcher.getMatch().group(1),
						matcher.getMatch().group(2), matcher.getMatch().group(3));
				break;
			case 2: // NEOマルコ形式（標準）サービスパック文字列数字
				matcher = patternAnalyze(
						"([0-9]+)[\\.]([0-9]+)[\\.]([0-9]+)[-]([0-9]+)", version);
				ver = new VersionEx(matcher.getMatch().group(1),
						matcher.getMatch().group(2), matcher.getMatch().group(3),
						matcher.getMatch().group(4));
				break;
			case 3: // NEOマルコ形式（標準）サービスパック文字列アルファベット有
				matcher = patternAnalyze(
						"([0-9]+)[\\.]([0-9]+)[\\.]([0-9]+)[-]([a-zA-Z]+)",
						version);
				ver = new VersionEx(matcher.getMatch().group(1),
						matcher.getMatch().group(2), matcher.getMatch().group(3),
						matcher.getMatch().group(4));
				break;
			case 4: // NEOマルコ形式（標準）サービスパック文字列アルファベット無
				matcher = patternAnalyze(
						"([0-9]+)[\\.]([0-9]+)[\\.]([0-9]+)([a-zA-Z]+)", version);
				ver = new VersionEx(matcher.getMatch().group(1),
						matcher.getMatch().group(2), matcher.getMatch().group(3),
						matcher.getMatch().group(4));
				break;

			case 5: // NEOマルコ形式（3個目以降無）サービスパック文字列なし
				matcher = patternAnalyze("([0-9]+)[\\.]([0-9]+)", version);
				ver = new VersionEx(matcher.getMatch().group(1),
						matcher.getMatch().group(2), "0");
				break;
			case 6: // NEOマルコ形式（3個目以降無）サービスパック文字列数字
				matcher = patternAnalyze("([0-9]+)[\\.]([0-9]+)[-]([0-9]+)", version);
				ver = new VersionEx(matcher.getMatch().group(1),
						matcher.getMatch().group(2), "0", matcher.getMatch().group(3));
				break;
			case 7: // NEOマルコ形式（3個目以降無）サービスパック文字列アルファベット有
				matcher = patternAnalyze("([0-9]+)[\\.]([0-9]+)[-]([a-zA-Z]+)", version);
				ver = new VersionEx(matcher.getMatch().group(1),
						matcher.getMatch().group(2), "0", matcher.getMatch().group(3));
				break;
			case 8: // NEOマルコ形式（3個目以降無）サービスパック文字列アルファベット無
				matcher = patternAnalyze("([0-9]+)[\\.]([0-9]+)([a-zA-Z]+)", version);
				ver = new VersionEx(matcher.getMatch().group(1),
						matcher.getMatch().group(2), "0", matcher.getMatch().group(3));
				break;

			case 9: // NEOマルコブランチ形式（標準）サービスパック文字列なし
				matcher = patternAnalyze(
						"([0-9]+)[\\.]([0-9]+)[\\.]([0-9]+)[:]([0-9]+)", version);
				ver = new VersionEx(matcher.getMatch().group(1),
						matcher.getMatch().group(2), matcher.getMatch().group(3), "",
						matcher.getMatch().group(4));
				break;
			case 10: // NEOマルコブランチ形式（標準）サービスパック文字列数字
				matcher = patternAnalyze(
						"([0-9]+)[\\.]([0-9]+)[\\.]([0-9]+)[-]([0-9]+)[:]([0-9]+)",
						version);
				ver = new VersionEx(matcher.getMatch().group(1),
						matcher.getMatch().group(2), matcher.getMatch().group(3),
						matcher.getMatch().group(4), matcher.getMatch().group(5));
				break;
			case 11: // NEOマルコブランチ形式（標準）サービスパック文字列アルファベット有
				matcher = patternAnalyze(
						"([0-9]+)[\\.]([0-9]+)[\\.]([0-9]+)[-]([a-zA-Z]+)[:]([0-9]+)",
						version);
				ver = new VersionEx(matcher.getMatch().group(1),
						matcher.getMatch().group(2), matcher.getMatch().group(3),
						matcher.getMatch().group(4), matcher.getMatch().group(5));
				break;
			case 12: // NEOマルコブランチ形式（標準）サービスパック文字列アルファベット無
				matcher = patternAnalyze(
						"([0-9]+)[\\.]([0-9]+)[\\.]([0-9]+)([a-zA-Z]+)[:]([0-9]+)",
						version);
				ver = new VersionEx(matcher.getMatch().group(1),
						matcher.getMatch().group(2), matcher.getMatch().group(3),
						matcher.getMatch().group(4), matcher.getMatch().group(5));
				break;

			case 13: // NEOマルコブランチ形式（3個目以降無）サービスパック文字列なし
				matcher = patternAnalyze("([0-9]+)[\\.]([0-9]+)[:]([0-9]+)", version);
				ver = new VersionEx(matcher.getMatch().group(1),
						matcher.getMatch().group(2), "0", "", matcher.getMatch().group(3));
				break;
			case 14: // NEOマルコブランチ形式（3個目以降無）サービスパック文字列数字
				matcher = patternAnalyze("([0-9]+)[\\.]([0-9]+)[-]([0-9]+)[:]([0-9]+)",
						version);
				ver = new VersionEx(matcher.getMatch().group(1),
						matcher.getMatch().group(2), "0", matcher.getMatch().group(3),
						matcher.getMatch().group(4));
				break;
			case 15: // NEOマルコブランチ形式（3個目以降無）サービスパック文字列アルファベット有
				matcher = patternAnalyze("([0-9]+)[\\.]([0-9]+)[-]([a-zA-Z]+)[:]([0-9]+)",
						version);
				ver = new VersionEx(matcher.getMatch().group(1),
						matcher.getMatch().group(2), "0", matcher.getMatch().group(3),
						matcher.getMatch().group(4));
				break;
			case 16: // NEOマルコブランチ形式（3個目以降無）サービスパック文字列アルファベット無
				matcher = patternAnalyze("([0-9]+)[\\.]([0-9]+)([a-zA-Z]+)[:]([0-9]+)",
						version);
				ver = new VersionEx(matcher.getMatch().group(1),
						matcher.getMatch().group(2), "0", matcher.getMatch().group(3),
						matcher.getMatch().group(4));
				break;
			}
		} catch (CmpIllegalVersionException ex) {
		} catch (NumberFormatException ex) {
		}
		return ver;
	}

	// Versionをチェックする。
	static public int checkVersion(String version) throws CmpIllegalVersionException {
		// Returns 0 without throwing for null or empty input and a code from 1 to 16 for a
		// recognized form. It throws CmpIllegalVersionException for anything else.
		int retVal = 0;
		if (null != version && 0 != version.length()) {
			// 空のとき、エラーにしない。
			if (-1 == version.lastIndexOf(':')) {
				// NEOマルコはこの分岐に入る。
				if (patternCheck("([0-9]+)[\\.]([0-9]+)[\\.]([\\x00-\\x7f]+)", version)) {
					if (patternCheck("([0-9]+)[\\.]([0-9]+)[\\.]([0-9]+)", version)) {
						// NEOマルコ形式（標準）サービスパック文字列なし
						retVal = 1;
					} else if (patternCheck("([0-9]+)[\\.]([0-9]+)[\\.]([0-9]+)[-]([0-9]+)",
							version)) {
						// NEOマルコ形式（標準）サービスパック文字列数字
						retVal = 2;
					} else if (patternCheck(
							"([0-9]+)[\\.]([0-9]+)[\\.]([0-9]+)[-]([a-zA-Z]+)", version)) {
						// NEOマルコ形式（標準）サービスパック文字列アルファベット有
						retVal = 3;
					} else if (patternCheck("([0-9]+)[\\.]([0-9]+)[\\.]([0-9]+)([a-zA-Z]+)",
							version)) {
						// NEOマルコ形式（標準）サービスパック文字列アルファベット無
						retVal = 4;
					}
				} else if (patternCheck("([0-9]+)[\\.]([\\x00-\\x7f]+)", version)) {
					// Reached only with a single leading dot: "1.2" gives 5, "1.2-3" gives 6,
					// "1.2-rc" gives 7 and "1.2b" gives 8.
					if (patternCheck("([0-9]+)[\\.]([0-9]+)", version)) {
						// NEOマルコ形式（3個目以降無）サービスパック文字列なし
						retVal = 5;
					} else if (patternCheck("([0-9]+)[\\.]([0-9]+)[-]([0-9]+)", version)) {
						// NEOマルコ形式（3個目以降無）サービスパック文字列数字
						retVal = 6;
					} else if (patternCheck("([0-9]+)[\\.]([0-9]+)[-]([a-zA-Z]+)", version)) {
						// NEOマルコ形式（3個目以降無）サービスパック文字列アルファベット有
						retVal = 7;
					} else if (patternCheck("([0-9]+)[\\.]([0-9]+)([a-zA-Z]+)", version)) {
						// NEOマルコ形式（3個目以降無）サービスパック文字列アルファベット無
						retVal = 8;
					}
				}
			} else {
				// NEOマルコブランチはこの分岐に入る。
				if (patternCheck("([0-9]+)[\\.]([0-9]+)[\\.]([\\x00-\\x7f]+)", version)) {
					// Here the string must end in :digits: "1.2.3:7" gives 9, "1.2.3-4:7" gives 10
					// and "1.2.3b:7" gives 12. The colon test above only routes, so each pattern
					// still has to match the whole string.
					if (patternCheck("([0-9]+)[\\.]([0-9]+)[\\.]([0-9]+)[:]([0-9]+)",
							version)) {
						// NEOマルコブランチ形式（標準）サービスパック文字列なし
						retVal = 9;
					} else if (patternCheck(
							"([0-9]+)[\\.]([0-9]+)[\\.]([0-9]+)[-]([0-9]+)[:]([0-9]+)",
							version)) {
						// NEOマルコブランチ形式（標準）サービスパック文字列数字
						retVal = 10;
					} else if (patternCheck(
							"([0-9]+)[\\.]([0-9]+)[\\.]([0-9]+)[-]([a-zA-Z]+)[:]([0-9]+)",
							version)) {
						// NEOマルコブランチ形式（標準）サービスパック文字列アルファベット有
						retVal = 11;
					} else if (patternCheck(
							"([0-9]+)[\\.]([0-9]+)[\\.]([0-9]+)([a-zA-Z]+)[:]([0-9]+)",
							version)) {
						// NEOマルコブランチ形式（標準）サービスパック文字列アルファベット無
						retVal = 12;
					}
				} else if (patternCheck("([0-9]+)[\\.]([\\x00-\\x7f]+)", version)) {
					// For example, "1.2-3:7" fails the two-dot test, lands here and gives 14.
					if (patternCheck("([0-9]+)[\\.]([0-9]+)[:]([0-9]+)", version)) {
						// NEOマルコブランチ形式（3個目以降無）サービスパック文字列なし
						retVal = 13;
					} else if (patternCheck("([0-9]+)[\\.]([0-9]+)[-]([0-9]+)[:]([0-9]+)",
							version)) {
						// NEOマルコブランチ形式（3個目以降無）サービスパック文字列数字
						retVal = 14;
					} else if (patternCheck("([0-9]+)[\\.]([0-9]+)[-]([a-zA-Z]+)[:]([0-9]+)",
							version)) {
						// NEOマルコブランチ形式（3個目以降無）サービスパック文字列アルファベット有
						retVal = 15;
					} else if (patternCheck("([0-9]+)[\\.]([0-9]+)([a-zA-Z]+)[:]([0-9]+)",
							version)) {
						// NEOマルコブランチ形式（3個目以降無）サービスパック文字列アルファベット無
						retVal = 16;
					}
				}
			}
		} else {
			return retVal;
		}
		// Non-empty input that fits no form, such as "abc", is rejected with the offending string.
		if (0 == retVal) {
			throw new CmpIllegalVersionException(version);
		} else {
			return retVal;
		}
	}

	static public int compareVersion(String version1, String version2) {
		// Ignores branch numbers, so "1.2.3:5" and "1.2.3:9" compare equal.
		return compareVersion(version1, version2, false);
	}

	static public int compareVersion(String version1, String version2,
			boolean caluculateBranch) {
		// The result is negative, zero or positive, as with compareTo. An unparsable version
		// (null, empty or illegal) sorts below any parsable one, and two unparsable versions are
		// equal; otherwise the three numbers decide first.
		int iRet = 0;

		VersionEx ver1 = analyzeVersion(version1);
		VersionEx ver2 = analyzeVersion(version2);

		if (ver1 == null && ver2 == null) {
			// 両方ともありえないバージョンの場合
			iRet = 0;
		} else if (ver1 == null && ver2 != null) {
			// ver2のほうが上に来る
			iRet = -1;
		} else if (ver1 != null && ver2 == null) {
			// ver1のほうが上に来る
			iRet = 1;
		} else if (ver1.getVersion1() != ver2.getVersion1()) {
			// 一つ目の数値が一致しない場合
			if (ver1.getVersion1() < ver2.getVersion1()) {
				iRet = -1;
			} else {
				iRet = 1;
			}
		} else if (ver1.getVersion2() != ver2.getVersion2()) {
			// 二つ目の数値が一致しない場合
			if (ver1.getVersion2() < ver2.getVersion2()) {
				iRet = -1;
			} else {
				iRet = 1;
			}
		} else if (ver1.getVersion3() != ver2.getVersion3()) {
			// 三つ目の数値が一致しない場合
			if (ver1.getVersion3() < ver2.getVersion3()) {
				iRet = -1;
			} else {
				iRet = 1;
			}
		} else if (ver1.getVersionSPnum() != -1 && ver2.getVersionSPstr().length() > 0) {
			// ver2(アルファベットで比較可)のほうが上に来る
			iRet = -1;
		} else if (ver1.getVersionSPstr().length() > 0 && ver2.getVersionSPnum() != -1) {

			// ver1(アルファベットで比較可)のほうが上に来る
			iRet = 1;
		} else if (ver1.getVersionSPnum() != ver2.getVersionSPnum()) {

			// Before this point, a letter SP outranks a numeric one, so "1.2.3-9" < "1.2.3-a".
			// Here a missing numeric SP counts as -1, so "1.2.3" < "1.2.3-1".
			if (ver1.getVersionSPnum() < ver2.getVersionSPnum()) {
				// ver2のほうが上に来る
				iRet = -1;
			} else {
				// ver1のほうが上に来る
				iRet = 1;
			}
		} else if (ver1.getVersionSPstr().compareToIgnoreCase(ver2.getVersionSPstr()) != 0) {
			// Letter SPs compare without regard to case, and the raw difference is returned:
			// "1.2.3-a" against "1.2.3-c" yields -2, not -1. A version with no SP sorts below any
			// letters.
			iRet = ver1.getVersionSPstr().compareToIgnoreCase(ver2.getVersionSPstr());
		} else if (caluculateBranch && (ver1.getVersionBranch() != ver2.getVersionBranch())) {
			// ブランチを計算する場合
			// ブランチを計算しない場合は、すべての値が一致した時点で0(同じバージョン)を返す
			if (ver1.getVersionBranch() < ver2.getVersionBranch()) {
				// ver2のほうが上に来る
				iRet = -1;
			} else {
				// ver1のほうが上に来る
				iRet = 1;
			}
		}
		// Branches count only when caluculateBranch is true. A version without a branch then holds
		// -1 there and sorts below "1.2.3:0".
		return iRet;
	}

	// ********** 外部向け方法 **********//
	// バージョンがブランチ形式の時にそのバージョンを修正する
	static public String fixVersion(String version) {
		// Returns the input itself when it cannot be parsed, null and illegal strings included.
		// Otherwise the branch is dropped: "1.2:5" becomes "1.2.0" and "1.2.3b:7" becomes
		// "1.2.3-b".
		String newVer = version;
		VersionEx ver = analyzeVersion(version);
		if (null != ver) {
			newVer = ver.createTreatVersion();
		}
		return newVer;
	}

	// ********** パターン・マッチ系ユーティリティ **********//
	static private PatternMatcher patternAnalyze(String pattern, String object)
			throws CmpIllegalVersionException {
		// Compiles the pattern on every call and requires it to match at the start of object; a
		// miss or a malformed pattern becomes CmpIllegalVersionException. The shared matcher1 is
		// returned, and the caller reads getMatch() from it.
		PatternMatcher matcher = null;
		try {
			matcher = matcher1;
			Pattern pt = compiler.compile(pattern);
			if (!matcher.matchesPrefix(object, pt)) {
				throw new CmpIllegalVersionException(object);
			}
		} catch (MalformedPatternException e) {
			throw new CmpIllegalVersionException(object);
		}
		return matcher;
	}

	static private boolean patternCheck(String pattern, String object) {
		// The whole string must match (matches, not matchesPrefix); a malformed pattern is
		// swallowed and counts as no match.
		boolean retVal = false;
		try {
			retVal = matcher1.matches(object, compiler.compile(pattern));
		} catch (MalformedPatternException ex) {
		}
		return retVal;
	}
}
