package jp.co.velralio.advop.riservice.activation.atome.model;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * An element with a text value. Writes only the text; the caller writes the enclosing tags and
 * the common attributes.
 */
public class StringElement extends Element
{
	private String value;

	public StringElement()
	{
	}

	public StringElement(String value) 
	{
		this.value = value;
	}

	public String getValue() 
	{
		return this.value;
	}

	public void setValue(String value) 
	{
		this.value = value;
	}

	/**
	 * A null value writes nothing.
	 */
	public void writeTo(XmlSerializer serializer) throws IOException 
	{
		if (this.value != null) 
		{
			serializer.text(this.value);
		}
	}
}
