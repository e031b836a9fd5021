/*
 * Models an Atom Publishing Protocol service document: an ordered list of Workspace objects,
 * created on first add. Category lookups delegate to each workspace in list order. writeTo binds
 * the app and atom namespaces if needed, writes each workspace and then the extensions, and
 * flushes.
 */
package jp.co.velralio.advop.riservice.activation.atome.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class Service extends ExtensibleElement implements XmlDocumentable 
{
	private static final long serialVersionUID = -5229097107223184934L;
	/**
	 * Stays null until the first addWorkspace; getWorkspaces returns this same live list once it
	 * exists.
	 */
	private List workspace;

	public Service()
	{
	}
	
	public Service(Workspace workspace)
	{
		addWorkspace(workspace);
	}

	public Workspace addWorkspace() 
	{
		return addWorkspace(new Workspace());
	}

	public Workspace addWorkspace(String title) 
	{
		return addWorkspace(new Workspace(title));
	}

	/**
	 * A null workspace is ignored and returns null; otherwise its parent is set to this service
	 * before it is added.
	 */
	public Workspace addWorkspace(Workspace parWorkspace) 
	{
		if (parWorkspace == null) 
		{
			return null;
		}
		
		if (this.workspace == null) 
		{
			this.workspace = new ArrayList();
		}

		parWorkspace.setParent(this);
		this.workspace.add(parWorkspace);
		return parWorkspace;
	}

	/**
	 * Returns the first collection that any workspace reports, checking workspaces in list order;
	 * returns null when there are no workspaces or no match.
	 */
	public Collection getCollectionByCategory(String scheme, String term) 
	{
		if (this.workspace == null) 
		{
			return null;
		}

		Iterator iterator = this.workspace.iterator();

		while (iterator.hasNext()) 
		{
			Workspace workspace = (Workspace) iterator.next();
			Collection collection = workspace.getCollectionByCategory(scheme, term);

			if (collection != null) 
			{
				return collection;
			}
		}

		return null;
	}

	/**
	 * Concatenates each workspace's matches in workspace order into a new list.
	 */
	public List getCollectionsByCategory(String scheme, String term) 
	{
		if (this.workspace == null) 
		{
			return new ArrayList(0);
		}

		List results = new ArrayList();
		Iterator iterator = this.workspace.iterator();

		while (iterator.hasNext()) 
		{
			Workspace workspace = (Workspace) iterator.next();
			results.addAll(workspace.getCollectionsByCategory(scheme, term));
		}

		return results;
	}

	/**
	 * Returns null when no workspace exists, but an index outside 0..size-1 on a non-empty list
	 * throws IndexOutOfBoundsException.
	 */
	public Workspace getWorkspace(int parentId) 
	{
		if (this.workspace == null || this.workspace.size() == 0) 
		{
			return null;
		}
		else 
		{
			return (Workspace) this.workspace.get(parentId);
		}
	}

	public List getWorkspaces() 
	{
		if (this.workspace == null) 
		{
			return new ArrayList(0);
		}
		else 
		{
			return this.workspace;
		}
	}

	public void writeTo(XmlSerializer serializer) throws IOException 
	{
		// Binds the namespaces only when the app namespace has no prefix yet, so a service written
		// inside an outer document keeps the caller's bindings. The app namespace becomes the
		// default and Atom gets the atom prefix.
		if (serializer.getPrefix("http://www.w3.org/2007/app", false) == null) 
		{
			serializer.setPrefix("", "http://www.w3.org/2007/app");
			serializer.setPrefix("atom", "http://www.w3.org/2005/Atom");
		}

		serializer.startTag("http://www.w3.org/2007/app", "service");
		super.writeCommonAttributes(serializer);
		Iterator iterator = getWorkspaces().iterator();
		
		while (iterator.hasNext()) 
		{
			Workspace workspace = (Workspace) iterator.next();
			workspace.writeTo(serializer);
		}
		// Extensions are written after the workspaces, so they come last in the service element.
		super.writeExtensions(serializer);
		
		serializer.endTag("http://www.w3.org/2007/app", "service");
		serializer.flush();
	}
}
