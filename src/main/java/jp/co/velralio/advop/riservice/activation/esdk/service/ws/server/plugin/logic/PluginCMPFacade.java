/*
 * Builds Atom feeds and entries that describe installed components, reading their data as a list
 * of maps from an activation service. Each map is turned into an Entry by a type-specific mapper,
 * picked by which component-type string appears among the map's values. The entries are then paged
 * 100 at a time into a Feed with OpenSearch totals and first/previous/next/last links, made by
 * rewriting the startIndex parameter of the request URL. searchPluginInfo checks its condition
 * before fetching, getPluginInfo keeps only one product's entries, and any failure while fetching
 * is wrapped in ServerErrorException.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.logic;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.co.velralio.advop.riservice.activation.atome.ext.opensearch.ItemsPerPage;
import jp.co.velralio.advop.riservice.activation.atome.ext.opensearch.StartIndex;
import jp.co.velralio.advop.riservice.activation.atome.ext.opensearch.TotalResults;
import jp.co.velralio.advop.riservice.activation.atome.model.Category;
import jp.co.velralio.advop.riservice.activation.atome.model.Entry;
import jp.co.velralio.advop.riservice.activation.atome.model.ExtensibleElement;
import jp.co.velralio.advop.riservice.activation.atome.model.Feed;
import jp.co.velralio.advop.riservice.activation.atome.model.Link;
import jp.co.velralio.advop.riservice.activation.atome.model.Person;
import jp.co.velralio.advop.riservice.activation.atome.server.AtomeManager;
import jp.co.velralio.advop.riservice.activation.dsdk.activation.ActivationService;
import jp.co.velralio.advop.riservice.activation.dsdk.activation.ActivationServiceImpl;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.JobError;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.JobErrorImplStub;
import jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.common.ServerErrorException;

import org.xmlpull.v1.XmlSerializer;

/**
 * Handles plugin calls and acts as a facade
 */
@SuppressWarnings("rawtypes")
public class PluginCMPFacade implements ComponentManagementConstants {

	private static final List VIEW_NAME_ALL = new ArrayList();
	static {
		VIEW_NAME_ALL.add("PLUGIN_FULL");
		VIEW_NAME_ALL.add("FUNCTION_PACKAGE");
		VIEW_NAME_ALL.add("TYPEJ_APPLICATION");
		VIEW_NAME_ALL.add("TYPEC_APPLICATION");
		VIEW_NAME_ALL.add("FIRMWARE");
	}
	private static final String ATOM_COMPONENT = "/atom/component";

	private static boolean isReturnCache = false;
	private static List cachedPluginList = null;
	private static ServerErrorException cachedServerErrorException = new ServerErrorException();

	/**
	 * Gives the 1-based start of the last 100-item page by integer division. For example 250 gives
	 * (249/100)*100+1 = 201, 100 gives 1, and 101 gives 101. setEntry2Feed only calls this when
	 * the total is non-zero.
	 */
	private int calculateLastIndex(int totalResults) {
		return ((totalResults - 1) / 100) * 100 + 1;
	}

