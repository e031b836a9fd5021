/*
 * Null-tolerant string helpers for capitalizing, joining, defaulting, replacing characters and
 * splitting on a literal separator.
 */
package jp.co.velralio.advop.riservice.activation.atome.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StringUtil
{
  public static String capitalize(String value)
  {
    if (value == null)
      return null;
    if (value.length() == 0)
      return "";
    // Only the first character is upper-cased, using the US locale so the result does not depend
    // on the device locale; "abc" gives "Abc".
    return new StringBuffer(value).replace(0, 1, value.substring(0, 1).toUpperCase(Locale.US)).toString();
  }

  public static String join(Object[] objects)
  {
    if (objects == null)
      return null;
    StringBuffer buffer = new StringBuffer("");
    // Null elements are skipped and no separator is added, so {"a", null, "b"} gives "ab".
    for (int i = 0; i < objects.length; i++)
      if (objects[i] != null)
        buffer.append(objects[i]);
    return buffer.toString();
  }

  public static String or(String value, String defaultValue)
  {
    if (value != null)
      defaultValue = value;
    return defaultValue;
  }

  /**
   * Unlike the other helpers, this one requires value to be non-null.
   */
  public static String replace(String value, char oldChar, char newChar)
  {
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < value.length(); i++)
      if (oldChar == value.charAt(i))
        buffer.append(newChar);
      else
        buffer.append(value.charAt(i));
    return buffer.toString();
  }

  public static String[] split(String value, String separator)
  {
    int start = 0;
    if (value == null)
      return new String[0];
    String[] parts;
    if (separator != null && separator.length() > 0)
    {
      List list = new ArrayList();
      // The separator is matched literally, not as a regex, and empty parts are kept: "a,,b,"
      // split on "," gives a, empty, b, empty, with the last part coming from the substring after
      // the final separator.
      while (true)
      {
        int index = value.indexOf(separator, start);
        if (index == -1)
          break;
        list.add(value.substring(start, index));
        start = index + separator.length();
      }
      list.add(value.substring(start));
      parts = (String[])list.toArray(new String[list.size()]);
    }
    else
    {
      parts = new String[1];
      parts[0] = value;
    }
    return parts;
  }
}
