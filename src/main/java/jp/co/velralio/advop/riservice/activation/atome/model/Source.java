/*
 * Holds the Atom feed-level metadata shared by Feed and the source element: a generator, icon,
 * logo and subtitle, on top of what Container provides. writeElement writes Container's content
 * and then these four children into an element that is already open. Feed.writeTo and this class's
 * writeTo both open their own tag and then call writeElement. The String setters create, update or
 * clear the wrapped element.
 */
package jp.co.velralio.advop.riservice.activation.atome.model;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class Source extends Container
{
	private static final long serialVersionUID = -1622691656760782473L;
	private Generator generator;
	private StringElement icon;
	private StringElement logo;
	private Text subtitle;

	public Generator getGenerator() 
	{
		return this.generator;
	}

	public String getIcon() 
	{
		return this.icon != null ? this.icon.getValue() : null;
	}

	public StringElement getIconAsStringElement() 
	{
		return this.icon;
	}

	public String getLogo() 
	{
		return this.logo != null ? this.logo.getValue() : null;
	}

	public StringElement getLogoAsStringElement() 
	{
		return this.logo;
	}

	public Text getSubtitle() 
	{
		return this.subtitle;
	}

	public String getSubtitleAsString() 
	{
		return this.subtitle != null ? this.subtitle.getValue() : null;
	}

	/**
	 * Always builds a new Generator from the name alone, so any version or uri on the previous
	 * generator is dropped.
	 */
	public Generator setGenerator(String name) 
	{
		this.generator = name == null ? null : new Generator(name);
		return this.generator;
	}

	public void setGenerator(Generator generator) 
	{
		this.generator = generator;
	}

	public void setIcon(String icon) 
	{
		if (icon == null) 
		{
			this.icon = null;
		}
		else if (this.icon == null)
		{
			this.icon = new StringElement(icon);
		}
		else 
		{
			this.icon.setValue(icon);
		}
	}

	public void setIcon(StringElement icon) 
	{
		this.icon = icon;
	}

	public void setLogo(String logo) 
	{
		if (logo == null) 
		{
			this.logo = null;
		}
		else if (this.logo == null)
		{
			this.logo = new StringElement(logo);
		}
		else 
		{
			this.logo.setValue(logo);
		}
	}

	public void setLogo(StringElement logo) 
	{
		this.logo = logo;
	}

	/**
	 * Updates an existing Text in place, which keeps its type; it returns the Text now held, or
	 * null when cleared.
	 */
	public Text setSubtitle(String subtitle) 
	{
		if (subtitle == null) 
		{
			this.subtitle = null;
			return null;
		}
		else 
		{
			if (this.subtitle == null) 
			{
				this.subtitle = new Text(subtitle);
			}
			else 
			{
				this.subtitle.setValue(subtitle);
			}
			return this.subtitle;
		}
	}

	public void setSubtitle(Text subtitle)
	{
		this.subtitle = subtitle;
	}

	/**
	 * Runs Container's writeTo first so its content precedes generator, icon, logo and subtitle.
	 * Icon, logo and subtitle need explicit start and end tags here, while Generator writes its
	 * own tag.
	 */
	protected void writeElement(XmlSerializer serializer) throws IOException 
	{
		super.writeTo(serializer);

		if (this.generator != null) 
		{
			this.generator.writeTo(serializer);
		}
		
		if (this.icon != null) 
		{
			serializer.startTag("http://www.w3.org/2005/Atom", "icon");
			this.icon.writeTo(serializer);
			serializer.endTag("http://www.w3.org/2005/Atom", "icon");
		}
		
		if (this.logo != null) 
		{
			serializer.startTag("http://www.w3.org/2005/Atom", "logo");
			this.logo.writeTo(serializer);
			serializer.endTag("http://www.w3.org/2005/Atom", "logo");
		}
		
		if (this.subtitle != null) 
		{
			// Text.writeTo writes the type attribute itself, so it must run right after this
			// startTag and before any other content.
			serializer.startTag("http://www.w3.org/2005/Atom", "subtitle");
			this.subtitle.writeTo(serializer);
			serializer.endTag("http://www.w3.org/2005/Atom", "subtitle");
		}
	}

	public void writeTo(XmlSerializer serializer) throws IOException 
	{
		serializer.startTag("http://www.w3.org/2005/Atom", "source");
		super.writeCommonAttributes(serializer);
		writeElement(serializer);
		super.writeExtensions(serializer);
		serializer.endTag("http://www.w3.org/2005/Atom", "source");
	}
}
