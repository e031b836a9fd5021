/*
 * Holds the value and optional scheme attribute of a media:rating element and writes them back
 * out. The constants give well-known scheme URNs and rating words, but the class does not check
 * values against them.
 */
package jp.co.velralio.advop.riservice.activation.atome.ext.media;

import java.io.IOException;

import jp.co.velralio.advop.riservice.activation.atome.model.StringElement;

import org.xmlpull.v1.XmlSerializer;

public class Rating extends StringElement {

	public static final String ADULT = "adult";
	public static final String NONADULT = "nonadult";

	public static final String SCHEME_SIMPLE = "urn:simple";
	public static final String SCHEME_VCHIP = "urn:v-chip";
	public static final String SCHEME_MPAA = "urn:mpaa";
	public static final String SCHEME_ICRA = "urn:icra";

	private static final long serialVersionUID = 9216739773526115120L;
	private String scheme;

	public Rating() {
	}

	public Rating(String value) {
		this(value, null);
	}

	/**
	 * The value is stored through the parent, which writes it as the element's content. A null
	 * scheme means the attribute is left out.
	 */
	public Rating(String value, String scheme) {
		super.setValue(value);
		this.scheme = scheme;
	}

	/**
	 * @return <code>scheme</code> アトリビュートの値
	 */
	public String getScheme() {
		return scheme;
	}

	/**
	 * <code>media:rating</code> 要素の <code>scheme</code> アトリビュートを設定する。
	 *
	 * @param scheme
	 *            設定する値
	 */
	public void setScheme(String scheme) {
		this.scheme = scheme;
	}
	
	/**
	 * The scheme attribute must be written before super.writeTo emits the text, because an
	 * XmlSerializer accepts attributes only between startTag and the first content.
	 */
	public void writeTo(XmlSerializer serializer) throws IOException {

		serializer.setPrefix(MediaConstants.PREFIX_MEDIA,
				MediaConstants.NS_MEDIA);
		serializer.startTag(MediaConstants.NS_MEDIA,
				MediaConstants.RATING);
		if (scheme != null) {
			serializer.attribute("", MediaConstants.SCHEME, scheme);
		}
		// write content of <media:rating>
		super.writeTo(serializer);

		serializer.endTag(MediaConstants.NS_MEDIA,
				MediaConstants.RATING);
	}
	
}
