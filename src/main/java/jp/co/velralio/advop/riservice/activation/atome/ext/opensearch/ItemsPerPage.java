/*
 * Wraps the OpenSearch itemsPerPage count and writes it as an element whose text is the number.
 */
package jp.co.velralio.advop.riservice.activation.atome.ext.opensearch;

import java.io.IOException;

import jp.co.velralio.advop.riservice.activation.atome.model.Element;

import org.xmlpull.v1.XmlSerializer;

public class ItemsPerPage extends Element {
    private static final long serialVersionUID = 7075545662844127266L;
    private int itemsPerPage;

    /**
     * Leaves the count at 0, which writeTo still writes as text; unlike Image there is no unset
     * marker here.
     */
    public ItemsPerPage() {
        super();
    }


    public ItemsPerPage(int itemsPerPage) {
        this.itemsPerPage = itemsPerPage;
    }


    public int getItemsPerPage() {
        return itemsPerPage;
    }


    public void setItemsPerPage(int itemsPerPage) {
        this.itemsPerPage = itemsPerPage;
    }


    public void writeTo(XmlSerializer serializer) throws IOException {
        serializer.setPrefix(OpenSearchConstants.PREFIX_OPENSEARCH, OpenSearchConstants.NS_OPENSEARCH);
        serializer.startTag(OpenSearchConstants.NS_OPENSEARCH, OpenSearchConstants.ITEMS_PER_PAGE);

        writeCommonAttributes(serializer);

        // Always written, even when 0 or negative; for example 20 becomes the text 20.
        serializer.text(String.valueOf(itemsPerPage));

        serializer.endTag(OpenSearchConstants.NS_OPENSEARCH, OpenSearchConstants.ITEMS_PER_PAGE);
    }
}
