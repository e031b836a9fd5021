/*
 * Models an Atom link element. It stores the href, rel, type, hreflang, title and length, and the
 * constants give common rel values. writeTo emits the link tag with only the attributes that are
 * set, then any extensions as child content.
 */
package jp.co.velralio.advop.riservice.activation.atome.model;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class Link extends ExtensibleElement 
{
	public static final String ALTERNATE = "alternate";
	public static final String EDIT = "edit";
	public static final String EDIT_MEDIA = "edit-media";
	public static final String ENCLOSURE = "enclosure";
	public static final String RELATED = "related";
	public static final String REL_NEXT = "next";
	public static final String REL_PREVIOUS = "previous";
	public static final String REL_FIRST = "first";
	public static final String REL_LAST = "last";
	public static final String SELF = "self";
	public static final String VIA = "via";
	private static final long serialVersionUID = -7817207386538702090L;
	private String rel;
	private String type;
	private String href;
	private String hreflang;
	private String title;
	/**
	 * -1 means "not set". All four constructors set it to -1, and writeTo emits the attribute only
	 * when it is above -1. For example, setLength(0) writes length="0", while a fresh Link writes
	 * no length attribute.
	 */
	private long length;

	public Link() 
	{
		this(null);
	}

	public Link(String href) 
	{
		this(href, null);
	}

	public Link(String href, String rel) 
	{
		this(href, rel, null);
	}

	public Link(String href, String rel, String type) 
	{
		this.href = href;
		this.rel = rel;
		this.type = type;
		this.length = -1L;
	}

	public String getHref() 
	{
		return this.href;
	}

	public String getHreflang() 
	{
		return this.hreflang;
	}

	public long getLength() 
	{
		return this.length;
	}

	public String getRel() 
	{
		return this.rel;
	}

	/**
	 * Passes the raw href through the inherited resolveUri; getHref returns it unchanged.
	 */
	public String getResolvedHref() 
	{
		return resolveUri(this.href);
	}

	public String getTitle() 
	{
		return this.title;
	}

	public String getType() 
	{
		return this.type;
	}

	public void setHref(String href) 
	{
		this.href = href;
	}

	public void setHreflang(String hreflang) 
	{
		this.hreflang = hreflang;
	}

	public void setLength(long length) 
	{
		this.length = length;
	}

	public void setRel(String rel) 
	{
		this.rel = rel;
	}

	public void setTitle(String title) 
	{
		this.title = title;
	}

	public void setType(String type) 
	{
		this.type = type;
	}

	/**
	 * Attributes go out in a fixed order (href, rel, type, hreflang, title, length), each only
	 * when set, and all of them before writeExtensions adds child content.
	 */
	public void writeTo(XmlSerializer serializer) throws IOException 
	{
		serializer.startTag("http://www.w3.org/2005/Atom", "link");
		super.writeCommonAttributes(serializer);
		if (this.href != null)
		{
			serializer.attribute(null, "href", this.href);
		}
		
		if (this.rel != null) 
		{
			serializer.attribute(null, "rel", this.rel);
		}
		
		if (this.type != null) 
		{
			serializer.attribute(null, "type", this.type);
		}
		
		if (this.hreflang != null) 
		{
			serializer.attribute(null, "hreflang", this.hreflang);
		}
		
		if (this.title != null) 
		{
			serializer.attribute(null, "title", this.title);
		}
		
		if (this.length > -1L) 
		{
			serializer.attribute(null, "length", Long.toString(this.length));
		}
		
		writeExtensions(serializer);
		serializer.endTag("http://www.w3.org/2005/Atom", "link");
	}
}
