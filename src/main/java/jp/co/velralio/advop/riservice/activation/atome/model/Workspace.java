/*
 * Models an Atom Publishing Protocol workspace: a Text title and an ordered list of Collection
 * objects, each added with its parent set to this workspace. The category lookups keep a
 * collection when its getCategoriesByCategory returns non-null. writeTo emits the workspace tag,
 * the atom title, each collection and then the extensions.
 */
package jp.co.velralio.advop.riservice.activation.atome.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class Workspace extends ExtensibleElement 
{
	private static final long serialVersionUID = -8324513029785325962L;

	private Text title;
	/**
	 * Created on the first addCollection or getCollections call. Unlike Feed, getCollections
	 * stores the new empty list, so it returns the same live list afterwards.
	 */
	private List collections;

	public Workspace()
	{
	}
	
	public Workspace(String title)
	{
		setTitle(title);
	}

	public Workspace(String title, Collection collection)
	{
		setTitle(title);
		addCollection(collection);
	}

	public Workspace(Text title)
	{
		setTitle(title);
	}

	public Workspace(Text title, Collection collection)
	{
		setTitle(title);
		addCollection(collection);
	}

	public Collection addCollection(String id, String title) 
	{
		return addCollection(new Collection(id, title));
	}

	/**
	 * A null collection is ignored and returns null.
	 */
	public Collection addCollection(Collection collection) 
	{
		if (collection == null) 
		{
			return null;
		}
		
		if (this.collections == null) 
		{
			this.collections = new ArrayList();
		}
		
		collection.setParent(this);
		this.collections.add(collection);
		return collection;
	}

	/**
	 * Returns null when there are no collections, but an index outside 0..size-1 on a non-empty
	 * list throws IndexOutOfBoundsException.
	 */
	public Collection getCollection(int parentId) 
	{
		return this.collections == null 
				|| this.collections.size() == 0 ? null : (Collection) this.collections.get(parentId);
	}

	/**
	 * Returns only the first match in list order, or null.
	 */
	public Collection getCollectionByCategory(String scheme, String term) 
	{
		Iterator iterator = getCollections().iterator();

		while (iterator.hasNext()) 
		{
			Collection collection = (Collection) iterator.next();

			if (collection.getCategoriesByCategory(scheme, term) != null) 
			{
				return collection;
			}
		}

		return null;
	}

	public List getCollections() 
	{
		if (this.collections == null) 
		{
			this.collections = new ArrayList(0);
		}
		return this.collections;
	}

	public List getCollectionsByCategory(String scheme, String term) 
	{
		List filtered = new ArrayList();
		Iterator iterator = getCollections().iterator();

		while (iterator.hasNext())
		{
			Collection collection = (Collection) iterator.next();
			if (collection.getCategoriesByCategory(scheme, term) != null) 
			{
				filtered.add(collection);
			}
		}

		return filtered;
	}

	public Text getTitle() 
	{
		return this.title;
	}

	/**
	 * Requires a title to be set, because a null title throws NullPointerException here.
	 */
	public String getTitleAsString() 
	{
		return this.title.getValue();
	}

	public void setTitle(String title) 
	{
		if (title == null) 
		{
			this.title = null;
		}
		else if (this.title == null)
		{
			this.title = new Text(title);
		}
		else 
		{
			this.title.setValue(title);
		}
	}

	/**
	 * Unlike the String overload, this one does not accept null, since it calls setParent on the
	 * argument first.
	 */
	public void setTitle(Text title) 
	{
		title.setParent(this);
		this.title = title;
	}

	public void writeTo(XmlSerializer serializer) throws IOException 
	{
		// A title must be set before writing, because it is written unconditionally as the first
		// child.
		serializer.startTag("http://www.w3.org/2007/app", "workspace");
		super.writeCommonAttributes(serializer);
		serializer.startTag("http://www.w3.org/2005/Atom", "title");
		this.title.writeTo(serializer);
		serializer.endTag("http://www.w3.org/2005/Atom", "title");
		
		// Reads the field directly, so a workspace with no collections writes no collection
		// elements and does not create the list.
		if (this.collections != null) 
		{
			Iterator iterator = this.collections.iterator();

			while (iterator.hasNext())
			{
				Collection collection = (Collection) iterator.next();
				collection.writeTo(serializer);
			}
		}

		super.writeExtensions(serializer);
		serializer.endTag("http://www.w3.org/2007/app", "workspace");
	}
}