	/**
	 * Parses text shaped like yyyy-MM-ddTHH:mm:ssZ. The Z is matched as literal text, so the
	 * fields are read in the JVM default time zone. When the text does not parse, the stack trace
	 * is printed and the current time, set as the initial result, is returned.
	 */
	private Date convertDateTimeToDate(String dateTime) {

		SimpleDateFormat inputFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss'Z'");
		Date result = new Date();

		try {
			result = inputFormat.parse(dateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Rewrites a slash-separated local date-time into the T/Z form that convertDateTimeToDate
	 * reads back. Both formats use the default time zone, so the clock fields carry over
	 * unchanged. Text that does not parse yields an empty string rather than an exception.
	 */
	private String convertFormatToDateTime(String formatDate) {

		SimpleDateFormat inputFormat = new SimpleDateFormat(
				"yyyy/MM/dd HH:mm:ss");
		Date date = null;

		try {
			date = inputFormat.parse(formatDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}

		SimpleDateFormat outputFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss'Z'");
		return outputFormat.format(date);
	}

	/**
	 * @param licenseType
	 *            : YearLimitedLicense, TermLimitedLicense,
	 *            ClientLockLicense,TrialLicense
	 * @return : TIME_NON_AUTO, TIME_AUTO, CLIENT_LOCK, TRIAL
	 */
	private String convertLicenseType(String licenseType) {
		// Maps the four known license names to their short codes; any other name, or null, leaves
		// the result null.
		String result = null;
		if ("YearLimitedLicense".equals(licenseType)) {
			result = "TIME_NON_AUTO";
		} else if ("TermLimitedLicense".equals(licenseType)) {
			result = "TIME_AUTO";
		} else if ("ClientLockLicense".equals(licenseType)) {
			result = "CLIENT_LOCK";
		} else if ("TrialLicense".equals(licenseType)) {
			result = "TRIAL";
		}
		return result;
	}

	private String getAbsoluteUrl(String relativeOrAbsoluteUrl, String relativePath)
			throws MalformedURLException {
		URL url = new URL(relativeOrAbsoluteUrl);

		url = new URL(url.getProtocol(), url.getHost(), url.getPort(),
				relativePath);
		return url.toString();
	}

	/**
	 * Swaps the first "startIndex=<beforeStart>" substring for "startIndex=<afterStart>". For
	 * example ...?startIndex=101&x=y with 101 and 201 gives ...?startIndex=201&x=y. If the
	 * parameter is absent, which happens when the request relied on a default start, it is
	 * appended after "?", or after "&" when a query already exists.
	 */
	private String replaceStartIndex(String url, int beforeStart, int afterStart) {

		StringBuffer buf = new StringBuffer(url);
		String before = "startIndex=" + beforeStart;
		String after = "startIndex=" + afterStart;
		String result = "";

		int startIndex = buf.indexOf(before);
		if (startIndex == -1) {
			if (buf.indexOf("?") == -1) {
				result = url + "?" + after;
			} else {
				result = url + "&" + after;
			}
		} else {
			buf.delete(startIndex, startIndex + before.length());
			buf.insert(startIndex, after);
			result = buf.toString();
		}
		return result;
	}

	/**
	 * StartIndex is 1-based, so entry i sits at list position i-1, and it must be at least 1. At
	 * most 100 entries are copied: a total of 250 with a start of 101 copies entries 101 to 200. A
	 * start beyond the total copies none, but the counts and links are still added.
	 */
	private Feed setEntry2Feed(List entries, int StartIndex, String url) {

		Feed result = new Feed(AtomeManager.getAtomIdPrefix()
				+ ":component:feed", "Component List");
		int totalResults = entries.size();
		int nextStartIndex = 0;

		for (int i = StartIndex; i <= Math.min((StartIndex + 100 - 1),
				totalResults); i++) {
			result.addEntry((Entry) entries.get(i - 1));
		}

		result.addExtension(new TotalResults(totalResults));
		result.addExtension(new StartIndex(StartIndex));
		result.addExtension(new ItemsPerPage(100));
		try {

			// The self link is added first, so it stays on the feed even if building the alternate
			// link below throws.
			result.addLink(new Link(url, "self", "application/atom+xml"));
			result.addLink(new Link(getAbsoluteUrl(url,
					"/web/plugin/ext_dist.do"), "alternate",
					"text/html; charset=utf-8"));

			// Paging links are only added for a non-empty list. For a total of 250 and a start of
			// 101: first 1, previous 1, next 201, last 201. With a start of 1 there is no previous
			// link (-99), and with a start of 201 there is no next link (301 > 250).
			if (totalResults != 0) {
				nextStartIndex = StartIndex + 100;
				int previousStartIndex = StartIndex - 100;
				int lastStartIndex = calculateLastIndex(totalResults);

				result.addLink(new Link(replaceStartIndex(url, StartIndex, 1),
						"first", "application/atom+xml"));
				if (previousStartIndex >= 1) {
					result.addLink(new Link(replaceStartIndex(url, StartIndex,
							previousStartIndex), "previous",
							"application/atom+xml"));
				}
				if (nextStartIndex <= totalResults) {
					result.addLink(new Link(replaceStartIndex(url, StartIndex,
							nextStartIndex), "next", "application/atom+xml"));
				}

				result.addLink(new Link(replaceStartIndex(url, StartIndex,
						lastStartIndex), "last", "application/atom+xml"));
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Converts componentMap (only for Distribution Package) into an Atom Entry
	 */
	@SuppressWarnings("unchecked")
	Entry distributionMapToEntry(Map componentMap) {

		// The "updated" value sets both the entry's updated and edited times. Unparsable text
		// falls back to the current time inside convertDateTimeToDate.
		Date updated = convertDateTimeToDate((String) componentMap
				.get("updated"));
		Entry newEntry = new Entry(AtomeManager.getAtomIdPrefix()
				+ ":component:"
				+ (String) componentMap.get("productId"),
				updated, (String) componentMap.get("title"));

		newEntry.setEdited(updated);
		// The edit link always uses the fixed path ATOM_COMPONENT + "/12345678", not the
		// component's own id.
		newEntry.addLink(ATOM_COMPONENT + "/12345678", "edit");
		newEntry.addCategory(new Category("DISTRIBUTION_PACKAGE", "http://schemas.ricoh.com/2007/component/type"));
		Person newPerson = new Person(
				(String) componentMap.get("name"),
				(String) componentMap.get("email"));
		newPerson.addSimpleExtension("http://schemas.ricoh.com/2007/component", "tel",
				(String) componentMap.get("tel"));
		newPerson.addSimpleExtension("http://schemas.ricoh.com/2007/component", "fax",
				(String) componentMap.get("fax"));
		newEntry.addAuthor(newPerson);

		ExtensibleAtomElementImpl componentPrefs = new ExtensibleAtomElementImpl(
                "http://schemas.ricoh.com/2007/component", "componentPrefs", ((String) null));
		// Optional nested map; its only use below is to find the functionPackageList sub-map.
		Map componentPrefMap = (Map) componentMap.get("componentPrefs");

		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "productId",
				(String) componentMap.get("productId"));
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "version",
				(String) componentMap.get("version"));
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "expirationDate",
				(String) componentMap.get("expirationDate"));
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "fileSize",
				(String) componentMap.get("fileSize"));
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "downloadDate",
				(String) componentMap.get("downloadDate"));
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "downloadExecutioner",
				(String) componentMap.get("downloadExecutioner"));
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component",
				"latestUpdateExecutioner",
				(String) componentMap.get("latestUpdateExecutioner"));
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "activated",
				(String) componentMap.get("activated"));
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "validated",
				(String) componentMap.get("validated"));
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "licenseUID",
				(String) componentMap.get("licenseUID"));
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "licenseType",
				convertLicenseType((String) componentMap.get("licenseType")));
		// Passes the value straight to the converter, unlike typeJApplicationMapToEntry, which
		// first turns a missing value into an empty string.
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "updatableDate",
				convertFormatToDateTime((String) componentMap.get("updatableDate")));

		ExtensibleAtomElementImpl functionPackageList = new ExtensibleAtomElementImpl(
				"http://schemas.ricoh.com/2007/component", "functionPackageList", ((String) null));

		// With no nested prefs map, an empty map stands in so the lookup below returns null and
		// the default branch runs.
		if (componentPrefMap == null) {
			componentPrefMap = new HashMap();
		}
		Map functionPackageListMap = (Map) componentPrefMap.get("functionPackageList");

		// Either branch attaches a functionPackageList. It carries the nested productId when the
		// sub-map exists, and the fixed "p0000001" otherwise.
		if (functionPackageListMap != null) {
			functionPackageList.addSimpleExtension("http://schemas.ricoh.com/2007/component",
					"productId",
					(String) functionPackageListMap.get("productId"));
			componentPrefs.addExtension(functionPackageList);
		} else {
			functionPackageList.addSimpleExtension("http://schemas.ricoh.com/2007/component",
					"productId", "p0000001");

			componentPrefs.addExtension(functionPackageList);
		}

		newEntry.addExtension(componentPrefs);
		newEntry.setSummary("This WebService component has seven functions. ...");
		// The edited attribute is always this fixed literal, whatever the map's "updated" value.
		newEntry.addUndefinedAttribute(
				"http://www.w3.org/2007/app", "edited",
				"2009-03-03T01:31:25Z");

		return newEntry;
	}

	/**
	 * Converts componentMap (only for Firmware) into an Atom Entry
	 */
	@SuppressWarnings("unchecked")
	Entry firmwareMapToEntry(Map componentMap) {

		// Firmware entries take their id from "moduleId" and use the current time as updated,
		// because the map's "updated" is not read. The edit link below is built from the title.
		Entry newEntry = new Entry(AtomeManager.getAtomIdPrefix()
				+ ":component:"
				+ (String) componentMap.get("moduleId"),
				new Date(), (String) componentMap.get("title"));

		newEntry.addLink(ATOM_COMPONENT + "/"
				+ (String) componentMap.get("title"), "edit");
		newEntry.addCategory(new Category("FIRMWARE", "http://schemas.ricoh.com/2007/component/type"));
		Person newPerson = new Person(
				(String) componentMap.get("name"),
				(String) componentMap.get("email"));
		newPerson.addSimpleExtension("http://schemas.ricoh.com/2007/component", "tel",
				(String) componentMap.get("tel"));
		newPerson.addSimpleExtension("http://schemas.ricoh.com/2007/component", "fax",
				(String) componentMap.get("fax"));
		newEntry.addAuthor(newPerson);
		// Passes a null value, so this element is written as an empty app:edited tag; writeTo
		// emits only the tag and any child extensions.
		newEntry.addExtension(new ExtensibleAtomElementImpl("http://www.w3.org/2007/app",
				"edited", ((String) null)));

		// The third constructor argument is only stored; writeTo does not print it, so this string
		// never reaches the XML.
		ExtensibleAtomElementImpl componentPrefs = new ExtensibleAtomElementImpl(
				"http://schemas.ricoh.com/2007/component", "componentPrefs", "2008-11-15T10:26:58Z");
		// Reads the inner class's private namespace field, which Java lets the enclosing class
		// reach; it holds the same component namespace URI used literally elsewhere.
		componentPrefs.addSimpleExtension(componentPrefs.namespace, "moduleId",
				(String) componentMap.get("moduleId"));
		componentPrefs.addSimpleExtension(componentPrefs.namespace, "partNo",
				(String) componentMap.get("partNo"));
		componentPrefs.addSimpleExtension(componentPrefs.namespace, "version",
				(String) componentMap.get("version"));
		componentPrefs.addSimpleExtension(componentPrefs.namespace,
				"latestUpdateExecutioner",
				(String) componentMap.get("latestUpdateExecutioner"));

		newEntry.addExtension(componentPrefs);

		return newEntry;
	}

	/**
	 * Converts componentMap (only for Function Package) into an Atom Entry
	 */
	@SuppressWarnings("unchecked")
	Entry functionMapToEntry(Map componentMap) {

		// Same layout as the distribution mapper, minus the license, expiration, activated and
		// function-package elements.
		Date updated = convertDateTimeToDate((String) componentMap
				.get("updated"));
		Entry newEntry = new Entry(AtomeManager.getAtomIdPrefix()
				+ ":component:"
				+ (String) componentMap.get("productId"),
				updated, (String) componentMap.get("title"));

		newEntry.setEdited(updated); 
		newEntry.addLink(ATOM_COMPONENT + "/12345678", "edit"); 
		newEntry.addCategory(new Category("FUNCTION_PACKAGE", "http://schemas.ricoh.com/2007/component/type"));
		
		Person newPerson = new Person(
				(String) componentMap.get("name"),
				(String) componentMap.get("email"));
		newPerson.addSimpleExtension("http://schemas.ricoh.com/2007/component", "tel",
				(String) componentMap.get("tel"));
		newPerson.addSimpleExtension("http://schemas.ricoh.com/2007/component", "fax",
				(String) componentMap.get("fax"));
		newEntry.addAuthor(newPerson);

		ExtensibleAtomElementImpl componentPrefs = new ExtensibleAtomElementImpl(
				"http://schemas.ricoh.com/2007/component", "componentPrefs", ((String) null));
		// Read but not used afterwards in this mapper.
		Map componentPrefMap = (Map) componentMap.get("componentPrefs");

		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "productId", (String) componentMap.get("productId"));
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "version", (String) componentMap.get("version"));
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "fileSize", (String) componentMap.get("fileSize"));
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "downloadDate",
				(String) componentMap.get("downloadDate"));
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "downloadExecutioner",
				(String) componentMap.get("downloadExecutioner"));
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component",
				"latestUpdateExecutioner",
				(String) componentMap.get("latestUpdateExecutioner"));
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "validated",
				(String) componentMap.get("validated"));

		newEntry.addExtension(componentPrefs);
		newEntry.setSummary("This WebService component has seven functions. ...");
		newEntry.addUndefinedAttribute(
				"http://www.w3.org/2007/app", "edited",
				"2009-03-03T01:31:25Z");

		return newEntry;
	}

	public JobError getJobError() {
		return new JobErrorImplStub();
	}

	/**
	 * Returns the entries of the given product, read and built as searchPluginInfo does; an empty
	 * list when no component has that product id.
	 */
	public List getPluginInfo(String productId, boolean isApkRequestEnable) throws ServerErrorException {
		// Drops every map whose "productId" differs and converts the rest. productId must be
		// non-null, because equals is called on it. Removal goes through the iterator, so the list
		// must support remove.
		List list = getComponentInfo(isApkRequestEnable);
		for (Iterator i = list.iterator(); i.hasNext();) {
			if (!productId.equals(((Map) i.next()).get("productId"))) {
				i.remove();
			}
		}
		return pluginListToEntryList(list);
	}

	/**
	 * Converts each component map into an entry according to its type;
	 * maps of unknown type are skipped.
	 */
	@SuppressWarnings("unchecked")
	List pluginListToEntryList(List complexList) {

		// The type is found with containsValue, so a map matches when any value in it equals the
		// type string, not one particular key.
		List entries = new ArrayList();
		for (Iterator iterator = complexList.iterator(); iterator.hasNext();) {
			Map complexMap = (Map) iterator.next();
			// The checks run in the order function package, distribution, TYPEJ, TYPEC, firmware.
			// The first match wins and continue stops a map from producing two entries. A map
			// matching none is skipped.
			if (complexMap.containsValue("FUNCTION_PACKAGE")) {
				entries.add(functionMapToEntry(complexMap));
				continue;
			}
			if (complexMap.containsValue("DISTRIBUTION_PACKAGE")) {
				entries.add(distributionMapToEntry(complexMap));
				continue;
			}
			if (complexMap.containsValue("TYPEJ_APPLICATION")) {
				entries.add(typeJApplicationMapToEntry(complexMap));
				continue;
			}
			if (complexMap.containsValue("TYPEC_APPLICATION")) {
				entries.add(typeCApplicationMapToEntry(complexMap));
				continue;
			}
			if (complexMap.containsValue("FIRMWARE")) {
				entries.add(firmwareMapToEntry(complexMap));
			}
		}

		return entries;
	}

	public Feed searchPluginInfo(SearchCondition searchCondition, String url) throws IllegalArgumentException,
			ServerErrorException {

		// A failed parameter check throws IllegalArgumentException with no message before any
		// service call is made.
		boolean result = searchCondition.checkParameter();
		if (!result) {
			throw new IllegalArgumentException();
		} else {
			// Every component is fetched and converted on each call; paging only picks the slice
			// that goes into the feed.
			List list = getComponentInfo(searchCondition.isApkRequestEnable());

			// The request URL serves as the self link and as the base for the rewritten paging
			// links.
			return setEntry2Feed(pluginListToEntryList(list),
					searchCondition.getStartIndex(), url);
		}

	}

	/**
	 * A new service is created per call, and the APK flag is set through a cast because the setter
	 * is on the implementation class. Throwable is caught, so Errors as well as exceptions come
	 * out wrapped in ServerErrorException with the cause kept.
	 */
	private List getComponentInfo(boolean isApkRequestEnable) throws ServerErrorException {
		List list = new ArrayList();
		try {
			ActivationService activationService = new ActivationServiceImpl();
			((ActivationServiceImpl) activationService)
					.setIsApkRequestEnable(isApkRequestEnable);

			list = activationService.getComponentInfo();
		} catch (Throwable e) {
			throw new ServerErrorException(e);
		}
		return list;
	}

	/**
	 * Builds the same elements as functionMapToEntry but with the TYPEC_APPLICATION category, and
	 * without reading any nested componentPrefs map.
	 */
	Entry typeCApplicationMapToEntry(Map componentMap) {

		Date updated = convertDateTimeToDate((String) componentMap
				.get("updated"));
		Entry newEntry = new Entry(AtomeManager.getAtomIdPrefix()
				+ ":component:"
				+ (String) componentMap.get("productId"),
				updated, (String) componentMap.get("title"));

		newEntry.setEdited(updated); 
		newEntry.addLink(ATOM_COMPONENT + "/12345678", "edit");
		newEntry.addCategory(new Category("TYPEC_APPLICATION", "http://schemas.ricoh.com/2007/component/type"));
		Person newPerson = new Person(
				(String) componentMap.get("name"),
				(String) componentMap.get("email"));
		newPerson.addSimpleExtension("http://schemas.ricoh.com/2007/component", "tel",
				(String) componentMap.get("tel"));
		newPerson.addSimpleExtension("http://schemas.ricoh.com/2007/component", "fax",
				(String) componentMap.get("fax"));
		newEntry.addAuthor(newPerson);

		ExtensibleAtomElementImpl componentPrefs = new ExtensibleAtomElementImpl(
				"http://schemas.ricoh.com/2007/component", "componentPrefs", ((String) null));

		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "productId", (String) componentMap.get("productId"));
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "version", (String) componentMap.get("version"));
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "fileSize", (String) componentMap.get("fileSize"));
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "downloadDate",
				(String) componentMap.get("downloadDate"));
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "downloadExecutioner",
				(String) componentMap.get("downloadExecutioner"));
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component",
				"latestUpdateExecutioner",
				(String) componentMap.get("latestUpdateExecutioner"));
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "validated",
				(String) componentMap.get("validated"));

		newEntry.addExtension(componentPrefs);
		newEntry.setSummary("This WebService component has seven functions. ...");
		newEntry.addUndefinedAttribute(
				"http://www.w3.org/2007/app", "edited",
				"2009-03-03T01:31:25Z");

		return newEntry;
	}

	/**
	 * Like the distribution mapper but without the function-package element, with a guarded
	 * updatableDate, and with two optional elements.
	 */
	Entry typeJApplicationMapToEntry(Map componentMap) {

		Date updated = convertDateTimeToDate((String) componentMap
				.get("updated"));
		Entry newEntry = new Entry(AtomeManager.getAtomIdPrefix()
				+ ":component:"
				+ (String) componentMap.get("productId"),
				updated, (String) componentMap.get("title"));

		newEntry.setEdited(updated);
		newEntry.addLink(ATOM_COMPONENT + "/12345678", "edit");
		newEntry.addCategory(new Category("TYPEJ_APPLICATION", "http://schemas.ricoh.com/2007/component/type"));
		Person newPerson = new Person(
				(String) componentMap.get("name"),
				(String) componentMap.get("email"));
		newPerson.addSimpleExtension("http://schemas.ricoh.com/2007/component", "tel",
				(String) componentMap.get("tel"));
		newPerson.addSimpleExtension("http://schemas.ricoh.com/2007/component", "fax",
				(String) componentMap.get("fax"));
		newEntry.addAuthor(newPerson);

		ExtensibleAtomElementImpl componentPrefs = new ExtensibleAtomElementImpl(
				"http://schemas.ricoh.com/2007/component", "componentPrefs", ((String) null));

		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "productId",
				(String) componentMap.get("productId"));
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "version",
				(String) componentMap.get("version"));
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "fileSize",
				(String) componentMap.get("fileSize"));
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "downloadDate",
				(String) componentMap.get("downloadDate"));
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "downloadExecutioner",
				(String) componentMap.get("downloadExecutioner"));
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component",
				"latestUpdateExecutioner",
				(String) componentMap.get("latestUpdateExecutioner"));
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "activated",
				(String) componentMap.get("activated"));
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "validated",
				(String) componentMap.get("validated"));
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "licenseUID",
				(String) componentMap.get("licenseUID"));
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "licenseType",
				convertLicenseType((String) componentMap.get("licenseType")));

		// A missing value becomes "" and an empty value is passed through as-is, skipping the
		// parse. Only non-empty text is converted, and text that does not parse also becomes "".
		String updatableDate = (String) componentMap.get("updatableDate");
		if (updatableDate == null) {
			updatableDate = "";
		}
		componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "updatableDate",
				updatableDate.length() == 0 ? updatableDate
						: convertFormatToDateTime(updatableDate));

		// added only when present
		String apkCategory = (String) componentMap.get("apkCategory");
		if (apkCategory != null) {
			componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "apkCategory",
					apkCategory);
		}

		// added only when present
		String limitUninstall = (String) componentMap.get("limitUninstall");
		if (limitUninstall != null) {
			componentPrefs.addSimpleExtension("http://schemas.ricoh.com/2007/component", "limitUninstall",
					limitUninstall);
		}

		newEntry.addExtension(componentPrefs);
		newEntry.setSummary("This WebService component has seven functions. ...");
		newEntry.addUndefinedAttribute(
				"http://www.w3.org/2007/app", "edited",
				"2009-03-03T01:31:25Z");

		return newEntry;
	}
	
	public Boolean updatePluginInfo(String clsid, Entry entry)
			throws ServerErrorException {
		return Boolean.FALSE;
	}

	/**
	 * An inner, non-static class, so each instance is tied to the PluginCMPFacade that creates it;
	 * the mappers use it to build namespaced container elements. writeTo emits the start tag, any
	 * child extensions, then the end tag.
	 */
	public class ExtensibleAtomElementImpl extends ExtensibleElement {
		
		private static final long serialVersionUID = 1L;
		private String namespace;
		private String name;
		private String value;

		public ExtensibleAtomElementImpl(String namespace, String name,
				String string) {
			this.namespace = namespace;
			this.name = name;
			this.value = string;
		}

		@Override
		public void writeTo(XmlSerializer writer) throws IOException {

			// The start tag, the nested extensions and the end tag must be written in this order
			// for the serializer to produce well-formed, correctly nested XML.
			writer.startTag(namespace, name);
			writeExtensions(writer);
			writer.endTag(namespace, name);

		}
	}

}
