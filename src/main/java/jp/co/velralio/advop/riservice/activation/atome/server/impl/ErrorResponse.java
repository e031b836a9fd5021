/*
 * Builds HTTP error responses whose body is a single Atom entry describing the error, and
 * subclasses fix the status code and texts. Each constructor sets the inherited status fields,
 * builds the entry document, then copies that document's content type into a Content-Type header,
 * so the header and the body stay consistent.
 */
package jp.co.velralio.advop.riservice.activation.atome.server.impl;

import jp.co.velralio.advop.riservice.activation.atome.model.Content;
import jp.co.velralio.advop.riservice.activation.atome.model.Document;
import jp.co.velralio.advop.riservice.activation.atome.model.Entry;
import jp.co.velralio.advop.riservice.activation.atome.server.AtomeManager;

public class ErrorResponse extends DefaultResponseContext {

    private static final long serialVersionUID = -1169125219043731952L;

    public ErrorResponse() {}

    public ErrorResponse(int status, String statusText, String title, String content) {
        this(status, statusText, title, null, null, content);
    }

    public ErrorResponse(int status, String statusText, String title, String author, String summary,
            String content) {
        this.status = status;
        this.statusText = statusText;
        // The document must exist before the next line, which reads its content type.
        document = createDescription(title, author, summary, content);
        this.addHeader("Content-Type", document.getContentType());
    }

    private Document createDescription(String title, String author, String summary, String content) {
        // The entry id is the configured prefix plus ":error:" and the current millis, e.g. prefix
        // "p" at 12345 ms gives "p:error:12345".
        StringBuffer idb = new StringBuffer(AtomeManager.getAtomIdPrefix());
        idb.append(":error:").append(Long.toString(System.currentTimeMillis()));
        Entry entry = new Entry(idb.toString(), title);
        // A null author falls back to the manager's configured author, so every entry has exactly
        // one author.
        if (author == null) {
            entry.addAuthor(AtomeManager.getAtomAuthor());
        } else {
            entry.addAuthor(author);
        }
        // Null summary or content leaves that element unset instead of creating an empty one.
        if (summary != null) {
            entry.setSummary(summary);
        }
        if (content != null) {
            Content c = new Content();
            c.setValue(content);
            entry.setContent(c);
        }

        Document doc = new Document(entry);
        doc.setContentType("application/atom+xml; type=entry");
        return doc;
    }

    /**
     * Lets subclasses build a description with the default author and no summary.
     */
    protected Document createDescription(String title, String content) {
        return createDescription(title, null, null, content);
    }
}
