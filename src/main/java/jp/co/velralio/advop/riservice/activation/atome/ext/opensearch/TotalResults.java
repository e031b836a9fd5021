/*
 * Writes an OpenSearch totalResults element whose text is the stored count; for example, 250
 * becomes the text 250.
 */
package jp.co.velralio.advop.riservice.activation.atome.ext.opensearch;

import java.io.IOException;

import jp.co.velralio.advop.riservice.activation.atome.model.Element;

import org.xmlpull.v1.XmlSerializer;

public class TotalResults extends Element {
	private static final long serialVersionUID = 216532998535866604L;
	/**
	 * A primitive int, so an instance from the no-argument constructor holds 0 and writes the text
	 * 0 rather than failing.
	 */
	private int totalResults;

	public TotalResults() {
		// Nothing
	}

	public TotalResults(int totalResults) {
		this.totalResults = totalResults;
	}

	public int getTotalResults() {
		return totalResults;
	}

	public void setTotalResults(int totalResults) {
		this.totalResults = totalResults;
	}

	@Override
	public void writeTo(XmlSerializer writer) throws IOException {
		writer.setPrefix("opensearch", "http://a9.com/-/spec/opensearch/1.1/");

		writer.startTag("http://a9.com/-/spec/opensearch/1.1/", "totalResults");
		this.writeCommonAttributes(writer);
		writer.text(String.valueOf(totalResults));
		writer.endTag("http://a9.com/-/spec/opensearch/1.1/", "totalResults");
	}
}
