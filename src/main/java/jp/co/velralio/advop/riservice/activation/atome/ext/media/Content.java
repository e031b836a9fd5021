package jp.co.velralio.advop.riservice.activation.atome.ext.media;

import java.io.IOException;

import jp.co.velralio.advop.riservice.activation.atome.model.ExtensibleElement;

import org.xmlpull.v1.XmlSerializer;

/**
 * media:content element.
 *
 */
public class Content extends ExtensibleElement {

	private static final long serialVersionUID = 4676574808226773176L;

	/**
	 * The int attributes use -1 to mean "not set", so a real value of -1 can never be written.
	 */
	private String url;
	private int fileSize;
	private String type;
	private String medium;
	/**
	 * Held as a string and written unchanged. No true/false check is made.
	 */
	private String isDefault;
	private String expression;
	private String bitRate;
	private String frameRate;
	private String samplingRate;
	private int channels;
	private int duration;
	private int height;
	private int width;
	private String lang;

	/**
	 * Both constructors apply the -1 defaults; without them the int fields would start at 0 and be
	 * written as "0".
	 */
	public Content() {
		initIntAttribute();
	}

	public Content(String url) {
		this.url = url;
		initIntAttribute();
	}

	/**
	 * Sets Initial values of int type attribute.
	 */
	private void initIntAttribute() {
		// A missing attribute is -1, not 0, so that 0 stays a writable value: width 0 gives
		// width="0", and width -1 gives no attribute.
		fileSize = -1;
		channels = -1;
		duration = -1;
		width = -1;
		height = -1;
	}

	/**
	 * Gets an attribute value of Media RSS 'bitRate'.
	 *
	 * @return bitRate attribute
	 */
	public String getBitRate() {
		return bitRate;
	}

	/**
	 * Gets an attribute value of Media RSS 'channels'.
	 *
	 * @return channels attribute
	 */
	public int getChannels() {
		return channels;
	}

	/**
	 * Gets an attribute value of Media RSS 'duration'.
	 *
	 * @return duration attribute
	 */
	public int getDuration() {
		return duration;
	}

	/**
	 * Gets an attribute value of Media RSS 'expression'.
	 *
	 * @return expression attribute
	 */
	public String getExpression() {
		return expression;
	}

	/**
	 * Gets an attribute value of Media RSS 'fileSize'.
	 *
	 * @return fileSize attribute
	 */
	public int getFileSize() {
		return fileSize;
	}

	/**
	 * Gets an attribute value of Media RSS 'frameRate'.
	 *
	 * @return frameRate attribute
	 */
	public String getFrameRate() {
		return frameRate;
	}

	/**
	 * Gets an attribute value of Media RSS 'height'.
	 *
	 * @return height attribute
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Gets an attribute value of Media RSS 'isDefault'.
	 *
	 * @return isDefault attribute
	 */
	public String getIsDefault() {
		return isDefault;
	}

	/**
	 * Gets an attribute value of Media RSS 'lang'.
	 *
	 * @return lang attribute
	 */
	public String getLang() {
		return lang;
	}

	/**
	 * Gets an attribute value of Media RSS 'medium'.
	 *
	 * @return medium attribute
	 */
	public String getMedium() {
		return medium;
	}

	/**
	 * Gets an attribute value of Media RSS 'samplingRate'.
	 *
	 * @return samplingRate attribute
	 */
	public String getSamplingRate() {
		return samplingRate;
	}

	/**
	 * Gets an attribute value of Media RSS 'type'.
	 *
	 * @return type attribute
	 */
	public String getType() {
		return type;
	}

	/**
	 * Gets an attribute value of Media RSS 'url'.
	 *
	 * @return url attribute
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Gets an attribute value of Media RSS 'width'.
	 *
	 * @return width attribute
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Sets an attribute value of Media RSS 'bitRate'.
	 *
	 * @param bitRate
	 *            bitRate attribute
	 */
	public void setBitRate(String bitRate) {
		this.bitRate = bitRate;
	}

	/**
	 * Sets an attribute value of Media RSS 'channels'.
	 *
	 * @param channels
	 *            channels attribute
	 */
	public void setChannels(int channels) {
		this.channels = channels;
	}

