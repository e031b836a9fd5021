/*
 * Declares a read-only view of one MFP plug-in: its ids, part number, name, version, maker,
 * location, description, locale, size, type, essential plug-ins, and its activated and valid
 * flags.
 */
package jp.co.velralio.advop.riservice.activation.esdk.common.component;

import java.util.List;

/**
 * This is the plug-in element of the MFP.
 * 
 */
public interface Plugin {
	public boolean isActivated();

	public String getDescription();

	/**
	 * The List is raw-typed, so nothing here fixes what its elements are.
	 */
	public List getEssentialPlugins();

	public long getId();

	/**
	 * @return the locale
	 */
	public String getLocaleString();

	public String getLocation();

	public String getMaker();

	public String getName();

	public String getPartNumber();

	public String getProductId();

	public int getSize();

	public PluginType getType();

	public String getVersion();

	public boolean isValid();
}
