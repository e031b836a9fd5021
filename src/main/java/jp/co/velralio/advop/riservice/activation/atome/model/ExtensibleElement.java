/*
 * ExtensibleElement extends Element with an ordered list of extensions, which may mix child
 * Elements, plain strings and arbitrary objects. It also keeps a map of unknown elements keyed by
 * those objects. writeExtensions replays the list in insertion order: Elements go to their own
 * writer, strings go to text, and everything else goes through reflection-based POJO
 * serialization. That serialization takes the namespace, prefix, element names and getters from
 * PojoUtil. It turns strings, dates, numbers, booleans, byte arrays and lists into simple child
 * elements, recurses into nested objects, and finally appends the unknown elements stored for that
 * object.
 */
package jp.co.velralio.advop.riservice.activation.atome.model;

import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import jp.co.velralio.advop.riservice.activation.atome.util.PojoUtil;

import org.xmlpull.v1.XmlSerializer;

public abstract class ExtensibleElement extends Element {
	
	/**
	 * Created on first use; the add methods ignore nulls.
	 */
	private List extensions = null;
	/**
	 * Keyed by POJO instances. writePojo looks up the very object it is writing.
	 */
	private Map unknownElementsWithPojo = null;
	
	/**
	 * 要素を追加する。
	 *
	 * @param element 追加する要素
	 * @return 追加した要素
	 */
	public Element addExtension(Element element) {
		if (element == null) {
			return null;
		} else {
			if (extensions == null) {
				extensions = new ArrayList();
			}
			
			// Only this overload sets the parent. An Element passed with static type Object goes
			// to addExtension(Object) and keeps its old parent, which changes how its URIs
			// resolve.
			element.setParent(this);
			extensions.add(element);
			return element;
		}
	}
	
	/**
	 * オブジェクトをこの拡張エレメントに追加する。
	 *
	 * @param obj 追加するオブジェクト
	 */
	public void addExtension(Object obj) {
		if (obj != null) {
			if (extensions == null) {
				extensions = new ArrayList();
			}
			extensions.add(obj);
		}
	}
	
	/**
	 * 文字列を追加する。
	 *
	 * @param str 追加する文字列
	 */
	public void addExtension(String str) {
		if (str != null) {
			if (extensions == null) {
				extensions = new ArrayList();
			}
			extensions.add(str);
		}
	}
	
	/**
	 * 簡単要素を追加する。
	 *
	 * @param namespace 要素の名前空間
	 * @param name 要素名
	 * @param textContent 要素の値
	 */
	public void addSimpleExtension(String namespace, String name, String textContent) {
		if (name == null) {
			throw new NullPointerException("no simple extension name");
		}
		
		if (textContent != null) {
			// A null textContent adds nothing; the prefix comes from PojoUtil.prefix for the
			// namespace.
			addExtension(new UnknownElement(PojoUtil.prefix(namespace), namespace, name, textContent));
		}
	}
	
	/**
	 * 簡単要素を追加する。
	 *
	 * @param prefix 接頭辞
	 * @param namespace 要素の名前空間
	 * @param name 要素名
	 * @param textContent 要素の値
	 */
	public void addSimpleExtension(String prefix, String namespace, String name, String textContent) {
		if (name == null) {
			throw new NullPointerException("no simple extension name");
		}
		
		if (textContent != null) {
			addExtension(new UnknownElement(prefix, namespace, name, textContent));
		}
	}
	
	/**
	 * POJOの未知要素を追加する。
	 *
	 * @param map POJOをキーとする未知要素リストのマップ
	 */
	public void addUnknownElementWithPojoExtension(Map map) {
		if (unknownElementsWithPojo == null) {
			// The first map is kept by reference, not copied, so later putAll calls also modify
			// the caller's map.
			unknownElementsWithPojo = map;
		} else {
			unknownElementsWithPojo.putAll(map);
		}
	}
	
