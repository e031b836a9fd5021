/*
 * A FeatureInfo for plugins that hands its product id, icons, destination and category to the
 * parent and always reports itself as not the main feature.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation;

import java.io.File;

/**
 * Plugin Information Class
 */
class PluginFeatureInfo extends FeatureInfo {
	private static final long	serialVersionUID	= 7905879723375534889L;

	private PluginFeatureInfo(){}

	/**
	 * constructor
	 */
	PluginFeatureInfo(String productId, File[] iconData, String destination, int category) {
		super(productId, iconData, destination, category);
	}

	/**
	 * @see jp.co.velralio.advop.riservice.activation.dsdk.activation.FeatureInfo#isMain()
	 */
	@Override
	boolean isMain() {
		return false;
	}
	
}
