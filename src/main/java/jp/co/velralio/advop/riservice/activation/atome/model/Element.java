/*
 * Element is the abstract base of the Atom model. It keeps the xml:lang and xml:base values, extra
 * non-Atom attributes, and links to its parent element and owning Document. Subclasses supply
 * writeTo(XmlSerializer). The stream and Writer variants build an indenting serializer, add the
 * XML declaration only for XmlDocumentable elements, and delegate to it. resolveUri walks outward
 * through the parent chain to the document URI, and the protected write helpers let subclasses
 * emit common attributes, optional Atom child elements and ready-made XML markup.
 */
package jp.co.velralio.advop.riservice.activation.atome.model;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.velralio.advop.riservice.activation.atome.util.UriUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public abstract class Element implements Serializable {
	
	public static final String LANG = "lang";
	
	public static final String BASE = "base";
	
	public static final String XML_NS = "http://www.w3.org/XML/1998/namespace";
	
	/**
	 * Both stay null until set, and writeCommonAttributes leaves out the xml:base or xml:lang
	 * attribute for whichever is null.
	 */
	private String language, base;
	private Document document;
	private Element parent;
	/**
	 * Created on the first addUndefinedAttribute call, so it stays null, not empty, when no
	 * attribute was ever added.
	 */
	private List undefinedAttributes;
	
	/**
	 * Atom namespace以外の未定義属性を追加する。
	 *
	 * @param namespace namespace
	 * @param name name
	 * @param value value
	 */
	public void addUndefinedAttribute(final String namespace, String name,
			final String value) {
		// The namespace may be null, but a null name or value is rejected here, so later writes
		// and lookups never see one.
		if (name == null || value == null) {
			throw new NullPointerException("invalid attribute {" + namespace + "}:" + name + "='" + value + "'");
		}
		
		// A null namespace is stored as "", which is also what the lookup compares against, so
		// null and "" select the same attributes.
		String aNS = namespace == null ? "" : namespace;
		if (undefinedAttributes == null) {
			undefinedAttributes = new ArrayList();
		}
		
		// Entries are only appended, so adding the same namespace and name twice keeps both, and
		// both are written.
		undefinedAttributes.add(new Attribute(aNS, name, value));
	}
	
	/**
	 * このオブジェクトによってサポートされている、xml:base属性の値を返す。
	 *
	 * @return xml:base属性の値、またはサポートされないならnull
	 */
	public String getBase() {
		return base;
	}
	
	/**
	 * このオブジェクトによってサポートされている、xml:lang属性の値を返す。
	 *
	 * @return　xml:lang属性の値、またはサポートされないならnull。
	 */	
	public String getLanguage() {
		return language;
	}
	
	private boolean xmlDocumentable() {
		return this instanceof XmlDocumentable;
	}
	
	/**
	 * Atom namespace以外の未定義属性の値を取得する。
	 *
	 * @param namespace namespace
	 * @param name name
	 *
	 * @return 値
	 */
	public String getUndefinedAttriubteValue(final String namespace, final String name) {
		if (undefinedAttributes != null) {
			for (Iterator i = undefinedAttributes.iterator();i.hasNext();) {
				Attribute attr = (Attribute)i.next();
				// When two attributes share a namespace and name, the earlier one is returned. A
				// null name throws here once any attribute exists.
				String aNS = namespace == null ? "" : namespace;
				if (aNS.equals(attr.getNamespace()) && name.equals(attr.getName())) {
					return attr.getValue();
				}
			}
		}
		return null;
	}
	
	/**
	 * Atom namespace以外の未定義属性を取得する。
	 *
	 * @return 属性のリスト
	 */
	public List getUndefinedAttriubtes() {
		// Returns the live list, so changes made by callers affect what gets written. Returns null
		// when no attribute was added.
		return undefinedAttributes;
	}
	
	/**
	 * この要素の中のURIを解決する。
	 *
	 * @param uri URI
	 * @return 解決された絶対URI
	 */
	public String resolveUri(String uri) {
		// Resolution runs from this element outward: its own xml:base is applied first, then each
		// ancestor's, and finally the document URI at the top of the chain.
		if (getBase() != null) {
			uri = UriUtil.resolve(getBase(), uri);
		}
		
		if (parent != null) {
			uri = parent.resolveUri(uri);
		} else if (document != null) {
			// Reached only for an element with no parent. With neither a parent nor a document,
			// the URI comes back with only its own base applied, or unchanged.
			uri = UriUtil.resolve(document.getUri(), uri);
		}
		
		return uri;
	}
	
	/**
	 * このオブジェクトにxml:base属性の値を設定する。
	 *
	 * @param base xml:base属性の値
	 */
	public void setBase(String base) {
		this.base = base;
	}
	
	/**
	 * この要素が属する文書を設定する。
	 *
	 * @param document 文書
	 */
	public void setDocument(Document document) {
		this.document = document;
	}
	
	/**
	 * このオブジェクトにxml:lang属性の値を設定する。
	 *
	 * @param language 言語
	 */
	public void setLanguage(String language) {
		this.language = language;
	}
	
	/**
	 * この要素が封入されている要素を設定する。
	 *
	 * @param parent 親
	 */
	public void setParent(Element parent) {
		this.parent = parent;
	}
	
	/**
	 * 文字列要素の値を文字列で返す。
	 * ここでの文字列は<code>writeTo</code>をコールしたときに生成される。
	 * 書き込みに失敗したなら空文字列となる。
	 *
	 * @return 値
	 */
	public String toString() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Starting from "" makes a failed write return an empty string rather than null.
		String s = "";
		
		try {
			writeTo(baos);
			s = baos.toString("UTF-8");
		} catch (IOException e) {
			// no action
		}
		return s;
	}
	
	/**
	 * ATOMエレメントを追加する。
	 *
	 * @param ser XmlSerializer
	 * @param name name
	 * @param value value
	 */
	protected void writeAtomElement(XmlSerializer ser, String name, String value) throws IOException {
		// A null value writes nothing, so optional Atom fields can be passed straight through.
		if (value != null) {
			ser.startTag("http://www.w3.org/2005/Atom", name);
			ser.text(value);
			ser.endTag("http://www.w3.org/2005/Atom", name);
		}
	}
	
	/**
	 * ATOMエレメントを追加する。
	 *
	 * @param writer XmlSerializer
	 * @param name name
	 * @param elem 要素
	 */
	protected void writeAtomElement(XmlSerializer writer, String name, StringElement elem) throws IOException {
		if (elem != null) {
			writer.startTag("http://www.w3.org/2005/Atom", name);
			elem.writeTo(writer);
			writer.endTag("http://www.w3.org/2005/Atom", name);
		}
	}
	
	/**
	 * 一般属性を書き込む。
	 *
	 * @param writer writer
	 */
	protected void writeCommonAttributes(XmlSerializer writer) throws IOException {
		// XmlSerializer accepts attributes only directly after startTag, so callers must invoke
		// this before writing any child content.
		if (base != null) {
			writer.attribute(XML_NS, BASE, base);
		}
		
		if (language != null) {
			writer.attribute(XML_NS, LANG, language);
		}
		
		writeUndefinedAttributes(writer);
	}
	
	/**
	 * XML適用規則に従って要素の内容を書き込む。
	 *
	 * @param output この要素の内容の出力先
	 */
	public void writeTo(OutputStream output) throws IOException {
		try {
			XmlSerializer ser = XmlPullParserFactory.newInstance().newSerializer();
			ser.setOutput(output, "UTF-8");
			ser.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
			// Only XmlDocumentable elements get an XML declaration and endDocument. Other elements
			// are just flushed, so their output can be embedded in a larger document.
			if (xmlDocumentable()) {
				ser.startDocument("UTF-8", null);
			}
			
			writeTo(ser);
			if (xmlDocumentable()) {
				ser.endDocument();
			} else {
				ser.flush();
			}
		} catch (XmlPullParserException e) {
			// Serializer setup failures are wrapped, so callers handle a single IOException type.
			throw new IOException(e.toString());
		}
	}
	
	/**
	 * XML適用規則に従って要素の内容を書き込む。
	 *
	 * @param writer writer
	 */
	public void writeTo(Writer writer) throws IOException {
		try {
			XmlSerializer ser = XmlPullParserFactory.newInstance().newSerializer();
			// As in the stream variant, elements that are not XmlDocumentable are only
			// flushed.
			ser.setOutput(writer);
			ser.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
			if (xmlDocumentable()) {
				ser.startDocument("UTF-8", null);
			}
			
			writeTo(ser);
			if (xmlDocumentable()) {
				ser.endDocument();
			} else {
				ser.flush();
			}
		} catch (XmlPullParserException e) {
			throw new IOException(e.toString());
		}
	}
	
	/**
	 * XML適用規則に従って要素の内容を書き込む。
	 *
	 * @param writer writer
	 */
	public abstract void writeTo(XmlSerializer writer) throws IOException;
	
	/**
	 *　未定義属性を要素に追加する。
	 *
	 * @param writer XmlSerializer
	 */	
	protected void writeUndefinedAttributes(XmlSerializer writer) throws IOException {
		if (undefinedAttributes != null) {
			for (Iterator i = undefinedAttributes.iterator();i.hasNext();) {
				Attribute attr = (Attribute)i.next();
				writer.attribute(attr.getNamespace(), attr.getName(), attr.getValue());
			}
		}
	}
	
	/**
	 * 与えられたXMLの文字列を書き込む。
	 *
	 * @param writer XmlSerializer
	 * @param value 与えられたXMLの文字列。
	 */
	protected void writeXmlString(XmlSerializer writer, String value) throws IOException {
		try {
			XmlPullParserFactory parserFactory =  XmlPullParserFactory.newInstance();
			parserFactory.setNamespaceAware(true);
			XmlPullParser parser = parserFactory.newPullParser();
			Reader r = new StringReader(value);
			parser.setInput(r);
			// Binds the empty (default) prefix to the XHTML namespace for the replayed markup.
			writer.setPrefix("", "http://www.w3.org/1999/xhtml");
			
			// Each START_TAG, END_TAG and TEXT event of the parsed string is copied to the writer
			// with its namespace and attributes, so the markup is re-emitted as elements rather
			// than escaped as text.
			for (int eventType = parser.getEventType();eventType != XmlPullParser.END_DOCUMENT;eventType = parser.next()) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					writer.startTag(parser.getNamespace(), parser.getName());
					for (int i = 0;i < parser.getAttributeCount();i++) {
						writer.attribute(parser.getAttributeNamespace(i), parser.getAttributeName(i), parser.getAttributeValue(i));
					}
					break;
				case XmlPullParser.END_TAG:
					writer.endTag(parser.getNamespace(), parser.getName());
					break;
				case XmlPullParser.TEXT:
					writer.text(parser.getText());
					break;
				// Other events, such as comments and processing instructions, are dropped.
				default: 
					break;
				}
			}
		} catch (XmlPullParserException e) {
			// Malformed markup surfaces as an IOException carrying the offending value.
			throw new IOException("invalid xml value: " + value);
		}
	}
	
	/**
	 * 属性
	 */
	public static class Attribute {
		
		private String ns;
		private String name;
		private String value;
		
		/**
		 * Holds one namespace, name and value; nothing here changes them after construction.
		 */
		protected Attribute(String ns, String name, String value) {
			this.ns = ns;
			this.name = name;
			this.value = value;
		}
		
		/**
		 * 名前を返す。
		 *
		 * @return 名前
		 */
		public String getName() {
			return name;
		}
		
		/**
		 * 名前空間を返す。
		 *
		 * @return 名前空間
		 */
		public String getNamespace() {
			return ns;
		}
		
		/**
		 * 値を返す。
		 *
		 * @return 値
		 */
		public String getValue() {
			return value;
		}
	}	
}
