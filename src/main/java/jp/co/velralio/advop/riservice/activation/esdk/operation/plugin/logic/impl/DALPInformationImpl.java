/*
 * Holds the header entries of a plugin description in the inherited HashMap and answers plugin
 * queries by looking values up by key. getInformation resolves single-valued keys with locale
 * fallbacks: the exact key, then the key tagged with the chosen locale, then tagged with Locale.UK
 * and Locale.US, then any key that starts with it. Keys listed in MULTIKEY_TBL hold lists of maps
 * and are read only through getInformationList. Entries are added with putWithCheck or the map
 * methods. Setters, lifecycle and validation methods do nothing, so values come only from map
 * contents. Some queries throw UnsupportedOperationException.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.velralio.advop.riservice.activation.esdk.common.component.InstallComponentException;
import jp.co.velralio.advop.riservice.activation.esdk.common.component.PluginType;
import jp.co.velralio.advop.riservice.activation.esdk.common.component.UninstallComponentException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.ComponentType;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.DALPInformation;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.DisableOperatingStateException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.IncompatiblePluginException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.InvalidPluginException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.OperationBusyException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.ParseException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.Plugin;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginKey;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.SupportType;

public class DALPInformationImpl extends HashMap implements DALPInformation
{

	private static final long serialVersionUID = 3900865264105461481L;

	/**
	 * Stored by the constructors and only read back through getSourceURL.
	 */
	private URL sourceURL = null;

	/**
	 * Pairs each PluginType with its toString text, so getPluginType can match a type name without
	 * regard to case.
	 */
	private Object[][] plugintbl = new Object[][] { new Object[] { PluginType.FIRMWARE, PluginType.FIRMWARE.toString() }, new Object[] { PluginType.DISTRIBUTION_PACKAGE, PluginType.DISTRIBUTION_PACKAGE.toString() }, new Object[] { PluginType.FUNCTION_PACKAGE, PluginType.FUNCTION_PACKAGE.toString() } };

	/**
	 * Plugins added through addDependedSofts. Duplicates are kept, and no shown method reads this
	 * list or depend.
	 */
	private ArrayList depended = new ArrayList();

	private ArrayList depend = new ArrayList();

	/**
	 * PluginKey entries that getEssentialPlugins returns as this same list, not a copy.
	 * resetEssentialPlugins empties it.
	 */
	private ArrayList essential = new ArrayList();

	/**
	 * Never null once constructed, since setLocaleString turns null into an empty string, which
	 * means no locale tag.
	 */
	private String localeString = null;

	/**
	 * Header keys whose values are lists of maps rather than strings. getInformation returns null
	 * for them.
	 */
	static final String[] MULTI_KEY = new String[] { "dalp.resources.environment", "dalp.resources.jar", "dalp.application-desc.depend.plugin", "dalp.application-desc.depend.device" };

	/**
	 * Built from MULTI_KEY by the static block. It is a public mutable list, so changes to it
	 * affect every instance's lookups.
	 */
	public static final ArrayList MULTIKEY_TBL = new ArrayList();

	static
	{
		for (int i = 0; i < MULTI_KEY.length; i++)
		{
			MULTIKEY_TBL.add(MULTI_KEY[i]);
		}
	}

	/**
	 * Pairs each header key with a name string. No method shown here reads it.
	 */
	static final Object[][] KEY_ATTRIBUTE_TABLE = new Object[][] { new Object[] { "dalp.information.locale", "localeString" }, new Object[] { "dalp.information.title", "name" }, new Object[] { "dalp.productid", "id" }, new Object[] { "dalp.information.description.outline", "summary" }, new Object[] { "dalp.information.telephone", "inquiryTelNo" }, new Object[] { "dalp.information.fax", "inquiryFaxNo" }, new Object[] { "dalp.information.e-mail", "inquiryEmailAddress" } };

	public DALPInformationImpl(URL sourceURL)
	{
		this.sourceURL = sourceURL;
		// Passing null stores an empty locale string, so lookups add no locale tag.
		this.setLocaleString(null);
	}

	public DALPInformationImpl(URL sourceURL, String localeString)
	{
		this.sourceURL = sourceURL;
		this.setLocaleString(localeString);
	}

	@Override
	public void addDependSofts(Plugin plugin)
	{
		depend.add(plugin);
	}

	@Override
	public void addDependedSofts(Plugin plugin)
	{
		depended.add(plugin);
	}

	@Override
	public void addEssentialPlugins(PluginKey pluginKey)
	{
		essential.add(pluginKey);
	}

	@Override
	public void checkCompativility() throws IncompatiblePluginException
	{
		// 何もしない
	}

	@Override
	public void checkValidity() throws InvalidPluginException
	{
		// 何もしない
	}

	@Override
	public ComponentType getComponentType()
	{
		return ComponentType.FUNCTION_PACKAGE;
	}

	@Override
	public String getDescription()
	{
		return getInformation("dalp.information.description.outline");
	}

	@Override
	public List getEssentialPlugins()
	{
		return essential;
	}

	@Override
	public String getHandlerId()
	{
		return null;
	}

	@Override
	public long getId()
	{
		// Stays -1 when the product ID is missing or not a whole number, because Long.parseLong
		// throws NumberFormatException for both null and text such as "ab12".
		long id = -1;
		try
		{
			id = Long.parseLong(getInformation("dalp.productid"));
		}
		catch (NumberFormatException e)
		{
		}
		return id;
	}

	@Override
	public List getIncludes()
	{
		throw new UnsupportedOperationException("DALPInformationImpl does not support this method.");
	}

	@Override
	public String getInformation(String key)
	{
		String value = null;
		// List-valued keys never resolve to a string here, even when present.
		if (MULTIKEY_TBL.contains(key))
		{
			value = null;
		}
		else if (this.containsKey(key))
		{
			value = (String) this.get(key);
		}
		else
		{
			String tmpkey = key;
			// ロケール指定がある場合、検索キーにロケール文字列を付加
			if (this.localeString != null && !this.localeString.equals(""))
			{
				// For example, key "dalp.information.title" with locale "ja" looks up
				// "dalp.information.title[ja]". With an empty locale, tmpkey stays the bare key,
				// which has already missed.
				tmpkey = key + "[" + this.localeString + "]";
			}
			if (this.containsKey(tmpkey))
			{
				value = (String) this.get(tmpkey);
			}
			else
			{
				// 見つからなければ UK
				tmpkey = key + "[" + Locale.UK.toString() + "]";
				if (this.containsKey(tmpkey))
				{
					value = (String) this.get(tmpkey);
				}
				else
				{
					// 見つからなければ US
					tmpkey = key + "[" + Locale.US.toString() + "]";
					if (this.containsKey(tmpkey))
					{
						value = (String) this.get(tmpkey);
					}
					else
					{
						// Last resort is a prefix match, for example "dalp.productid" matching
						// "dalp.productid[fr]". HashMap iteration order is unspecified, so with
						// several matches the one returned can be any of them.
						Iterator paramIt = this.entrySet().iterator();
						while (paramIt.hasNext())
						{
							Map.Entry param = (Map.Entry) paramIt.next();
							if (MULTIKEY_TBL.contains(key) == false && ((String) param.getKey()).startsWith(key))
							{
								return (String) param.getValue();
							}
						}
						// まったくみつからなければnull
						value = null;
					}
				}
			}
		}
		return value;
	}

	/**
	 * String型キーに対応する情報を取得 情報が取得できない場合はデフォルト値を取得する
	 * 
	 * @param key
	 *            情報キー
	 * @param def
	 *            デフォルト値
	 * 
	 * @return String型ユーザー情報
	 */
	@Override
	public String getInformation(String key, String def)
	{
		String ret = this.getInformation(key);
		// Both a missing value and an empty string give the default.
		return ret == null || ret.equals("") ? def : ret;
	}

	@Override
	public HashMap[] getInformationList(String key)
	{
		HashMap[] infolist = null;
		if (MULTIKEY_TBL.contains(key))
		{
			// A list-valued key is expected to hold an ArrayList of HashMaps. Any other stored
			// type makes these casts throw ClassCastException.
			ArrayList infoarray = (ArrayList) (this.get(key));
			if (infoarray == null)
			{
				infolist = new HashMap[] {};
			}
			else
			{
				infolist = (HashMap[]) infoarray.toArray(new HashMap[infoarray.size()]);
			}
		}
		else
		{
			infolist = new HashMap[] {};
		}
		return infolist;
	}

	@Override
	public HashMap getInformationSet()
	{
		// Returns this map itself, so changes made through the result show up in every later
		// query.
		return this;
	}

	@Override
	public String getInquiryEMail()
	{
		return getInformation("dalp.information.e-mail");
	}

	@Override
	public String getInquiryFax()
	{
		return getInformation("dalp.information.fax");
	}

	@Override
	public String getInquiryTelephone()
	{
		return getInformation("dalp.information.telephone");
	}

	@Override
	public String getLocaleString()
	{
		return localeString;
	}

	@Override
	public String getLocation()
	{
		return null;
	}

	@Override
	public String getMaker()
	{
		return getInformation("dalp.information.vendor");
	}

	@Override
	public String getName()
	{
		return getInformation("dalp.information.title");
	}

	@Override
	public String getPartNumber()
	{
		return null;
	}

	@Override
	public PluginType getPluginType()
	{
		// The type name is fixed, so the result depends only on plugintbl. It is the first entry
		// whose text equals it ignoring case, or null if none does.
		String ptype = "function_package";
		if (ptype != null)
		{
			for (int i = 0; i < plugintbl.length; i++)
			{
				if (((String) plugintbl[i][1]).equalsIgnoreCase(ptype))
				{
					return (PluginType) plugintbl[i][0];
				}
			}
		}
		return null;
	}

	@Override
	public String getProductId()
	{
		return getInformation("dalp.productid");
	}

	@Override
	public String getProductIdBase()
	{
		throw new UnsupportedOperationException("DALPInformationImpl does not support this method.");
	}

	@Override
	public int getSize()
	{
		return 0;
	}

	public URL getSourceURL()
	{
		return sourceURL;
	}

	public byte getState()
	{
		return 0;
	}

	@Override
	public SupportType getSupportType()
	{
		return null;
	}

	@Override
	public PluginType getType()
	{
		return this.getPluginType();
	}

	@Override
	public String getVersion()
	{
		String ver = getInformation("dalp.information.application-ver");
		// Uses "dalp.information.application-ver" when it resolves, including through the locale
		// and prefix fallbacks. Otherwise it returns whatever "dalp.information.application-var"
		// gives, possibly null.
		return (ver != null) ? getInformation("dalp.information.application-ver") : getInformation("dalp.information.application-var");
	}

	@Override
	public void install(boolean forceInstall) throws InstallComponentException, OperationBusyException
	{
	}

	@Override
	public void invalidate() throws PluginException, UninstallComponentException, DisableOperatingStateException
	{
		// 何もしない
	}

	@Override
	public boolean isActivated()
	{
		return false;
	}

	@Override
	public boolean isSpecialPlugin()
	{
		throw new UnsupportedOperationException("DALPInformationImpl does not support this method.");
	}

	@Override
	public boolean isValid()
	{
		return false;
	}

	@Override
	public void parseHeader() throws ParseException, IOException
	{
	}

	public Object putWithCheck(Object name, Object value) throws ParseException
	{
		// Stores like HashMap.put and returns the earlier value for the key, or null if there was
		// none. It performs no check and throws no ParseException.
		return super.put(name, value);
	}

	@Override
	public void resetEssentialPlugins()
	{
		essential.clear();
	}

	@Override
	public void setDescription(String description)
	{
		// 何もしない
	}

	@Override
	public void setHandlerId(String handlerId)
	{
		// 何もしない
	}

	@Override
	public void setId(long id)
	{
		// 何もしない
	}

	@Override
	public void setInquiryEMail(String inquiryEMail)
	{
		// 何もしない
	}

	@Override
	public void setInquiryFax(String inquiryFax)
	{
		// 何もしない
	}

	@Override
	public void setInquiryTelephone(String inquiryTelephone)
	{
		// 何もしない
	}

	@Override
	public void setLocaleString(String localeString)
	{
		// The nested assignment has the same effect as storing "" for null and the given string
		// otherwise.
		this.localeString = localeString == null ? this.localeString = "" : localeString;
	}

	@Override
	public void setLocation(String location)
	{
		// 何もしない
	}

	@Override
	public void setMaker(String maker)
	{
		// 何もしない
	}

	@Override
	public void setName(String name)
	{
		// 何もしない
	}

	@Override
	public void setPartNumber(String partNumber)
	{
		// 何もしない
	}

	@Override
	public void setProductId(String productId)
	{
		// 何もしない
	}

	@Override
	public void setSize(int size)
	{
		// 何もしない
	}

	public void setState(byte mode)
	{
		// 何もしない
	}

	@Override
	public void setType(PluginType theValue)
	{
		// 何もしない
	}

	@Override
	public void setVersion(String version)
	{
		// 何もしない
	}

	@Override
	public void uninstall(boolean isOrdinaryMode) throws UninstallComponentException, DisableOperatingStateException
	{
		// 何もしない
	}

	@Override
	public void validate() throws PluginException, DisableOperatingStateException
	{
		// 何もしない
	}

}
