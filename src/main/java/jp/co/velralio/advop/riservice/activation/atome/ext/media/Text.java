/*
 * Holds a media:text element: its text value plus the optional type, lang, start and end
 * attributes, all kept as strings. This class extends StringElement directly rather than
 * TypedStringElement, so it keeps its own type field and type constants. writeTo writes the
 * attributes that are not null in a fixed order, then the value.
 */
package jp.co.velralio.advop.riservice.activation.atome.ext.media;

import java.io.IOException;

import jp.co.velralio.advop.riservice.activation.atome.model.StringElement;

import org.xmlpull.v1.XmlSerializer;

public class Text extends StringElement {

	/**
	 * Value of type. <code>{@value} </code>.
	 */
	public static final String TYPE_PLAIN = "plain";
	
	/**
	 * Value of type. <code>{@value} </code>.
	 */
	public static final String TYPE_HTML = "html";
	
	private static final long serialVersionUID = 971929720306380985L;
	
	private String type;
	private String lang;
	private String start;
	private String end;

	public Text() {
	}

	public Text(String value) {
		this(value, null, null, null, null);
	}

	/**
	 * start and end are stored unparsed. The parser fills them with the raw attribute strings, so
	 * their format is only what the feed supplied.
	 */
	public Text(String value, String type, String lang, String start, String end) {
		super.setValue(value);
		this.type = type;
		this.lang = lang;
		
		this.start = start;
		this.end = end;
	}

	public String getEnd() {
		return end;
	}

	public String getLang() {
		return lang;
	}

	public String getStart() {
		return start;
	}

	/**
	 * @return <code>type</code> アトリビュートの値 <ul>
	 *         <li><code>null</code> : 未指定</li>
	 *         </ul>
	 * @see #TYPE_HTML
	 */
	public String getType() {
		return type;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}
	
	public void setStart(String start) {
		this.start = start;
	}

	/**
	 * <code>media:text</code> 要素の <code>type</code> アトリビュートを設定する。
	 *
	 * @param type
	 *            設定する値 <ul>
	 *            <li><code>null</code> : 未指定</li>
	 *            <li>それ以外</li>
	 *            </ul>
	 * @see #TYPE_PLAIN
	 * @see #TYPE_HTML
	 */
	public void setType(String type) {
		this.type = type;
	}

	
	/**
	 * The attributes are written in the order type, lang, start, end, and each is left out when
	 * null. They must all come before super.writeTo, since no attribute can follow content. type
	 * is read through getType(), so a subclass that overrides getType changes what is written.
	 */
	public void writeTo(XmlSerializer serializer) throws IOException {
		serializer.setPrefix(MediaConstants.PREFIX_MEDIA,
				MediaConstants.NS_MEDIA);

		serializer.startTag(MediaConstants.NS_MEDIA,
				MediaConstants.TEXT);

		if (getType() != null) {
			serializer.attribute("", MediaConstants.TYPE, getType());
		}
		if (lang != null) {
			serializer.attribute("", MediaConstants.LANG, lang);
		}
		if (start != null) {
			serializer.attribute("", MediaConstants.START, start);
		}
		if (end != null) {
			serializer.attribute("", MediaConstants.END, end);
		}
		
		super.writeTo(serializer);

		serializer.endTag(MediaConstants.NS_MEDIA,
				MediaConstants.TEXT);
	}
	

}
