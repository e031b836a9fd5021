package jp.co.velralio.advop.riservice.activation.atome.ext.opml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.velralio.advop.riservice.activation.atome.model.ExtensibleElement;

import org.xmlpull.v1.XmlSerializer;

/**
 * An OPML document.
 *
 */
public class Opml extends ExtensibleElement {
	private static final long serialVersionUID = -8353312521304845725L;
	private String title;
	private String ownerName;
	private String ownerEmail;
	private String ownerId;
	private String docs;
	private Date dateCreated;
	private Date dateModified;
	/**
	 * Written unconditionally as the version attribute of the opml element.
	 */
	private String version = OpmlConstants.DEFAULT_VERSION;

	/**
	 * NO_VALUE (Integer.MIN_VALUE) marks a value as unknown. Such values are skipped on write, so
	 * Integer.MIN_VALUE itself can never be written.
	 */
	private int vertScrollState = OpmlConstants.NO_VALUE;
	private int windowTop = OpmlConstants.NO_VALUE;
	private int windowLeft = OpmlConstants.NO_VALUE;
	private int windowBottom = OpmlConstants.NO_VALUE;
	private int windowRight = OpmlConstants.NO_VALUE;

	/**
	 * Raw lists holding Integer and Outline objects respectively. Each is created lazily on the
	 * first add.
	 */
	private List expansionStates;
	private List outlines;

	/**
	 * Creates an OPML document.
	 */
	public Opml() {
		this(null);
	}

	/**
	 * Create an OPML document with a title.
	 *
	 * @param title
	 *            the title
	 */
	public Opml(String title) {
		super();
		this.title = title;
	}

