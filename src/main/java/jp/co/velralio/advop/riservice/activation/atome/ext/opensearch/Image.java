/*
 * Holds one OpenSearch Image element: optional height, width and type attributes plus the text
 * content, and writes it back out in the OpenSearch namespace. Integer attributes start at
 * NO_VALUE and are written only once set to something else, while type and the text are written
 * only when non-null.
 */
package jp.co.velralio.advop.riservice.activation.atome.ext.opensearch;

import java.io.IOException;

import jp.co.velralio.advop.riservice.activation.atome.model.Element;

import org.xmlpull.v1.XmlSerializer;

public class Image extends Element {

    private static final long serialVersionUID = -254643583738828559L;
    /**
     * Pixel height; NO_VALUE (-1) means unset and suppresses the attribute in writeTo, so an
     * explicit -1 can never be serialized.
     */
    private int height;
    private int width;
    private String type;
    private String value;

    public Image() {
        super();
        initIntAttribute();
    }

    private void initIntAttribute() {
        height = OpenSearchConstants.NO_VALUE;
        width = OpenSearchConstants.NO_VALUE;
    }
    
    public String getElementValue() {
        return value;
    }

    public int getHeight() {
        return height;
    }

    public String getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public void setElementValue(String value) {
        this.value = value;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void writeTo(XmlSerializer serializer) throws IOException {
        // The prefix binding has to be declared before startTag so it applies to this element;
        // attributes then have to follow the start tag before any text.
        serializer.setPrefix(OpenSearchConstants.PREFIX_OPENSEARCH, OpenSearchConstants.NS_OPENSEARCH);
        serializer.startTag(OpenSearchConstants.NS_OPENSEARCH, OpenSearchConstants.IMAGE);

        writeCommonAttributes(serializer);

        if (height != OpenSearchConstants.NO_VALUE) {
            serializer.attribute(null, OpenSearchConstants.HEIGHT, String.valueOf(height));
        }

        if (width != OpenSearchConstants.NO_VALUE) {
            serializer.attribute(null, OpenSearchConstants.WIDTH, String.valueOf(width));
        }

        if (type != null) {
            serializer.attribute(null, OpenSearchConstants.TYPE, type);
        }

        if (value != null) {
            serializer.text(value);
        }

        serializer.endTag(OpenSearchConstants.NS_OPENSEARCH, OpenSearchConstants.IMAGE);
    }
}
