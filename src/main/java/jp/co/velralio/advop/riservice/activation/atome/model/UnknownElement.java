/*
 * Holds an arbitrary XML element with a namespace, name, optional prefix and an ordered mix of
 * text and child Element content. isSimpleExtension tells whether the element holds exactly one
 * text value. writeTo replays the contents in order inside the element's own tag.
 */
package jp.co.velralio.advop.riservice.activation.atome.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class UnknownElement extends Element 
{
	private static final long serialVersionUID = -7896499536003607748L;

	private String name;
	private String ns;
	private String prefix;
	/**
	 * Created in every constructor. It holds Strings and Elements, and getContents returns this
	 * live list, so callers can add other object types that writeTo then skips.
	 */
	private List contents;

	public UnknownElement() 
	{
		this.contents = new ArrayList();
	}

	public UnknownElement(String ns, String name) 
	{
		this.contents = new ArrayList();
		this.ns = ns;
		this.name = name;
	}

	public UnknownElement(String nameSpace, String name, String checkText) 
	{
		this(nameSpace, name);
		this.contents.add(checkText);
	}

	public UnknownElement(String prefix, String namespace, String elemName, String checkText) 
	{
		this(namespace, elemName);
		setPrefix(prefix);
		this.contents.add(checkText);
	}

	public void addContent(String content) 
	{
		this.contents.add(content);
	}

	public void addContent(Element content) 
	{
		this.contents.add(content);
	}

	/**
	 * An index at or beyond the size yields null, but a negative index reaches List.get and
	 * throws.
	 */
	public Object getContent(int parentId) 
	{
		return this.contents != null && this.contents.size() > parentId ? 
				this.contents.get(parentId) : null;
	}

	public List getContents() 
	{
		return this.contents;
	}

	public String getName() 
	{
		return this.name;
	}

	public String getNamespace() 
	{
		return this.ns;
	}

	public String getPrefix() 
	{
		return this.prefix;
	}

	public boolean isSimpleExtension() 
	{
		// True only for exactly one item that is a String; for example, one Element child or two
		// text pieces give false.
		return this.contents != null && this.contents.size() == 1 && this.contents.get(0) instanceof String;
	}

	/**
	 * A null namespace on this element matches only a null nameSpace argument; this element's name
	 * must be non-null or the check throws NullPointerException.
	 */
	public boolean isSimpleExtension(String nameSpace, String name) 
	{
		boolean matches;

		if (this.ns == null) 
		{
			matches = this.name.equals(name) && nameSpace == null && isSimpleExtension();
		}
		else 
		{
			matches = this.name.equals(name) && this.ns.equals(nameSpace) && isSimpleExtension();
		}

		return matches;
	}

	public void setName(String name) 
	{
		this.name = name;
	}

	public void setNamespace(String ns) 
	{
		this.ns = ns;
	}

	public void setPrefix(String prefix) 
	{
		this.prefix = prefix;
	}

	public void writeTo(XmlSerializer serializer) throws IOException 
	{
		if (getPrefix() != null)
		{
			// The prefix is bound before startTag so that it applies to this element's own tag.
			serializer.setPrefix(getPrefix(), getNamespace());
		}
		
		serializer.startTag(this.ns, this.name);
		super.writeCommonAttributes(serializer);
		if (this.contents != null) 
		{
			Iterator iterator = this.contents.iterator();

			while (iterator.hasNext()) 
			{
				Object content = iterator.next();

				if (content instanceof String) 
				{
					serializer.text((String) content);
				}
				else if (content instanceof Element) 
				{
					Element element = (Element) content;
					element.writeTo(serializer);
				}
			}
		}

		serializer.endTag(this.ns, this.name);
	}
}
