/*
 * Wraps a Date and writes it as UTC text in DATE_PATTERN; for example, epoch millisecond 0 becomes
 * "1970-01-01T00:00:00Z". It stores a clone on set and returns a clone on get, so outside changes
 * to a Date do not reach the stored value. writeTo writes only attributes and text, so the caller,
 * such as Container, opens and closes the enclosing element.
 */
package jp.co.velralio.advop.riservice.activation.atome.model;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.xmlpull.v1.XmlSerializer;

public class DateElement extends Element {

    public static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    private static final long serialVersionUID = 6_424_750_054_042_558_802L;

    private Date date;

    public DateElement() {
    }

    public DateElement(Date date) {
        setDate(date);
    }

    /**
     * Builds a new formatter on each call rather than sharing a SimpleDateFormat, which is not
     * thread-safe.
     */
    private SimpleDateFormat dateformat() {
        SimpleDateFormat fmt = new SimpleDateFormat(DATE_PATTERN);
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        fmt.setLenient(false);
        return fmt;
    }

    public Date getDate() {
        return this.date == null ? null : (Date) this.date.clone();
    }

    public String getStringValue() {
        return this.date == null ? null : dateformat().format(this.date);
    }

    /**
     * Requires a non-null date, since it calls clone; the constructor passes its argument here, so
     * Container.setUpdated checks for null before constructing.
     */
    public void setDate(Date date) {
        this.date = (Date) date.clone();
    }

    @Override
    public void writeTo(XmlSerializer writer) throws IOException {
        // Attributes must be written before the text.
        super.writeCommonAttributes(writer);
        if (this.date != null) {
            writer.text(dateformat().format(this.date));
        }
    }
}
