/*
 * Models an APP categories element in one of two exclusive forms, tracked by the type string:
 * inline (fixed, scheme and a list of Category children) or out-of-line (href only). Setters and
 * adders switch the form. Setting fixed or scheme, or adding a category, makes it inline and drops
 * href. setHref makes it out-of-line and clears fixed, scheme and the list contents. writeTo reads
 * type to decide which of these to write, then writes extensions in either form.
 */
package jp.co.velralio.advop.riservice.activation.atome.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class Categories extends ExtensibleElement {

    private static final long serialVersionUID = -5_769_611_620_663_307_386L;

    private String type;

    private String href;

    private String fixed;

    private String scheme;

    /**
     * Created lazily and may stay null; it holds the inline category children.
     */
    private List categoryList;

    public Categories() {
        this.type = "appInlineCategories";
    }

    public Categories(String href) {
        this.href = href;
        this.type = "appOutOfLineCategories";
    }

    /**
     * Unlike addCategory, this constructor does not call setParent on the given category.
     */
    public Categories(String fixed, String scheme, Category term) {
        this.fixed = fixed;
        this.scheme = scheme;

        this.categoryList = new ArrayList();
        this.categoryList.add(term);

        this.type = "appInlineCategories";
    }

    public Category addCategory(String term) {
        return addCategory(term, null);
    }

    public Category addCategory(String term, String scheme) {
        return addCategory(new Category(term, scheme));
    }

    /**
     * Sets the parent and appends without checking for duplicates, then forces the inline form and
     * drops any href.
     */
    public Category addCategory(Category term) {
        if (categoryList == null) {
            categoryList = new ArrayList();
        }

        term.setParent(this);
        categoryList.add(term);

        this.type = "appInlineCategories";
        this.href = null;

        return term;
    }

    /**
     * When no list exists, this returns a fresh empty list that is not kept, so adding to it does
     * not change this element.
     */
    public List getCategories() {
        return (this.categoryList != null) ? this.categoryList : new ArrayList();
    }

    public Category getCategory(int index) {
        return (categoryList == null) ? null : (Category) categoryList
                .get(index);
    }

    /**
     * Compares scheme null-safely but calls equals on each stored term, so every stored category
     * needs a non-null term. For example, getCategory(null, "news") matches new Category("news")
     * but not new Category("news", "s").
     */
    public Category getCategory(String scheme, String term) {
        for (Iterator i = this.getCategories().iterator(); i.hasNext();) {
            Category category = (Category) i.next();
            if ((category.getScheme() == null ? scheme == null
                    : category.getScheme().equals(scheme))
                    && category.getTerm().equals(term)) {
                return category;
            }
        }
        return null;
    }

    public String getFixed() {
        return fixed;
    }

    public String getHref() {
        return href;
    }

    public String getScheme() {
        return scheme;
    }

    public String getType() {
        return this.type;
    }

    public void setFixed(String fixed) {
        this.fixed = fixed;
        this.type = "appInlineCategories";
        this.href = null;
    }

    /**
     * Clears the existing list in place instead of dropping it, so later additions reuse the same
     * list object.
     */
    public void setHref(String href) {
        this.href = href;
        this.type = "appOutOfLineCategories";

        this.fixed = null;
        this.scheme = null;
        if (this.categoryList != null) {
            this.categoryList.clear();
        }
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
        this.type = "appInlineCategories";
        this.href = null;
    }

    /**
     * Only the inline form writes category children; the out-of-line form writes the href
     * attribute. Extensions follow in both forms.
     */
    @Override
    public void writeTo(XmlSerializer writer) throws IOException {
        writer.startTag("http://www.w3.org/2007/app", "categories");
        // Common attributes go first because every attribute has to be written before the first
        // child element.
        super.writeCommonAttributes(writer);
        // Every constructor and setter assigns one of the two literal values to type, so only one
        // branch runs.
        if (type.equals("appInlineCategories")) {
            if (fixed != null) {
                writer.attribute(null, "fixed", this.fixed);
            }
            if (this.scheme != null) {
                writer.attribute(null, "scheme", this.scheme);
            }
            for (Iterator i = getCategories().iterator(); i.hasNext();) {
                ((Category) i.next()).writeTo(writer);
            }
        } else if (this.type == "appOutOfLineCategories") {
            writer.attribute(null, "href", this.href);
        }
        super.writeExtensions(writer);

        writer.endTag("http://www.w3.org/2007/app", "categories");
    }

}
