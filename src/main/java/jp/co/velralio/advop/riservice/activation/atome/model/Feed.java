/*
 * Models an Atom feed: a Source that also holds an ordered list of Entry objects, created on first
 * add or insert. addEntry and insertEntry mark each entry's parent as this feed. The lookups scan
 * getEntries() in list order. writeTo opens the feed element, writes the shared Source content and
 * extensions, then each entry in list order, and flushes the serializer.
 */
package jp.co.velralio.advop.riservice.activation.atome.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class Feed extends Source 
{
	private static final long serialVersionUID = 2850605041168841558L;
	/**
	 * Stays null until the first addEntry or insertEntry; getEntries returns a new empty list
	 * while it is null, so adding to that returned list stores nothing.
	 */
	private List entries;

	public Feed() 
	{
	}

	public Feed(String id, String title)
	{
		super.init(id, title, (String)null);
	}

	public Feed(String id, Date updated, String title) 
	{
		super.init(id, updated, title, null);
	}

	public Feed(String id, Date updated, Text title, Person author) 
	{
		super.init(id, updated, title, author);
	}

	public Entry addEntry(String id, String title) 
	{
		return addEntry(new Entry(id, title));
	}

	/**
	 * A null entry is ignored and returns null without creating the list.
	 */
	public Entry addEntry(Entry entry) 
	{
		if (entry == null) 
		{
			return null;
		}

		if (this.entries == null) 
		{
			this.entries = new ArrayList();
		}

		entry.setParent(this);
		this.entries.add(entry);
		return entry;
	}

	/**
	 * The generator, icon, logo and subtitle objects are handed over by reference, so the new
	 * Source shares them with this feed; entries are not carried over.
	 */
	public Source getAsSource() 
	{
		Source source = new Source();
		source.setBase(getBase());
		source.setGenerator(getGenerator());
		source.setIcon(getIconAsStringElement());
		source.setId(getIdAsStringElement());
		source.setLanguage(getLanguage());
		source.setLogo(getLogoAsStringElement());
		source.setRights(getRights());
		source.setSubtitle(getSubtitle());
		source.setTitle(getTitle());
		source.setUpdated(getUpdatedAsDateElement());
		return source;
	}

	public List getEntries() 
	{
		return this.entries != null ? this.entries : new ArrayList(0);
	}

	/**
	 * Always returns a new list, which is empty when nothing matches or the feed has no entries.
	 */
	public List getEntriesByCategory(String scheme, String term) 
	{
		List matchingEntries = new ArrayList();
		Iterator iterator = getEntries().iterator();

		while (iterator.hasNext()) 
		{
			Entry entry = (Entry) iterator.next();

			if (entry.getCategory(scheme, term) != null) 
			{
				matchingEntries.add(entry);
			}
		}

		return matchingEntries;
	}

	public List getEntriesByCategory(Category category) 
	{
		return getEntriesByCategory(category.getScheme(), category.getTerm());
	}

	/**
	 * A null id only throws NullPointerException when there is at least one entry to compare
	 * against.
	 */
	public Entry getEntry(String id)
	{
		Iterator iterator = getEntries().iterator();

		while (iterator.hasNext()) 
		{
			Entry entry = (Entry) iterator.next();

			if (id.equals(entry.getId())) 
			{
				return entry;
			}
		}
		return null;
	}

	/**
	 * Returns only the first match in list order, or null if none matches.
	 */
	public Entry getEntryByCagtegory(String scheme, String term) 
	{
		Iterator iterator = getEntries().iterator();

		while (iterator.hasNext()) 
		{
			Entry entry = (Entry) iterator.next();

			if (entry.getCategory(scheme, term) != null) 
			{
				return entry;
			}
		}
		return null;
	}

	public Entry getEntryByCagtegory(Category category) 
	{
		return getEntryByCagtegory(category.getScheme(), category.getTerm());
	}

	public Entry insertEntry(int insertIndex, Entry entry) throws IndexOutOfBoundsException 
	{
		if (entry == null) 
		{
			return null;
		}
		
		if (this.entries == null) 
		{
			this.entries = new ArrayList();
		}

		// The index must be in 0..size (only 0 on an empty feed); because add runs before
		// setParent, a bad index throws and leaves the entry's parent unchanged.
		this.entries.add(insertIndex, entry);
		entry.setParent(this);
		return entry;
	}

	public void writeTo(XmlSerializer serializer) throws IOException
	{
		// Binding Atom as the default namespace makes the feed and its child elements come out
		// unprefixed.
		serializer.setPrefix("", "http://www.w3.org/2005/Atom");
		serializer.startTag("http://www.w3.org/2005/Atom", "feed");
		// Attributes must be written right after startTag, before any child content.
		super.writeCommonAttributes(serializer);
		super.writeElement(serializer);
		super.writeExtensions(serializer);
		Iterator iterator = getEntries().iterator();

		while (iterator.hasNext()) 
		{
			Entry entry = (Entry) iterator.next();
			entry.writeTo(serializer);
		}

		serializer.endTag("http://www.w3.org/2005/Atom", "feed");
		// Flushing here pushes the completed document through to the serializer's output.
		serializer.flush();
	}
}
