package jp.co.velralio.advop.riservice.activation.dsdk.activation.info.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Properties parser for TypeC configuration files, read as SJIS.
 */
public class ConfParser extends Properties {
	private static final long serialVersionUID = -5191573249620023654L;

	private static final String whiteSpaceChars = " \t\r\n\f";

	private static final String keyValueSeparators = "=: \t\r\n\f";

	private static final String strictKeyValueSeparators = "=:";

	private static final String typeCConfCharCode = "SJIS";

	/**
	 * Counts the backslashes at the end of the line; an odd count means the last one is unescaped
	 * and the entry continues, so a line ending in two backslashes ends the entry while three
	 * continue it.
	 */
	private boolean continueLine(String line) {
		int slashCount = 0;
		int index = line.length() - 1;
		while ((index >= 0) && (line.charAt(index--) == '\\')) {
			slashCount++;
		}
		return (slashCount % 2 == 1);
	}

	private String loadConvert(String theString) {
		char aChar;
		int len = theString.length();
		StringBuffer outBuffer = new StringBuffer(len);

		for (int x = 0; x < len;) {
			aChar = theString.charAt(x++);
			if (aChar == '\\') {
				aChar = theString.charAt(x++);
				if (aChar == 'u') {
					int value = 0;
					for (int i = 0; i < 4; i++) {
						aChar = theString.charAt(x++);
						switch (aChar) {
						case '0':
						case '1':
						case '2':
						case '3':
						case '4':
						case '5':
						case '6':
						case '7':
						case '8':
						case '9':
							// Each hex digit shifts the value four bits left before adding, so the
							// digits 0, 0, 4, 1 build 0x41.
							value = (value << 4) + aChar - '0';
							break;
						case 'a':
						case 'b':
						case 'c':
						case 'd':
						case 'e':
						case 'f':
							value = (value << 4) + 10 + aChar - 'a';
							break;
						case 'A':
						case 'B':
						case 'C':
						case 'D':
						case 'E':
						case 'F':
							value = (value << 4) + 10 + aChar - 'A';
							break;
						default:
							// A non-hex character among the four digits throws
							// IllegalArgumentException, which propagates out of load.
							throw new IllegalArgumentException(
									"Malformed \\uxxxx encoding.");
						}

					}
					outBuffer.append((char) value);
				} else {
					if (aChar == 't')
						aChar = '\t';
					else if (aChar == 'r')
						aChar = '\r';
					else if (aChar == 'n')
						aChar = '\n';
					else if (aChar == 'f')
						aChar = '\f';
					outBuffer.append(aChar);
				}
			} else {
				outBuffer.append(aChar);
			}
		}
		return outBuffer.toString();
	}

	public synchronized void load(InputStream inStream) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(inStream,
				typeCConfCharCode));
		while (true) {
			String line = in.readLine();
			if (line == null)
				return;
			if (line.length() > 0) {
				int len = line.length();
				int keyStart;
				// If the whole line is whitespace, keyStart reaches len and the line is skipped.
				for (keyStart = 0; keyStart < len; keyStart++)
					if (whiteSpaceChars.indexOf(line.charAt(keyStart)) == -1)
						break;

				if (keyStart != len) {
					char firstChar = line.charAt(keyStart);
					if ((firstChar != '#') && (firstChar != '!')) {
						// Each pass drops the trailing backslash, strips leading whitespace from
						// the next line and appends it; at end of input the missing next line
						// counts as empty.
						while (continueLine(line)) {
							String nextLine = in.readLine();
							if (nextLine == null)
								nextLine = "";
							String loppedLine = line.substring(0, len - 1);
							int startIndex = 0;
							for (startIndex = 0; startIndex < nextLine
									.length(); startIndex++)
								if (whiteSpaceChars.indexOf(nextLine
										.charAt(startIndex)) == -1)
									break;

							nextLine = nextLine
									.substring(startIndex, nextLine.length());
							line = loppedLine + nextLine;
							len = line.length();
						}
						int separatorIndex;
						// The key ends at the first unescaped separator; a backslash skips the
						// following character, so \= or \: can be part of a key.
						for (separatorIndex = keyStart; separatorIndex < len; separatorIndex++) {
							char currentChar = line.charAt(separatorIndex);
							if (currentChar == '\\')
								separatorIndex++;
							else if (keyValueSeparators.indexOf(currentChar) != -1)
								break;

						}

						int valueIndex;
						for (valueIndex = separatorIndex; valueIndex < len; valueIndex++)
							if (whiteSpaceChars.indexOf(line
									.charAt(valueIndex)) == -1)
								break;

						// After whitespace, at most one = or : is consumed, so "a = b", "a:b" and
						// "a b" all give key a and value b.
						if ((valueIndex < len)
								&& (strictKeyValueSeparators.indexOf(line
										.charAt(valueIndex)) != -1))
							valueIndex++;
						for (; valueIndex < len; valueIndex++)
							if (whiteSpaceChars.indexOf(line
									.charAt(valueIndex)) == -1)
								break;

						String key = line.substring(keyStart, separatorIndex);
						// A line with no separator becomes a key with an empty value.
						String value = (separatorIndex < len) ? line
								.substring(valueIndex, len) : "";

						key = loadConvert(key);
						value = loadConvert(value);
						// put is inherited from Properties, so a repeated key keeps the last value
						// read.
						put(key, value);
					}
				}
			}
		}
	}
}
