/*
 * Holds the values of an OpenSearch Query element and writes them as one empty element in the
 * OpenSearch 1.1 namespace. Numeric fields are boxed Integers so that null can mean unset, and the
 * int getters report unset as -1. writeTo emits an attribute only for fields that are non-null,
 * after the writeCommonAttributes call.
 */
package jp.co.velralio.advop.riservice.activation.atome.ext.opensearch;

import java.io.IOException;

import jp.co.velralio.advop.riservice.activation.atome.model.Element;

import org.xmlpull.v1.XmlSerializer;

/**
 * OpenSearch query model
 */
public class Query extends Element {
	private static final long serialVersionUID = 4475204796035335300L;
	private String role;
	/**
	 * Null until setCount is called. After setCount(-1), getCount cannot tell the value from
	 * unset, yet writeTo still emits count="-1".
	 */
	private Integer count;
	private String searchTerms;
	private Integer startIndex;
	private Integer startPage;
	private String title;
	private Integer totalResults;
	private String inputEncoding;
	private String language;
	private String outputEncoding;

	public Query() {
		// Nothing
	}

	/**
	 * Leaves every other field null, so writeTo emits only role and searchTerms besides whatever
	 * writeCommonAttributes adds.
	 */
	public Query(String role, String searchTerms) {
		this.role = role;
		this.searchTerms = searchTerms;
	}

	/**
	 * Omits the attribute for null, so unset numbers never appear, while 20 is written as the text
	 * 20. A null namespace gives a plain, unprefixed attribute name.
	 */
	private void writeQueryAttributeInteger(XmlSerializer writer, String name, Integer value) throws IOException {
		if (value != null) {
			writer.attribute(null, name, String.valueOf(value));
		}
	}

	private void writeQueryAttributeString(XmlSerializer writer, String name, String value) throws IOException {
		if (value != null) {
			writer.attribute(null, name, value);
		}
	}

	/**
	 * Returns -1 when unset, leaving the field unset so that writeTo still omits the attribute.
	 */
	public int getCount() {
		if (count == null) {
			return -1;
		}
		return count.intValue();
	}

	public String getInputEncoding() {
		return inputEncoding;
	}

	/**
	 * Overrides the base accessor. The value is kept in this class's own field and written by
	 * writeTo as a plain language attribute.
	 */
	@Override
	public String getLanguage() {
		return language;
	}

	public String getOutputEncoding() {
		return outputEncoding;
	}

	public String getRole() {
		return role;
	}

	public String getSearchTerms() {
		return searchTerms;
	}

	/**
	 * Same -1 default as getCount.
	 */
	public int getStartIndex() {
		if (startIndex == null) {
			return -1;
		}
		return startIndex.intValue();
	}

	/**
	 * Same -1 default as getCount.
	 */
	public int getStartPage() {
		if (startPage == null) {
			return -1;
		}
		return startPage.intValue();
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Same -1 default as getCount.
	 */
	public int getTotalResults() {
		if (totalResults == null) {
			return -1;
		}
		return totalResults.intValue();
	}

	public void setCount(int count) {
		this.count = new Integer(count);
	}

	public void setInputEncoding(String inputEncoding) {
		this.inputEncoding = inputEncoding;
	}

	@Override
	public void setLanguage(String language) {
		this.language = language;
	}

	public void setOutputEncoding(String outputEncoding) {
		this.outputEncoding = outputEncoding;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setSearchTerms(String searchTerms) {
		this.searchTerms = searchTerms;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = new Integer(startIndex);
	}

	public void setStartPage(int startPage) {
		this.startPage = new Integer(startPage);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotalResults(int totalResults) {
		this.totalResults = new Integer(totalResults);
	}

	@Override
	public void writeTo(XmlSerializer writer) throws IOException {
		// XmlSerializer requires setPrefix to be called before the startTag it applies to, so this
		// line must stay ahead of startTag.
		writer.setPrefix("opensearch", "http://a9.com/-/spec/opensearch/1.1/");

		writer.startTag("http://a9.com/-/spec/opensearch/1.1/", "Query");
		// Attributes are only allowed between startTag and any text or child, so every attribute
		// call sits here before endTag. The order of the calls below is the order the attributes
		// appear in the output.
		this.writeCommonAttributes(writer);

		writeQueryAttributeString(writer, "role", role);
		writeQueryAttributeString(writer, "searchTerms", searchTerms);
		writeQueryAttributeString(writer, "title", title);
		writeQueryAttributeInteger(writer, "totalResults", totalResults);
		writeQueryAttributeInteger(writer, "count", count);
		writeQueryAttributeInteger(writer, "startIndex", startIndex);
		writeQueryAttributeInteger(writer, "startPage", startPage);
		writeQueryAttributeString(writer, "language", language);
		writeQueryAttributeString(writer, "inputEncoding", inputEncoding);
		writeQueryAttributeString(writer, "outputEncoding", outputEncoding);
		writer.endTag("http://a9.com/-/spec/opensearch/1.1/", "Query");
	}
}
