package jp.co.velralio.advop.riservice.activation.atome.ext.media;

import java.io.IOException;

import jp.co.velralio.advop.riservice.activation.atome.model.StringElement;

import org.xmlpull.v1.XmlSerializer;

/**
 * media:hash element.
 *
 */
public class Hash extends StringElement {

	private static final long serialVersionUID = 8254623611293596663L;

	/** Value of algo attribute if MD5 as content hashing algorithm */
	public static final String ALGO_MD5 = "md5";
	/** Value of algo attribute if SHA-1 as content hashing algorithm */
	public static final String ALGO_SHA_1 = "sha-1";

	private String algo;

	public Hash() {}

	public Hash(String value) {
		this(value, null);
	}

	/**
	 * algo is optional. It is not checked against ALGO_MD5 or ALGO_SHA_1, so any string is written
	 * as given.
	 */
	public Hash(String value, String algo) {
		super.setValue(value);
		this.algo = algo;
	}

	/**
	 * Gets an attribute value of Media RSS 'algo'.
	 *
	 * @return algo attribute
	 */
	public String getAlgo() {
		return algo;
	}

	/**
	 * Sets an attribute value of Media RSS 'algo'.
	 *
	 * @param algo
	 *            algo attribute
	 */
	public void setAlgo(String algo) {
		this.algo = algo;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void writeTo(XmlSerializer writer) throws IOException {
		writer.setPrefix("media", "http://search.yahoo.com/mrss/");

		// Unlike the other media elements, no common attributes are written here.
		writer.startTag("http://search.yahoo.com/mrss/", "hash");

		if (this.algo != null) {
			// An empty namespace puts algo in no namespace, the same as the null used elsewhere.
			// It is omitted entirely when null.
			writer.attribute("", "algo", this.algo);
		}

		super.writeTo(writer);
		writer.endTag("http://search.yahoo.com/mrss/", "hash");
	}

}
