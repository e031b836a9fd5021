package jp.co.velralio.advop.riservice.activation.atome.ext.media;

import java.io.IOException;

import jp.co.velralio.advop.riservice.activation.atome.model.StringElement;

import org.xmlpull.v1.XmlSerializer;

/**
 * 文字列コンテンツ以外に <code>type</code> アトリビュートも付加の media モジュール要素を表す派生クラスの親クラス.
 */

public abstract class TypedStringElement extends StringElement {

	/**
	 * 取りうる <code>type</code> アトリビュートを表す定数. <code>{@value}</code>.
	 */
	public static final String TYPE_PLAIN = "plain";

	/**
	 * 取りうる <code>type</code> アトリビュートを表す定数. <code>{@value}</code>.
	 */
	public static final String TYPE_HTML = "html";
	
	private String type;

	/**
	 * Local name of the element, used for both the start tag and the end tag, so it must return
	 * the same value on each call.
	 */
	public abstract String getTagName();

	/**
	 * @return <code>type</code> アトリビュートの値 <ul>
	 *         <li><code>null</code> : 未指定</li>
	 *         <li>それ以外</li>
	 *         </ul>
	 * @see #TYPE_PLAIN
	 * @see #TYPE_HTML
	 */
	public String getType() {
		return type;
	}

	/**
	 * この要素の <code>type</code> アトリビュートを設定する。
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
	 * Order matters: the prefix before startTag, then type and the common attributes, then the
	 * content. Attributes written after super.writeTo adds text would be rejected by the
	 * serializer.
	 */
	public void writeTo(XmlSerializer serializer) throws IOException {
		serializer.setPrefix(MediaConstants.PREFIX_MEDIA,
				MediaConstants.NS_MEDIA);

		serializer.startTag(MediaConstants.NS_MEDIA,
				getTagName());

		if (type != null) {
			serializer.attribute("", MediaConstants.TYPE, type);
		}
		super.writeCommonAttributes(serializer);
		super.writeTo(serializer);
		serializer.endTag(MediaConstants.NS_MEDIA,
				getTagName());
	}
}
