/*
 * Models an Atom text construct: a value and an optional type. writeTo writes only the type
 * attribute, common attributes and content into an element the caller has already started; Source
 * and Workspace supply that enclosing tag.
 */
package jp.co.velralio.advop.riservice.activation.atome.model;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class Text extends Element
{
	private static final long serialVersionUID = 924515074192909047L;
	private String value;
	private String type;

	public Text()
	{
	}
	
	public Text(String name) 
	{
		this.value = name;
	}

	public Text(String name, String type) 
	{
		this.value = name;
		this.type = type;
	}

	public String getType() 
	{
		return this.type;
	}

	public String getValue() 
	{
		return this.value;
	}

	public void setType(String type) 
	{
		this.type = type;
	}

	public void setValue(String value) 
	{
		this.value = value;
	}

	public void writeTo(XmlSerializer serializer) throws IOException 
	{
		if (getType() != null) 
		{
			serializer.attribute(null, "type", getType());
		}
		writeCommonAttributes(serializer);
		// A null type, "text" and "html" are all written as escaped character text, and "xhtml"
		// goes through writeXmlString. Any other type, for example "markdown", throws a
		// RuntimeException after the attributes have already been written.
		if (this.type == null || "text".equals(this.type) || "html".equals(this.type)) 
		{
			serializer.text(this.value);
		}
		else if ("xhtml".equals(this.type))
		{
			writeXmlString(serializer, this.value);
		}
		else 
		{
			throw new RuntimeException("unknown type: " + this.type);
		}
	}
}
