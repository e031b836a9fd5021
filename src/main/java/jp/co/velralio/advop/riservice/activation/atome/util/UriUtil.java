/*
 * String helpers that drop a query or resolve a reference against a base.
 */
package jp.co.velralio.advop.riservice.activation.atome.util;

public class UriUtil
{
  public static String removeUriQuery(String uri)
  {
    String result = null;
    if (uri != null)
    {
      // Cuts at the last '?', so "a?b?c" becomes "a?b"; a string without '?' comes back whole.
      int end = uri.lastIndexOf("?");
      if (end < 0)
        end = uri.length();
      result = uri.substring(0, end);
    }
    return result;
  }

  public static String resolve(String base, String uri)
  {
    if (uri == null)
      return null;
    if (("".equals(uri)) || ("#".equals(uri)) || (".".equals(uri)) || ("./".equals(uri)))
      return base;
    if (base != null)
      if (uri.startsWith("/"))
      {
        // first slash after the scheme and host part
        int hostEnd = base.indexOf('/', 9);
        if (hostEnd < 0)
          uri = base + uri;
        else
          uri = base.substring(0, hostEnd) + uri;
      }
      else if (!uri.matches("[A-Za-z][A-Za-z0-9+.-]*:.*"))
      {
        // A relative reference replaces everything after the base's last slash; when that slash
        // sits before index 9, inside the scheme separator, the base has no path, so a slash is
        // inserted between base and reference.
        int lastSlash = base.lastIndexOf('/');
        if (lastSlash < 9)
          uri = base + "/" + uri;
        else
          uri = base.substring(0, 1 + lastSlash) + uri;
      }
    return uri;
  }
}
