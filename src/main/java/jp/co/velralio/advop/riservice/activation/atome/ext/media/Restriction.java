/*
 * Holds a media:restriction element: its text value plus the optional relationship and type
 * attributes, with constants for their usual values. writeTo writes the attributes that are not
 * null and then the value.
 */
package jp.co.velralio.advop.riservice.activation.atome.ext.media;

import java.io.IOException;

import jp.co.velralio.advop.riservice.activation.atome.model.StringElement;

import org.xmlpull.v1.XmlSerializer;

public class Restriction extends StringElement {
	public static final String RELATIONSHIP_ALLOW = "allow";
	public static final String RELATIONSHIP_DENY = "deny";

	public static final String TYPE_COUNTRY = "country";
	public static final String TYPE_URI = "uri";

	private static final long serialVersionUID = -407556220437197084L;
	private String relationship;
	/**
	 * No constructor sets type. It can only be set through setType, as the parser does.
	 */
	private String type;
	
	public Restriction() {
	}
	
	/**
	 * Passes null as the relationship. Note that the two-argument constructor takes (relationship,
	 * value), which is the reverse of Rating's (value, scheme).
	 */
	public Restriction(String value) {
		this(null, value);
	}
	
	public Restriction(String relationship, String value) {
		this.relationship = relationship;
		super.setValue(value);
	}
	
	/**
	 * @return <code>relationship</code> アトリビュートの値
	 */
	public String getRelationship() {
		return relationship;
	}
	
	/**
	 * @return <code>type</code> アトリビュートの値
	 */
	public String getType() {
		return type;
	}
	
	/**
	 * <code>media:restriction</code> 要素の <code>relationship</code>
	 * アトリビュートを設定する。
	 *
	 * @param relationship
	 *            設定する値
	 */
	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}
	
	/**
	 * <code>media:restriction</code> 要素の <code>type</code>
	 * アトリビュートを設定する。
	 *
	 * @param type
	 *            設定する値
	 */
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * Both attributes must come before super.writeTo, which writes the content. Each one is left
	 * out when null, so new Restriction("deny", "us") writes only relationship.
	 */
	public void writeTo(XmlSerializer serializer) throws IOException {
		serializer.setPrefix(MediaConstants.PREFIX_MEDIA,
				MediaConstants.NS_MEDIA);
		serializer.startTag(MediaConstants.NS_MEDIA,
				MediaConstants.RESTRICTION);
		if (relationship != null) {
			serializer.attribute(null, MediaConstants.RELATIONSHIP, relationship);
		}
		if (type != null) {
			serializer.attribute(null, MediaConstants.TYPE, type);
		}

		super.writeTo(serializer);

		serializer
				.endTag(MediaConstants.NS_MEDIA, MediaConstants.RESTRICTION);
	}
}
