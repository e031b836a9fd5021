/*
 * Models the Atom generator element: a StringElement value plus optional uri and version. writeTo
 * emits the tag with its common attributes, only the non-null uri and version attributes, and then
 * the value as text.
 */
package jp.co.velralio.advop.riservice.activation.atome.model;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class Generator extends StringElement 
{
	private static final long serialVersionUID = -3645591186790551887L;
	private String version;
	private String uri;

	public Generator()
	{
	}

	public Generator(String name) 
	{
		this(name, null, null);
	}

	public Generator(String name, String version, String uri) 
	{
		super(name);
		this.version = version;
		this.uri = uri;
	}

	public String getUri() 
	{
		return this.uri;
	}

	public String getVersion() 
	{
		return this.version;
	}

	public void setUri(String uri) 
	{
		this.uri = uri;
	}

	public void setVersion(String version) 
	{
		this.version = version;
	}

	public void writeTo(XmlSerializer serializer) throws IOException 
	{
		serializer.startTag("http://www.w3.org/2005/Atom", "generator");
		writeCommonAttributes(serializer);
		if (this.uri != null) 
		{
			// Both attributes have to be written before serializer.text, because XmlSerializer
			// does not accept attributes once content has started.
			serializer.attribute(null, "uri", this.uri);
		}

		if (this.version != null) 
		{
			serializer.attribute(null, "version", this.version);
		}

		serializer.text(getValue());
		serializer.endTag("http://www.w3.org/2005/Atom", "generator");
	}
}
