/*
 * Models an Atom person construct with optional name, uri and email, each kept as a StringElement.
 * The String setters create, update or clear that element. writeTo opens no tag of its own: it
 * writes attributes and child elements into whatever element the caller has just started, for
 * example an author element.
 */
package jp.co.velralio.advop.riservice.activation.atome.model;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class Person extends ExtensibleElement 
{
	private static final long serialVersionUID = -9144288486195730424L;
	private StringElement name;
	private StringElement uri;
	private StringElement email;

	public Person()
	{
	}
	
	public Person(String name) 
	{
		this(name, null, null);
	}

	public Person(String name, String email) 
	{
		this(name, email, null);
	}

	public Person(String name, String email, String uri) 
	{
		setName(name);
		setEmail(email);
		setUri(uri);
	}

	public String getEmail() 
	{
		return this.email == null ? null : this.email.getValue();
	}

	public StringElement getEmailAsStringElement() 
	{
		return this.email;
	}

	public String getName() 
	{
		return this.name == null ? null : this.name.getValue();
	}

	public StringElement getNameAsStringElement() 
	{
		return this.name;
	}

	public String getUri() 
	{
		return this.uri == null ? null : this.uri.getValue();
	}

	public StringElement getUriAsStringElement() 
	{
		return this.uri;
	}

	/**
	 * Reuses an existing StringElement by changing its value, so an element passed earlier through
	 * setEmail(StringElement) is changed in place; null drops the element entirely.
	 */
	public void setEmail(String email) 
	{
		if (email == null) 
		{
			this.email = null;
		}
		else if (this.email == null)
		{
			this.email = new StringElement(email);
		}
		else 
		{
			this.email.setValue(email);
		}
	}

	public void setEmail(StringElement email) 
	{
		this.email = email;
	}

	public void setName(String name) 
	{
		if (name == null) 
		{
			this.name = null;
		}
		else if (this.name == null)
		{
			this.name = new StringElement(name);
		}
		else 
		{
			this.name.setValue(name);
		}
	}

	public void setName(StringElement name) 
	{
		this.name = name;
	}

	public void setUri(String uri) 
	{
		if (uri == null) 
		{
			this.uri = null;
		}
		else if (this.uri == null)
		{
			this.uri = new StringElement(uri);
		} 
		else 
		{
			this.uri.setValue(uri);
		}
	}

	public void setUri(StringElement uri) 
	{
		this.uri = uri;
	}

	/**
	 * Common attributes come first because the caller's start tag is still open for attributes;
	 * the name, uri and email children follow in that order.
	 */
	public void writeTo(XmlSerializer serializer) throws IOException 
	{
		writeCommonAttributes(serializer);
		writeAtomElement(serializer, "name", this.name);
		writeAtomElement(serializer, "uri", this.uri);
		writeAtomElement(serializer, "email", this.email);
		super.writeExtensions(serializer);
	}
}