	/**
	 * 拡張のうち、指定の型又はサブタイプに該当する最初のものを返す。
	 *
	 * @param extensionClass 拡張の型 
	 * @return 該当する拡張、無ければnull
	 */
	public Object getExtension(Class extensionClass) {
		Object foundObject = null;
		
		if (extensions != null) {
			for (Iterator i = extensions.iterator();i.hasNext();) {
				Object obj = i.next();
				// isInstance also matches subclasses, so the first compatible entry in insertion
				// order is returned.
				if (extensionClass.isInstance(obj)) {
					foundObject = obj;
					break;
				}
			}
		}
		return foundObject;
	}
	
	/**
	 * 拡張のリストを返す。
	 *
	 * @return 拡張要素のリスト
	 */
	public List getExtensions() {
		// Creates the list if needed and returns it live, so entries added by callers are written
		// like any other extension.
		if (extensions == null) {
			extensions = new ArrayList();
		}
		return extensions;
	}
	
	/**
	 * 名前空間と要素名を持つ単純エレメントにマッチする値を返す。
	 *
	 * @param namespace 名前空間
	 * @param name 要素名
	 * @return 値
	 */
	public String getSimpleExtension(final String namespace, final String name) {
		if (extensions != null) {
			for (Iterator i = extensions.iterator();i.hasNext();) {
				Object o = i.next();
				if (o instanceof UnknownElement) {
					UnknownElement ue = (UnknownElement)o;
					if (ue.isSimpleExtension(namespace, name)) {
						// The first matching simple extension is used, and its first content item
						// is returned as a String.
						return (String)ue.getContent(0);
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * POJOに対応する未知要素のリストを返す。
	 * 
	 * @param list POJO
	 * @return 要素のリスト、無ければnull
	 */
	public List getUnknownElementListWithPojoExtension(Object list) {
		return (unknownElementsWithPojo == null) ? null : (List)unknownElementsWithPojo.get(list);
	}
	
	/**
	 * <code>extensions</code>を直列化する。
	 *
	 * @param writer writer 
	 */
	protected void writeExtensions(XmlSerializer writer) throws IOException {
		if (extensions != null) {
			for (Iterator i = extensions.iterator();i.hasNext();) {
				Object obj = i.next();
				if (obj instanceof Element) {
					((Element)obj).writeTo(writer);
				} else if (obj instanceof String) {
					// Strings become text directly inside the current element, between any sibling
					// elements.
					writer.text((String)obj);
				} else {
					// assume POJO
					writePojo(writer, obj);
				}
			}
		}
	}
	
	/**
	 * バイト配列値を書き込む。
	 *
	 * @param writer XmlSerializer
	 * @param namespace 名前空間
	 * @param name 要素名
	 * @param element バイト配列要素
	 */
	private void writeByteArrayElement(XmlSerializer writer, String namespace,
			String name, Object element)
			throws IOException {
		// The bytes are decoded as UTF-8 text, not Base64-encoded.
		String encoded = new String((byte[])element, "UTF-8");
		writeSimpleElement(writer, namespace, name, encoded);
	}
	
	/**
	 * リスト要素を書き込む。
	 *
	 * @param writer XmlSerializer
	 * @param namespace 名前空間
	 * @param name 要素名
	 * @param element リスト要素
	 */
	private void writeListElement(XmlSerializer writer, String namespace,
			String name, Object element)
			throws IOException {
		for (Iterator i = ((List)element).iterator();i.hasNext();) {
			Object listMember = i.next();
			// Only String, Date and Integer members reuse the list's element name, so a list of
			// "a" and "b" under "tag" gives two tag elements. Any other member, such as a Long, is
			// written as a POJO with its own class-derived name.
			if (listMember instanceof String
					|| listMember instanceof Date
					|| listMember instanceof Integer) {
				writePojo(writer, namespace, name, listMember);
			} else {
				writePojo(writer, listMember);
			}
		}
	}
	
	/**
	 * 値をその型に応じて要素として書き込む。
	 *
	 * @param writer XmlSerializer
	 * @param namespace 名前空間
	 * @param name 要素名
	 * @param element 値
	 */
	private void writePojo(XmlSerializer writer, String namespace,
			String name, Object element)
			throws IOException {
		if (element == null) {
			return;
		}
		// Null values are skipped entirely, so an unset property produces no element.
		if (element instanceof String) {
			writeSimpleElement(writer, namespace, name, (String)element);
		} else if (element instanceof Date) {
			// Dates are written in GMT with a literal Z; for example, epoch instant 0 becomes
			// 1970-01-01T00:00:00Z.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			sdf.setLenient(false);
			String date = sdf.format((Date)element);
			writeSimpleElement(writer, namespace, name, date);
		} else if (element instanceof Integer) {
			writeSimpleElement(writer, namespace, name, String.valueOf((Integer)element));
		} else if (element instanceof Long) {
			writeSimpleElement(writer, namespace, name, String.valueOf((Long)element));
		} else if (element instanceof Boolean) {
			writeSimpleElement(writer, namespace, name, String.valueOf((Boolean)element));
		} else if (element instanceof byte[]) {
			writeByteArrayElement(writer, namespace, name, element);
		} else if (element instanceof List) {
			writeListElement(writer, namespace, name, element);
		} else {
			// Any other type is written as a nested POJO element, recursing through its getters.
			writePojo(writer, element);
		}
	}
	
	/**
	 * テキストのみを持つ単純要素を書き込む。
	 *
	 * @param writer XmlSerializer
	 * @param namespace 名前空間
	 * @param name 要素名
	 * @param value 値
	 */
	private void writeSimpleElement(XmlSerializer writer, String namespace,
			String name, String value)
			throws IOException {
		writer.startTag(namespace, name);
		writer.text(value);
		writer.endTag(namespace, name);
	}
	
	/**
	 * POJOを登録する。
	 * <p>
	 * 開始タグ、getterで得られる全プロパティ、未知要素、終了タグを登録する。<br />
	 * @param writer XmlSerializer
	 * @param obj POJO
	 */
	protected void writePojo(XmlSerializer writer, Object obj) throws IOException {
		// 名前空間と接頭辞を準備する。
		Class objClass = obj.getClass();
		String namespace = PojoUtil.namespace(objClass);
		String prefix = PojoUtil.prefix(namespace);
		// Without a prefix from PojoUtil, the namespace is used without registering a prefix
		// binding.
		if (prefix != null) {
			writer.setPrefix(prefix, namespace);
		}
		
		// 開始タグを書き込む。
		String name = PojoUtil.elementName(objClass);
		writer.startTag(namespace, name);
		
		// 各プロパティを書き込む。
		for (Iterator i = PojoUtil.getters(objClass).iterator();i.hasNext();) {
			Method m = (Method)i.next();
			
			Object element = PojoUtil.invokeGet(obj, m);
			String elementName = PojoUtil.elementName(m);
			
			// A primitive getter's value is written directly with toString; object-typed values go
			// through the type dispatch above.
			if (m.getReturnType().isPrimitive()) {
				writeSimpleElement(writer, namespace, elementName, element.toString());
			} else {
				writePojo(writer, namespace, elementName, element);
			}	
		}
		
		// 未知の変化要素を書き込む。
		if (this.unknownElementsWithPojo != null) {
			// Unknown elements stored for this exact object are written after its properties and
			// before its end tag.
			List unknowns = (List)this.unknownElementsWithPojo.get(obj); 
			if (unknowns != null) {
				for (Iterator i = unknowns.iterator();i.hasNext();) {
					UnknownElement element = (UnknownElement)i.next();
					element.writeTo(writer);
				}
			}
		}
		
		// 最後の終了タグを書き込む。
		writer.endTag(namespace, name);
	}
	
}
