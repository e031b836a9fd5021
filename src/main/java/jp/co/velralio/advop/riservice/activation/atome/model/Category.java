/*
 * Models an Atom category element whose term, scheme and label are each optional. writeTo writes
 * the namespaced category tag, the base common attributes, each non-null attribute and then
 * extensions. Categories and Container call it for each Category they hold.
 */
package jp.co.velralio.advop.riservice.activation.atome.model;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class Category extends ExtensibleElement {

    private static final long serialVersionUID = -1_312_889_376_242_450_313L;

    private String term;

    private String scheme;

    private String label;

    /**
     * Leaves all three fields null, so writeTo writes a bare category element with no term, scheme
     * or label.
     */
    public Category() {
    }

    public Category(String term) {
        this(term, null, null);
    }

    public Category(String term, String scheme) {
        this(term, scheme, null);
    }

    public Category(String term, String scheme, String label) {
        this.term = term;
        this.scheme = scheme;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String getScheme() {
        return scheme;
    }

    public String getTerm() {
        return term;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    @Override
    public void writeTo(XmlSerializer writer) throws IOException {
        writer.startTag("http://www.w3.org/2005/Atom", "category");
        super.writeCommonAttributes(writer);

        // These attributes must come after the common attributes and before the extensions,
        // because no attribute can be added once child content has started.
        if (term != null) {
            writer.attribute(null, "term", this.term);
        }

        if (scheme != null) {
            writer.attribute(null, "scheme", this.scheme);
        }

        if (label != null) {
            writer.attribute(null, "label", this.label);
        }

        super.writeExtensions(writer);

        writer.endTag("http://www.w3.org/2005/Atom", "category");
    }
}
