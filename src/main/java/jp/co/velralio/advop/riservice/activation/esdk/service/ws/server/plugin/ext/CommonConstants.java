/*
 * Holds shared string constants for the plugin web service server: a namespace URI, an element
 * name and a bundle name.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.ext;

public class CommonConstants {
	public final static String NS_COMMON = "http://schemas.ricoh.com/2007/common"; //$NON-NLS-1$
	public final static String EXT_ELEMENT_STATUS = "status"; //$NON-NLS-1$
	public final static String BUNDLE_NAME = "PluginWSServer"; //$NON-NLS-1$
}