	/**
	 * Sets an attribute value of Media RSS 'duration'.
	 *
	 * @param duration
	 *            duration attribute
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * Sets an attribute value of Media RSS 'expression'.
	 *
	 * @param expression
	 *            expression attribute
	 */
	public void setExpression(String expression) {
		this.expression = expression;
	}

	/**
	 * Sets an attribute value of Media RSS 'fileSize'.
	 *
	 * @param fileSize
	 *            fileSize attribute
	 */
	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * Sets an attribute value of Media RSS 'frameRate'.
	 *
	 * @param frameRate
	 *            frameRate attribute
	 */
	public void setFrameRate(String frameRate) {
		this.frameRate = frameRate;
	}

	/**
	 * Sets an attribute value of Media RSS 'height'.
	 *
	 * @param height
	 *            height attribute
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Sets an attribute value of Media RSS 'isDefault'.
	 *
	 * @param isDefault
	 *            isDefault attribute
	 */
	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * Sets an attribute value of Media RSS 'lang'.
	 *
	 * @param lang
	 *            lang attribute
	 */
	public void setLang(String lang) {
		this.lang = lang;
	}

	/**
	 * Sets an attribute value of Media RSS 'medium'.
	 *
	 * @param medium
	 *            medium attribute
	 */
	public void setMedium(String medium) {
		this.medium = medium;
	}

	/**
	 * Sets an attribute value of Media RSS 'samplingRate'.
	 *
	 * @param samplingRate
	 *            samplingRate attribute
	 */
	public void setSamplingRate(String samplingRate) {
		this.samplingRate = samplingRate;
	}

	/**
	 * Sets an attribute value of Media RSS 'type'.
	 *
	 * @param type
	 *            type attribute
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Sets an attribute value of Media RSS 'url'.
	 *
	 * @param url
	 *            url attribute
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Sets an attribute value of Media RSS 'width'.
	 *
	 * @param width
	 *            width attribute
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Writes attribute that can be elidable(String type).
	 *
	 * @param writer
	 *            XML serializer instance
	 * @param name
	 *            attribute name
	 * @param value
	 *            attribute value
	 * @throws IOException
	 *            IOException
	 */
	public void writeAttribute(XmlSerializer writer, String name, Object value) throws IOException {

		// A null value is left out; anything else is written through toString.
		if (value != null) {
			writer.attribute(null, name, value.toString());
		}
	}

	/**
	 * Writes attribute that can be elidable(int type).
	 *
	 * @param writer
	 *            XML serializer instance
	 * @param name
	 *            attribute name
	 * @param value
	 *            attribute value
	 * @throws IOException
	 *            IOException
	 */
	public void writeAttributeInt(XmlSerializer writer, String name, int value) throws IOException {

		// Only the -1 sentinel is skipped. Any other value, including 0 or other negatives, is
		// written in decimal.
		if (value != -1) {
			writer.attribute(null, name, String.valueOf(value));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void writeTo(XmlSerializer writer) throws IOException {
		writer.setPrefix("media", "http://search.yahoo.com/mrss/");

		// Order matters. Common attributes and every media attribute must come before
		// writeExtensions, since attributes cannot follow child elements.
		writer.startTag("http://search.yahoo.com/mrss/", "content");
		super.writeCommonAttributes(writer);

		writeAttribute(writer, "url", url);
		// fileSize keeps camel case in the output name, while the three rate attributes below are
		// written in lower case.
		writeAttributeInt(writer, "fileSize", fileSize);

		writeAttribute(writer, "type", type);
		writeAttribute(writer, "medium", medium);
		writeAttribute(writer, "isDefault", isDefault);
		writeAttribute(writer, "expression", expression);
		// Output names are lower case ("bitrate", "framerate", "samplingrate") although the fields
		// are camel case. Renaming them changes the XML produced.
		writeAttribute(writer, "bitrate", bitRate);
		writeAttribute(writer, "framerate", frameRate);
		writeAttribute(writer, "samplingrate", samplingRate);
		writeAttributeInt(writer, "channels", channels);
		writeAttributeInt(writer, "duration", duration);
		writeAttributeInt(writer, "height", height);
		writeAttributeInt(writer, "width", width);
		writeAttribute(writer, "lang", lang);

		// Child elements come last, after all attributes.
		super.writeExtensions(writer);
		writer.endTag("http://search.yahoo.com/mrss/", "content");
	}

}
