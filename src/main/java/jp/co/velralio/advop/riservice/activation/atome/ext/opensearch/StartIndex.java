/*
 * Writes an OpenSearch startIndex element whose text is the stored integer; for example, 11
 * becomes the text 11.
 */
package jp.co.velralio.advop.riservice.activation.atome.ext.opensearch;

import java.io.IOException;

import jp.co.velralio.advop.riservice.activation.atome.model.Element;

import org.xmlpull.v1.XmlSerializer;

public class StartIndex extends Element {
	private static final long serialVersionUID = -644663210654838752L;
	private Integer startIndex;

	public StartIndex() {
		// Nothing
	}

	public StartIndex(int startIndex) {
		this.startIndex = new Integer(startIndex);
	}

	/**
	 * The no-argument constructor leaves the field null, so this getter and writeTo throw
	 * NullPointerException until a value is set.
	 */
	public int getStartIndex() {
		return startIndex.intValue();
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = new Integer(startIndex);
	}

	@Override
	public void writeTo(XmlSerializer writer) throws IOException {
		writer.setPrefix("opensearch", "http://a9.com/-/spec/opensearch/1.1/");

		writer.startTag("http://a9.com/-/spec/opensearch/1.1/", "startIndex");
		this.writeCommonAttributes(writer);
		writer.text(String.valueOf(startIndex.intValue()));
		writer.endTag("http://a9.com/-/spec/opensearch/1.1/", "startIndex");
	}
}
