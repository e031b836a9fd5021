/*
 * Extracts the trimmed value of a "type=" parameter from a Content-Type string, or returns null
 * when the string is null or has no such parameter.
 */
package jp.co.velralio.advop.riservice.activation.atome.util;

public class HttpUtil {

    public static String getContentTypeParameter( String contentType ) {
        String buf = null;
        if( null != contentType) {
            // For example, "application/atom+xml; type=entry; charset=utf-8" yields "entry". The
            // value runs from just after the 5 characters of "type=" to the next ';' or to the end
            // of the string.
            if( contentType.indexOf( "type=" ) != -1 ) {
                int start = contentType.indexOf( "type=" );
                int end = contentType.indexOf( ';', start );
                if( end == -1 ) {
                    buf = contentType.substring( start + 5 );
                } else {
                    buf = contentType.substring( start + 5, end );
                }
                buf = buf.trim();
            }
        }
        return buf;
    }
}
