/*
 * Holds an OpenSearch Url element: a template, a type, and index and page offsets kept as nullable
 * Integers. The offset getters report 1 when unset, while writeTo emits only the attributes that
 * were explicitly set, in the order type, indexOffset, pageOffset, template.
 */
package jp.co.velralio.advop.riservice.activation.atome.ext.opensearch;

import java.io.IOException;

import jp.co.velralio.advop.riservice.activation.atome.model.Element;

import org.xmlpull.v1.XmlSerializer;

/**
 * OpenSearch url model
 */
public class Url extends Element {
	private static final long serialVersionUID = 3904056363510399346L;
	private String template;
	private String type;
	private Integer indexOffset;
	private Integer pageOffset;

	public Url() {
		// Nothing
	}

	/**
	 * Clone constructor
	 *
	 * @param url
	 *            object to clone
	 */
	public Url(Url url) {
		// Copies only the four fields of this class. Null fields in the source stay null here, so
		// the copy writes the same attributes as the source.
		super();
		if (url.template != null) {
			this.template = url.template;
		}
		if (url.type != null) {
			this.type = url.type;
		}
		if (url.indexOffset != null) {
			this.indexOffset = new Integer(url.indexOffset.intValue());
		}
		if (url.pageOffset != null) {
			this.pageOffset = new Integer(url.pageOffset.intValue());
		}
	}

	public int getIndexOffset() {
		// Unset and an explicit 1 both read as 1 here, but only the explicit one is written by
		// writeTo. getPageOffset behaves the same way.
		return indexOffset == null ? 1 : indexOffset.intValue();
	}

	public int getPageOffset() {
		return pageOffset == null ? 1 : pageOffset.intValue();
	}

	public String getTemplate() {
		return template;
	}

	public String getType() {
		return type;
	}

	public void setIndexOffset(int indexOffset) {
		this.indexOffset = new Integer(indexOffset);
	}

	public void setPageOffset(int pageOffset) {
		this.pageOffset = new Integer(pageOffset);
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public void writeTo(XmlSerializer writer) throws IOException {
		writer.setPrefix("opensearch", "http://a9.com/-/spec/opensearch/1.1/");

		writer.startTag("http://a9.com/-/spec/opensearch/1.1/", "Url");
		this.writeCommonAttributes(writer);
		if (this.type != null) {
			writer.attribute(null, "type", this.type);
		}
		if (this.indexOffset != null) {
			writer.attribute(null, "indexOffset", this.indexOffset.toString());
		}
		if (this.pageOffset != null) {
			writer.attribute(null, "pageOffset", this.pageOffset.toString());
		}
		if (this.template != null) {
			writer.attribute(null, "template", this.template);
		}
		writer.endTag("http://a9.com/-/spec/opensearch/1.1/", "Url");
	}
}
