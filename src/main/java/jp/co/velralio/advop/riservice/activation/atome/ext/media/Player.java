/*
 * Builds and writes a media:player element that carries only attributes: url, width and height. A
 * width or height of NO_VALUE (-1) means unset, and a null url means unset. writeTo leaves out
 * each unset attribute and writes no text content.
 */
package jp.co.velralio.advop.riservice.activation.atome.ext.media;

import java.io.IOException;

import jp.co.velralio.advop.riservice.activation.atome.model.Element;

import org.xmlpull.v1.XmlSerializer;

public class Player extends Element {
	
	private static final long serialVersionUID = 6497842691581460470L;
	private int width;
	private int height;
	private String url;
	
	/**
	 * Starts both dimensions at NO_VALUE so that a player filled in by the parser's setters writes
	 * only the attributes it actually received.
	 */
	public Player(){
		this.width = MediaConstants.NO_VALUE;
		this.height =MediaConstants.NO_VALUE;
	}
	
	public Player(String url) {
		this(url, MediaConstants.NO_VALUE, MediaConstants.NO_VALUE);
	}
	
	public Player(String url, int width, int height) {
		this.url=url;
		this.width = width;
		this.height = height;
	}

	public int getHeight() {
		return height;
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
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	
	/**
	 * Writes an empty element. url is left out when null, and width and height are left out when
	 * equal to -1. For example, new Player("u") writes only url.
	 */
	public void writeTo(XmlSerializer serializer) throws IOException {
		serializer.setPrefix(MediaConstants.PREFIX_MEDIA,
				MediaConstants.NS_MEDIA);
		serializer.startTag(MediaConstants.NS_MEDIA,
				MediaConstants.PLAYER);

		if (url!= null) {
			serializer.attribute("", MediaConstants.URL, url);
		}
		if (width != MediaConstants.NO_VALUE) {
			serializer.attribute("",MediaConstants.WIDTH, String.valueOf(width));
		}
		if (height != MediaConstants.NO_VALUE) {
			serializer.attribute("", MediaConstants.HEIGHT,String.valueOf(height));
		}
		
		serializer.endTag(MediaConstants.NS_MEDIA,
				MediaConstants.PLAYER);
	}
	
}
