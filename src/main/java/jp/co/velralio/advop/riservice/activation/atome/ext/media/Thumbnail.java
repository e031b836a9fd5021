/*
 * Holds and writes a media:thumbnail element that carries only attributes: url, width, height and
 * time. Width and height start at NO_VALUE, and null strings mean unset. writeTo leaves out each
 * unset attribute and writes no text content.
 */
package jp.co.velralio.advop.riservice.activation.atome.ext.media;

import java.io.IOException;

import jp.co.velralio.advop.riservice.activation.atome.model.Element;

import org.xmlpull.v1.XmlSerializer;

public class Thumbnail extends Element {

	private static final long serialVersionUID = 3974737763708918300L;
	private int width;
	private int height;
	private String url;
	private String time;

	/**
	 * Width and height start at -1 so that a thumbnail filled in by the parser's setters writes
	 * only the dimensions it received.
	 */
	public Thumbnail() {
		this.width = MediaConstants.NO_VALUE;
		this.height =MediaConstants.NO_VALUE;
	}

	public Thumbnail(String url) {
		this(url, MediaConstants.NO_VALUE, MediaConstants.NO_VALUE, null);
	}

	/**
	 * time is kept as the raw string and is not parsed.
	 */
	public Thumbnail(String url, int width, int height, String time) {
		this.url = url;
		this.width = width;
		this.height = height;
		this.time = time;
	}

	public int getHeight() {
		return height;
	}

	public String getTime() {
		return time;
	}

	public String getUrl() {
		return url;
	}

	public int getWidth() {
		return width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setWidth(int width) {
		this.width = width;
	}
	
	/**
	 * Compares against the literal -1, which equals NO_VALUE. For example, new Thumbnail("u", 100,
	 * -1, null) writes url and width but not height or time.
	 */
	public void writeTo(XmlSerializer serializer) throws IOException {
		serializer.setPrefix(MediaConstants.PREFIX_MEDIA,
				MediaConstants.NS_MEDIA);
		serializer.startTag(MediaConstants.NS_MEDIA,
				MediaConstants.THUMBNAIL);

		if (url != null) {
			serializer.attribute("", MediaConstants.URL, url);
		}
		if (width != -1) {
			serializer.attribute("",MediaConstants.WIDTH, String.valueOf(width));
		}
		if (height != -1) {
			serializer.attribute("", MediaConstants.HEIGHT,String.valueOf(height));
		}
		if (time != null) {
			serializer.attribute("", MediaConstants.TIME, time);
		}
		
		serializer.endTag(MediaConstants.NS_MEDIA,
				MediaConstants.THUMBNAIL);
	}
}
