/*
 * Models an APP collection element: an href, a Text title, accept values wrapped in StringElement,
 * and a list of Categories. The add methods ignore null, set this as the parent, and create each
 * list on first use. writeTo writes the href attribute, the title inside an atom:title element,
 * each accept inside an app:accept element, each Categories element, and then extensions. It
 * dereferences title without checking, so a title must be set before writing.
 */
package jp.co.velralio.advop.riservice.activation.atome.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class Collection extends ExtensibleElement {

    private static final long serialVersionUID = -6_559_495_727_750_170_083L;

    private String href;

    private Text title;

    private List acceptList;

    private List categoriesList;

    public Collection() {
    }

    /**
     * setTitle(String) builds a new Text here because title is still null.
     */
    public Collection(String href, String title) {
        this.href = href;
        setTitle(title);
    }

    public Collection(String href, Text title) {
        this(href, title, null, null);
    }

    /**
     * The add methods drop nulls, so both accept and categories may be passed as null here.
     */
    public Collection(String href, Text title, String accept,
            Categories categories) {
        this.href = href;
        this.title = title;
        addAccept(accept);
        addCategories(categories);
    }

    /**
     * A null value becomes addAccept(null), which adds nothing and returns null.
     */
    public StringElement addAccept(String value) {
        return addAccept((value == null) ? null : new StringElement(value));
    }

    public StringElement addAccept(StringElement accept) {
        if (accept != null) {
            if (acceptList == null) {
                acceptList = new ArrayList();
            }
            accept.setParent(this);
            acceptList.add(accept);
        }
        return accept;
    }

    public Categories addCategories() {
        return addCategories(new Categories());
    }

    public Categories addCategories(Categories categories) {
        if (categories != null) {
            if (categoriesList == null) {
                categoriesList = new ArrayList();
            }
            categories.setParent(this);
            categoriesList.add(categories);
        }
        return categories;
    }

    /**
     * Needs at least one accept to have been added, since acceptList is null until then, and the
     * index must be in range.
     */
    public String getAccept(int index) {
        return ((StringElement) acceptList.get(index)).getValue();
    }

    /**
     * Unlike getCategories below, the empty list returned here is not stored, so adding to it has
     * no effect.
     */
    public List getAccepts() {
        return (acceptList != null) ? acceptList : new ArrayList(0);
    }

    /**
     * Stores the empty list, so categories added through the returned list are kept and written.
     */
    public List getCategories() {
        if (categoriesList == null) {
            categoriesList = new ArrayList(0);
        }
        return categoriesList;
    }

    /**
     * Returns the first Categories that contains a matching category; for example, if two of them
     * hold term "a" with no scheme, this returns the earlier one, while the list variant below
     * returns both.
     */
    public Categories getCategoriesByCategory(String scheme, String term) {
        for (Iterator i = getCategories().iterator(); i.hasNext();) {
            Categories categories = (Categories) i.next();
            if (categories.getCategory(scheme, term) != null) {
                return categories;
            }
        }
        return null;
    }

    public List getCategoriesListByCategory(String scheme, String term) {
        List categoriesByCategory = new ArrayList();
        for (Iterator i = getCategories().iterator(); i.hasNext();) {
            Categories categories = (Categories) i.next();
            if (categories.getCategory(scheme, term) != null) {
                categoriesByCategory.add(categories);
            }
        }

        return categoriesByCategory;
    }

    public String getHref() {
        return href;
    }

    public String getResolvedHref() {
        return resolveUri(href);
    }

    public Text getTitle() {
        return title;
    }

    /**
     * Dereferences title directly, so it requires a title to have been set.
     */
    public String getTitleAsString() {
        return title.getValue();
    }

    public void setHref(String href) {
        this.href = href;
    }

    /**
     * Updates an existing Text in place, so any caller holding that Text instance sees the new
     * value.
     */
    public void setTitle(String title) {
        if (this.title == null) {
            this.title = new Text(title);
        } else {
            this.title.setValue(title);
        }
    }

    public void setTitle(Text title) {
        this.title = title;
    }

    @Override
    public void writeTo(XmlSerializer writer) throws IOException {
        writer.startTag("http://www.w3.org/2007/app", "collection");
        writeCommonAttributes(writer);
        writer.attribute(null, "href", this.href);

        // The title's writeTo writes inside the atom:title element opened here, so the Text
        // supplies only content and attributes, not the element itself.
        writer.startTag("http://www.w3.org/2005/Atom", "title");
        title.writeTo(writer);
        writer.endTag("http://www.w3.org/2005/Atom", "title");

        for (Iterator i = getAccepts().iterator(); i.hasNext();) {
            writer.startTag("http://www.w3.org/2007/app", "accept");
            ((StringElement) i.next()).writeTo(writer);
            writer.endTag("http://www.w3.org/2007/app", "accept");
        }

        for (Iterator i = getCategories().iterator(); i.hasNext();) {
            ((Categories) i.next()).writeTo(writer);
        }

        this.writeExtensions(writer);

        writer.endTag("http://www.w3.org/2007/app", "collection");
    }

}