	/**
	 * Writes the values comma-separated, for example 1, 3, 7 becomes "1,3,7". Nothing is written
	 * while the list is null.
	 */
	private void writeExpansionStates(XmlSerializer writer) throws IOException {
		if (expansionStates != null) {
			writer.startTag(null, OpmlConstants.EXPANSION_STATE);
			StringBuffer sb = new StringBuffer();
			int[] values = getExpansionStates();
			for (int i = 0; i < values.length; i++) {
				sb.append(values[i]).append(',');
			}
			// Drops the trailing comma. It is guarded because an empty array leaves no comma to
			// remove.
			if (values.length != 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
			writer.text(sb.toString());
			writer.endTag(null, OpmlConstants.EXPANSION_STATE);
		}
	}

	/**
	 * Writes an OPML element
	 *
	 * @param writer
	 *            the writer to the OPML document
	 * @param name
	 *            the element's name
	 * @param value
	 *            the element's integer value, if <em>value</em> is
	 *            {@link OpmlConstants#NO_VALUE}, nothing is written
	 * @throws IOException
	 *             if it can't write to the underlying output stream
	 */
	private void writeOpmlElement(XmlSerializer writer, String name, int value) throws IOException {
		// Skips NO_VALUE, so unset head integers produce no element.
		if (value != OpmlConstants.NO_VALUE) {
			writeOpmlElement(writer, name, String.valueOf(value));
		}
	}

	/**
	 * Writes an OPML element
	 *
	 * @param writer
	 *            the writer to the OPML document
	 * @param name
	 *            the element's name
	 * @param value
	 *            the element's value, if <em>value</em> is <strong>null</strong>
	 *            nothing is written
	 * @throws IOException
	 *             if it can't write to the underlying output stream
	 */
	private void writeOpmlElement(XmlSerializer writer, String name, String value) throws IOException {
		if (value != null) {
			writer.startTag(null, name);
			writer.text(value);
			writer.endTag(null, name);
		}
	}

	/**
	 * Writes an OPML element
	 *
	 * @param writer
	 *            the writer to the OPML document
	 * @param name
	 *            the element's name
	 * @param value
	 *            the element's date value, this is formatted according to the spec,
	 *            if <em>value</em> is <strong>null</strong> nothing is written
	 * @throws IOException
	 *             if it can't write to the underlying output stream
	 */
	private void writeOpmlElement(XmlSerializer writer, String name, Date value) throws IOException {
		if (value != null) {
			// A new formatter per call, with the US locale and GMT, so day and month names and the
			// zone do not depend on the default locale or time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			writeOpmlElement(writer, name, sdf.format(value));
		}
	}

	/**
	 * Adds an expansion state value
	 *
	 * @param expansionState
	 *            an expansion state value
	 */
	public void addExpansionState(int expansionState) {
		if (expansionStates == null) {
			expansionStates = new java.util.ArrayList<>();
		}
		expansionStates.add(new Integer(expansionState));
	}

	/**
	 * Adds an {@link Outline outline} with subscription data.
	 *
	 * @param outline
	 *            the subscription data.
	 */
	public void addOutline(Outline outline) {
		if (outlines == null) {
			outlines = new java.util.ArrayList<>();
		}
		outlines.add(outline);
	}

	/**
	 * Indicates when the docuement has first been created
	 *
	 * @return the date when the docuement has first been created, <strong>null</strong>
	 *         if not known
	 */
	public Date getDateCreated() {
		// Returns a copy, so callers cannot alter the stored date.
		return dateCreated == null ? null : (Date) dateCreated.clone();
	}

	/**
	 * Indicates when the docuement has been last modified
	 *
	 * @return the last modified date, null if not known
	 */
	public Date getDateModified() {
		return dateModified == null ? null : (Date) dateModified.clone();
	}

	/**
	 * An URL sending to a documentation about the format.
	 *
	 * @return an URL sending to a documentation about the format.
	 */
	public String getDocs() {
		return docs;
	}

	/**
	 * Gets an expansion state value
	 *
	 * @param index
	 *            the index of the expansion state value to retrieve
	 * @return the retrieved value
	 */
	public int getExpansionState(int index) {
		// Throws the same exception type that List.get gives for a bad index when nothing was ever
		// added.
		if (expansionStates == null) {
			throw new IndexOutOfBoundsException();
		}
		return ((Integer) expansionStates.get(index)).intValue();
	}

	/**
	 * Gets an array with all the expansion state values
	 *
	 * @return the array with the expansion states, empty if none
	 */
	public int[] getExpansionStates() {
		// Builds a fresh array, so changing it does not affect the document.
		int[] va;
		if (expansionStates == null) {
			va = new int[0];
		} else {
			va = new int[expansionStates.size()];
			for (int i = 0; i < va.length; i++) {
				va[i] = getExpansionState(i);
			}
		}
		return va;
	}

	/**
	 * Gets an outline.
	 *
	 * @param index
	 *            the index of the outline to retrieve
	 * @return the retrieved outline, <strong>null</strong> if none
	 */
	public Outline getOutline(int index) {
		// Returns null only while no outline has been added. After that, an out-of-range index
		// throws.
		return outlines == null ? null : (Outline) outlines.get(index);
	}

	/**
	 * Gets the list of all the outlines.
	 *
	 * @return the list of Outlines, empty list if none
	 */
	public List getOutlines() {
		// Creates and keeps the list, so the caller gets the live list. Outlines added to it are
		// written by writeTo.
		if (outlines == null) {
			outlines = new java.util.ArrayList<>();
		}
		return outlines;
	}

	/**
	 * Indicates the owners email address.
	 *
	 * @return the owners email address, <strong>null</strong> if not known
	 */
	public String getOwnerEmail() {
		return ownerEmail;
	}

	/**
	 * Indicates the owners key unique ID on a system.
	 *
	 * @return the owners key unique ID, <strong>null</strong> if not known
	 */
	public String getOwnerId() {
		return ownerId;
	}

	/**
	 * Indicates the owners name.
	 *
	 * @return the owners name, <strong>null</strong> if not known
	 */
	public String getOwnerName() {
		return ownerName;
	}

	/**
	 * Gets the OPML document title.
	 *
	 * @return the OPML document title, could be <strong>null</strong>
	 * @see #setTitle(String)
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Gets the OPML document version.
	 *
	 * @return the OPML document version
	 * @see OpmlConstants#DEFAULT_VERSION
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Indicates the vertical scroll state of the docuement.
	 * <p>
	 * Top third of the window is 0, middle third is 1 and so on.
	 * </p>
	 * <p>
	 * If not known a {@link OpmlConstants#NO_VALUE} is returned.
	 * </p>
	 *
	 * @return the vertical scroll state of the document
	 */
	public int getVertScrollState() {
		return vertScrollState;
	}

	/**
	 * Indicates the bottom coordinate of the window when the docuement was last
	 * saved in ExpansionState format.
	 * <p>
	 * There is no explicit measurement unit. If not known a
	 * {@link OpmlConstants#NO_VALUE} is returned.
	 * </p>
	 *
	 * @return the bottom coordinate of the window
	 */
	public int getWindowBottom() {
		return windowBottom;
	}

	/**
	 * Indicates the left hand coordinate of the window when the docuement was last
	 * saved in ExpansionState format.
	 * <p>
	 * There is no explicit measurement unit. If not known a
	 * {@link OpmlConstants#NO_VALUE} is returned.
	 * </p>
	 *
	 * @return the left hand coordinate of the window
	 */
	public int getWindowLeft() {
		return windowLeft;
	}

	/**
	 * Indicates the right hand coordinate of the window when the docuement was last
	 * saved in ExpansionState format.
	 * <p>
	 * There is no explicit measurement unit. If not known a
	 * {@link OpmlConstants#NO_VALUE} is returned.
	 * </p>
	 *
	 * @return the right hand coordinate of the window
	 */
	public int getWindowRight() {
		return windowRight;
	}

	/**
	 * Indicates the top coordinate of the window when the docuement was last saved
	 * in ExpansionState format.
	 * <p>
	 * There is no explicit measurement unit. If not known a
	 * {@link OpmlConstants#NO_VALUE} is returned.
	 * </p>
	 *
	 * @return the top coordinate of the window
	 */
	public int getWindowTop() {
		return windowTop;
	}

	/**
	 * Sets the date and time when the document has first been created and should be
	 * according to the RFC 822 time format.
	 *
	 * @param dateCreated
	 *            the date when the document has first been created, <em>null</em>
	 *            is ignored
	 */
	public void setDateCreated(Date dateCreated) {
		// Null is ignored, so once set, a creation date cannot be cleared through this setter. A
		// copy is stored, so later changes to the argument have no effect.
		if (dateCreated != null) {
			this.dateCreated = (Date) dateCreated.clone();
		}
	}

	/**
	 * Sets the date and time when the document has last been modified and should be
	 * according to the RFC 822 time format.
	 *
	 * @param dateModified
	 *            the date when the document has last been modified, <em>null</em>
	 *            is ignored
	 */
	public void setDateModified(Date dateModified) {
		// Null is ignored, so a set modification date cannot be cleared here. A copy is stored.
		if (dateModified != null) {
			this.dateModified = (Date) dateModified.clone();
		}
	}

	/**
	 * Sets an URL sending to a documentation about the format.
	 *
	 * @param docs
	 *            the URL sending to a documentation about the format
	 */
	public void setDocs(String docs) {
		this.docs = docs;
	}

	/**
	 * Sets the owners email address.
	 *
	 * @param email
	 *            the owners email address, <em>null</em> means not known
	 */
	public void setOwnerEmail(String email) {
		ownerEmail = email;
	}

	/**
	 * Sets the owners key unique ID on the system.
	 * <p>
	 * Could be a userID on a system.
	 * </p>
	 *
	 * @param ownerId
	 *            the owners key unique ID on the system, <em>null</em> means not
	 *            known
	 */
	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	/**
	 * Sets the owners name.
	 *
	 * @param name
	 *            the owners name, <em>null</em> means not known
	 */
	public void setOwnerName(String name) {
		ownerName = name;
	}

	/**
	 * Sets the OPML document title.
	 *
	 * @param title
	 *            the OPML document title, could be <em>null</em>
	 * @see #getTitle()
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Sets the OPML document version.
	 * <p>
	 * To write correctly an OPML document it should be set to
	 * {@link OpmlConstants#DEFAULT_VERSION}.
	 * </p>
	 *
	 * @param version
	 *            the OPML document version
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Sets the vertical scroll state of the docuement.
	 * <p>
	 * Should be set to the value when the window was last displayed with the
	 * ExpansionState. Top third of the window is 0, middle third is 1 and so on. If
	 * <em>vertScrollState</em> is {@link OpmlConstants#NO_VALUE} nothing is written.
	 * </p>
	 *
	 * @param vertScrollState
	 *            the vertical scroll state of the document
	 */
	public void setVertScrollState(int vertScrollState) {
		this.vertScrollState = vertScrollState;
	}

	/**
	 * Sets the bottom coordinate of the window when the docuement was last saved in
	 * ExpansionState format.
	 * <p>
	 * There is no explicit measurement unit. If it is not known please set it to
	 * {@link OpmlConstants#NO_VALUE}, in this way any value isn't written.
	 * </p>
	 *
	 * @param windowBottom
	 *            the bottom coordinate of the window
	 */
	public void setWindowBottom(int windowBottom) {
		this.windowBottom = windowBottom;
	}

	/**
	 * Sets the left hand coordinate of the window when the docuement was last saved
	 * in ExpansionState format.
	 * <p>
	 * There is no explicit measurement unit. If it is not known please set it to
	 * {@link OpmlConstants#NO_VALUE}, in this way any value isn't written.
	 * </p>
	 *
	 * @param windowLeft
	 *            the left hand coordinate of the window
	 */
	public void setWindowLeft(int windowLeft) {
		this.windowLeft = windowLeft;
	}

	/**
	 * Sets the right hand coordinate of the window when the docuement was last
	 * saved in ExpansionState format.
	 * <p>
	 * There is no explicit measurement unit. If it is not known please set it to
	 * {@link OpmlConstants#NO_VALUE}, in this way any value isn't written.
	 * </p>
	 *
	 * @param windowRight
	 *            the right hand coordinate of the window
	 */
	public void setWindowRight(int windowRight) {
		this.windowRight = windowRight;
	}

	/**
	 * Sets the top coordinate of the window when the docuement was last saved in
	 * ExpansionState format.
	 * <p>
	 * There is no explicit measurement unit. If it is not known please set it to
	 * {@link OpmlConstants#NO_VALUE}, in this way any value isn't written.
	 * </p>
	 *
	 * @param windowTop
	 *            the top coordinate of the window
	 */
	public void setWindowTop(int windowTop) {
		this.windowTop = windowTop;
	}

	/**
	 * Writes the opml element on the specified {@link java.io.OutputStream output
	 * stream}, encoded in UTF-8.
	 *
	 * @param output
	 *            the output stream where the opml must be written
	 * @throws IOException
	 *             if it can't write to the underlying output stream
	 */
	@Override
	public void writeTo(OutputStream output) throws IOException {
		// The writer is flushed but not closed, so buffered characters reach the output while the
		// stream stays open for the caller.
		Writer osw = new OutputStreamWriter(output, "UTF-8");
		writeTo(osw);
		osw.flush();
	}

	/**
	 * Writes the opml element on the specified {@link XmlSerializer serializer}.
	 *
	 * @param writer
	 *            the writer where the opml must be written
	 * @throws IOException
	 *             if it can't write to the underlying output stream
	 */
	@Override
	public void writeTo(XmlSerializer writer) throws IOException {
		// Head children are written in a fixed order, and each one is skipped when it is null or
		// NO_VALUE.
		writer.startTag(null, OpmlConstants.OPML);
		writer.attribute(null, OpmlConstants.VERSION, version);
		writer.startTag(null, OpmlConstants.HEAD);
		writeOpmlElement(writer, OpmlConstants.TITLE, title);
		writeOpmlElement(writer, OpmlConstants.OWNER_NAME, ownerName);
		writeOpmlElement(writer, OpmlConstants.OWNER_EMAIL, ownerEmail);
		writeOpmlElement(writer, OpmlConstants.OWNER_ID, ownerId);
		writeOpmlElement(writer, OpmlConstants.DOCS, docs);
		writeExpansionStates(writer);
		writeOpmlElement(writer, OpmlConstants.VERT_SCROLL_STATE, vertScrollState);
		writeOpmlElement(writer, OpmlConstants.WINDOW_TOP, windowTop);
		writeOpmlElement(writer, OpmlConstants.WINDOW_LEFT, windowLeft);
		writeOpmlElement(writer, OpmlConstants.WINDOW_BOTTOM, windowBottom);
		writeOpmlElement(writer, OpmlConstants.WINDOW_RIGHT, windowRight);
		writeOpmlElement(writer, OpmlConstants.DATE_CREATED, dateCreated);
		writeOpmlElement(writer, OpmlConstants.DATE_MODIFIED, dateModified);
		writer.endTag(null, OpmlConstants.HEAD);
		writer.startTag(null, OpmlConstants.BODY);
		// getOutlines creates an empty list if none exists, so a document without outlines still
		// gets an empty body element.
		for (Iterator i = getOutlines().iterator(); i.hasNext();) {
			((Outline) i.next()).writeTo(writer);
		}
		writer.endTag(null, OpmlConstants.BODY);
		writer.endTag(null, OpmlConstants.OPML);
	}
}
