package jp.co.velralio.advop.riservice.activation.atome.ext.cc;

/**
 * Define constants using cc library.
 *
 */
public class CcConstants {

	/** "cc" */
	public static final String PREFIX_CC  = "cc";
	/** "http://backend.userland.com/creativeCommonsRssModule" */
	public static final String NS_CC      = "http://backend.userland.com/creativeCommonsRssModule";

	/** "license" */
	public static final String LICENSE    = "license";
}
