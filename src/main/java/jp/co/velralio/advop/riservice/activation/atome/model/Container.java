/*
 * Abstract base for Atom containers that holds their shared metadata: id, links, categories,
 * rights, title, updated, authors and contributors. Multi-valued members are lists created on
 * first use; their add methods ignore null, set this as the parent and append. Single-valued
 * members are wrapped in StringElement, Text or DateElement, and their string setters reuse the
 * wrapper or clear it on null. The init overloads chain into init(id, Date, Text, Person); the
 * forms without a date stamp the current time. writeTo writes only child elements, so a subclass
 * must open the element and write its attributes before calling it.
 */
package jp.co.velralio.advop.riservice.activation.atome.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public abstract class Container extends ExtensibleElement implements XmlDocumentable {

    /**
     * Kept as a StringElement so setId(String) can update the value in place.
     */
    private StringElement id;

    private List links;

    private List categories;

    private Text rights;

    private Text title;

    private DateElement updated;

    private List authors;

    private List contributors;

    /**
     * A null name yields null and adds nothing.
     */
    public Person addAuthor(String name) {
        return addAuthor((name != null) ? new Person(name) : null);
    }

    public Person addAuthor(Person author) {
        if (author != null) {
            if (authors == null) {
                authors = new ArrayList();
            }
            author.setParent(this);
            authors.add(author);
        }
        return author;
    }

    public Category addCategory(String term) {
        return addCategory((term != null) ? new Category(term) : null);
    }

    public Category addCategory(Category category) {
        if (category != null) {
            if (categories == null) {
                categories = new ArrayList();
            }
            category.setParent(this);
            categories.add(category);
        }
        return category;
    }

    public Person addContributor(String name) {
        return addContributor((name != null) ? new Person(name) : null);
    }

    public Person addContributor(Person contributor) {
        if (contributor != null) {
            if (contributors == null) {
                contributors = new ArrayList();
            }
            contributor.setParent(this);
            contributors.add(contributor);
        }
        return contributor;
    }

    /**
     * Always builds a Link, even when href or rel is null.
     */
    public Link addLink(String href, String rel) {
        return addLink(new Link(href, rel));
    }

    public Link addLink(Link link) {
        if (link == null) {
            return link;
        }

        if (links == null) {
            links = new ArrayList();
        }

        link.setParent(this);

        links.add(link);
        return link;
    }

    public Link getAlternateLink() {
        return getLink("alternate");
    }

    public List getAlternateLinks() {
        return getLinks("alternate");
    }

    /**
     * Returns the first author added, or null when there is none.
     */
    public Person getAuthor() {
        return (authors == null || authors.size() == 0) ? null : (Person) authors
                .get(0);
    }

    /**
     * When a list is null this and the getters below return a fresh empty list that is not stored,
     * so adding to it does not change the container.
     */
    public List getAuthors() {
        return (authors != null) ? authors : new ArrayList(0);
    }

    public List getCategories() {
        return (categories != null) ? categories : new ArrayList(0);
    }

    public Person getContributor() {
        return (contributors == null || contributors.size() == 0) ? null
                : (Person) contributors.get(0);
    }

    public List getContributors() {
        return (contributors != null) ? contributors : new ArrayList(0);
    }

    public String getId() {
        return (id == null) ? null : id.getValue();
    }

    public StringElement getIdAsStringElement() {
        return id;
    }

    public Link getLink() {
        return (links == null || links.size() == 0) ? null
                : (Link) links.get(0);
    }

    /**
     * Calls rel.equals, so rel must be non-null; links with a null rel never match. It returns the
     * first match in insertion order.
     */
    public Link getLink(String rel) {
        for (Iterator i = getLinks().iterator(); i.hasNext();) {
            Link link = (Link) i.next();
            if (rel.equals(link.getRel())) {
                return link;
            }
        }
        return null;
    }

    public List getLinks() {
        return (links != null) ? links : new ArrayList(0);
    }

    /**
     * The local list shadows the field; each call returns a new list, so changes to it do not
     * affect the container.
     */
    public List getLinks(String rel) {
        List links = new ArrayList();
        for (Iterator i = getLinks().iterator(); i.hasNext();) {
            Link link = (Link) i.next();
            if (rel.equals(link.getRel())) {
                links.add(link);
            }
        }
        return links;
    }

    public Text getRights() {
        return rights;
    }

    public String getRightsAsString() {
        return (rights != null) ? rights.getValue() : null;
    }

    public Text getTitle() {
        return title;
    }

    public String getTitleAsString() {
        return (title != null) ? title.getValue() : null;
    }

    /**
     * DateElement.getDate returns a clone, so changing the result does not change the stored time.
     */
    public Date getUpdated() {
        return (updated != null) ? updated.getDate() : null;
    }

    public DateElement getUpdatedAsDateElement() {
        return updated;
    }

    /**
     * Wraps the strings and chains through init(id, Text, Person), which adds the current date.
     */
    protected void init(String id, String title, String authorName) {
        init(id, (title != null) ? new Text(title) : null,
                (authorName != null) ? new Person(authorName) : null);
    }

    protected void init(String id, Date updated, String title, String authorName) {
        init(id, updated, (title != null) ? new Text(title) : null,
                (authorName != null) ? new Person(authorName) : null);
    }

    /**
     * id, updated and title are replaced, but addAuthor appends, so calling init twice leaves two
     * authors.
     */
    protected void init(String id, Date updated, Text title, Person author) {
        this.setId(id);
        this.setUpdated(updated);
        this.setTitle(title);
        this.addAuthor(author);
    }

    protected void init(String id, Text title, Person author) {
        init(id, new Date(), title, author);
    }

    /**
     * Three cases: null clears the id, the first value creates the wrapper, and later values
     * update it in place.
     */
    public void setId(String id) {
        if (id == null) {
            this.id = null;
        } else if (this.id == null) {
            this.id = new StringElement(id);
        } else {
            this.id.setValue(id);
        }
    }

    public void setId(StringElement id) {
        this.id = id;
    }

    public void setRights(String rights) {
        if (rights == null) {
            this.rights = null;
        } else if (this.rights == null) {
            this.rights = new Text(rights);
        } else {
            this.rights.setValue(rights);
        }
    }

    public void setRights(Text rights) {
        this.rights = rights;
    }

    public void setTitle(String title) {
        if (title == null) {
            this.title = null;
        } else if (this.title == null) {
            this.title = new Text(title);
        } else {
            this.title.setValue(title);
        }
    }

    public void setTitle(Text title) {
        this.title = title;
    }

    /**
     * Reusing the wrapper calls setDate, which stores a clone of the argument.
     */
    public void setUpdated(Date updated) {
        if (updated == null) {
            this.updated = null;
        } else if (this.updated == null) {
            this.updated = new DateElement(updated);
        } else {
            this.updated.setDate(updated);
        }
    }

    public void setUpdated(DateElement updated) {
        this.updated = updated;
    }

    /**
     * Writes children in a fixed order: authors, categories, contributors, id, links, rights,
     * updated, title. Each Person is written inside an author or contributor element opened and
     * closed here.
     */
    @Override
    public void writeTo(XmlSerializer writer) throws IOException {
        for (Iterator i = getAuthors().iterator(); i.hasNext();) {
            writer.startTag("http://www.w3.org/2005/Atom", "author");
            ((Person) i.next()).writeTo(writer);
            writer.endTag("http://www.w3.org/2005/Atom", "author");
        }
        for (Iterator i = getCategories().iterator(); i.hasNext();) {
            ((Category) i.next()).writeTo(writer);
        }
        for (Iterator i = getContributors().iterator(); i.hasNext();) {
            writer.startTag("http://www.w3.org/2005/Atom", "contributor");
            ((Person) i.next()).writeTo(writer);
            writer.endTag("http://www.w3.org/2005/Atom", "contributor");
        }
        // Single-valued children are left out when they are null.
        if (id != null) {
            writer.startTag("http://www.w3.org/2005/Atom", "id");
            id.writeTo(writer);
            writer.endTag("http://www.w3.org/2005/Atom", "id");
        }
        for (Iterator i = getLinks().iterator(); i.hasNext();) {
            ((Link) i.next()).writeTo(writer);
        }
        if (rights != null) {
            writer.startTag("http://www.w3.org/2005/Atom", "rights");
            rights.writeTo(writer);
            writer.endTag("http://www.w3.org/2005/Atom", "rights");
        }
        if (updated != null) {
            writer.startTag("http://www.w3.org/2005/Atom", "updated");
            updated.writeTo(writer);
            writer.endTag("http://www.w3.org/2005/Atom", "updated");
        }
        if (title != null) {
            writer.startTag("http://www.w3.org/2005/Atom", "title");
            title.writeTo(writer);
            writer.endTag("http://www.w3.org/2005/Atom", "title");
        }
    }
}
