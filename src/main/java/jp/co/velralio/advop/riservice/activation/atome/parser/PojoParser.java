/*
 * Builds a Java object from an XML element by reflection. parsePojo reads the current start tag,
 * gets a class, its setters and a new instance from PojoUtil, then walks the children through
 * AbstractParser.parseContents. A child whose name matches a setter is converted by the setter's
 * parameter type, and any other object type recurses. Children without a setter are collected per
 * object in the caller's map.
 */
package jp.co.velralio.advop.riservice.activation.atome.parser;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import jp.co.velralio.advop.riservice.activation.atome.model.Element;
import jp.co.velralio.advop.riservice.activation.atome.util.PojoUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** A PojoParser */
public class PojoParser extends AbstractParser {
	/**
	 * Message of the IOException thrown when a child's text cannot be converted to its setter's
	 * type, e.g. "abc" for an int or "yes" for a boolean.
	 */
	public static final String TYPE_MISMATCH = "TYPE_MISMATCH";

	public PojoParser(XmlPullParser xpp) {
		this.xpp = xpp;
	}

	/**
	 * Case-insensitive, so "TRUE" passes; the check is needed because Boolean.valueOf turns any
	 * other text into false instead of failing.
	 */
	private boolean isBooleanValue(String str) {
		return "true".equalsIgnoreCase(str) || "false".equalsIgnoreCase(str);
	}
	
	private void parsePojo(final Map unknownElementMap, final String namespace, final String tagname,
			final Map setters, final Object pojo) throws XmlPullParserException, IOException {
		super.parseContents(namespace, tagname, new ContentsParser() {
			public void parse(String namespace, String name)
					throws XmlPullParserException, IOException {
				Method setter = (Method) setters.get(name);
				if (setter == null) {
					// Unknown children are grouped by the object they appeared in; the list is
					// created on first use and put back after every add.
					List elements = (List) unknownElementMap.get(pojo);
					if (elements == null) {
						elements = new ArrayList();
					}
					elements.add(parseUnknownElement());
					unknownElementMap.put(pojo, elements);
				} else {
					Class type = setter.getParameterTypes()[0];
					Object value = null;
					if (type.equals(String.class)) {
						value = parseString(namespace, name);
					} else if (type.equals(Date.class)) {
						value = parseDate(namespace, name);
					} else if (type.equals(Integer.class)) {
						try {
							// Integer.valueOf does not trim or widen: "3000000000" overflows int
							// and becomes TYPE_MISMATCH, while the same text fits a Long setter.
							value = Integer.valueOf(parseString(namespace, name));
						} catch (NumberFormatException e) {
							throw new IOException(TYPE_MISMATCH);
						}
					} else if (type.equals(Boolean.class)) {
						String val = parseString(namespace, name);
						if (isBooleanValue(val)) {
							value = Boolean.valueOf(val);
						} else {
							throw new IOException(TYPE_MISMATCH);
						}
					} else if (type.equals(Long.class)) {
						try {
							value = Long.valueOf(parseString(namespace, name));
						} catch (NumberFormatException e) {
							throw new IOException(TYPE_MISMATCH);
						}
					} else if (type.equals(byte[].class)) {
						value = parseString(namespace, name).getBytes("UTF-8");
					} else if (type.isPrimitive()) {
						// プリミティブ型の場合
						String val = parseString(namespace, name);
						if (type.equals(int.class)) {
							try {
								value = Integer.valueOf(val);
							} catch (NumberFormatException e) {
								throw new IOException(TYPE_MISMATCH);
							}
						} else if (type.equals(boolean.class)) {
							if (isBooleanValue(val)) {
								value = Boolean.valueOf(val);
							} else {
								throw new IOException(TYPE_MISMATCH);
							}
						} else if (type.equals(long.class)) {
							try {
								value = Long.valueOf(val);
							} catch (NumberFormatException e) {
								throw new IOException(TYPE_MISMATCH);
							}
						} else {
							// Only int, boolean and long are handled; any other primitive, such as
							// double, fails with an unchecked exception rather than TYPE_MISMATCH.
							throw new RuntimeException("primitive type " + type
									+ "is not supported!");
						}
					} else {
						// The parser is on the child's start tag, so the recursive call reads it
						// as a new object that shares the same unknown-element map.
						value = parsePojo(unknownElementMap);
					}
					PojoUtil.invokeSet(pojo, setter, value);
				}
			}
		});
	}

	public Element parse(XmlPullParser xpp) throws XmlPullParserException, IOException {
		throw new IOException("invalid");
	}

	public Object parsePojo(Map unknownElementMap) throws XmlPullParserException, IOException {
        String namespace = this.xpp.getNamespace();
        String tagname = this.xpp.getName();
		// The parser must sit on a start tag; the same name and namespace are checked as the end
		// tag after the children, so the whole element is consumed.
		assertStartTag(tagname, namespace);
		Class pojoClass = PojoUtil.generateClass(namespace, tagname);
		Map setters = PojoUtil.setters(pojoClass);
		Object pojo = PojoUtil.newInstance(pojoClass);
		parsePojo(unknownElementMap, namespace, tagname, setters, pojo);
		assertEndTag(tagname, namespace);
		return pojo;
	}
}
