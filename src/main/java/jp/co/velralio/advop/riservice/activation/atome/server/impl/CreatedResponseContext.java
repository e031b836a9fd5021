/*
 * Builds a 201 Created response with a Location header and an optional document. The document's
 * content type becomes the Content-Type header, the body is the document's own serialisation, and
 * nothing is written when no document is set.
 */
package jp.co.velralio.advop.riservice.activation.atome.server.impl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;

import jp.co.velralio.advop.riservice.activation.atome.model.Document;
import jp.co.velralio.advop.riservice.activation.atome.server.AbstractResponseContext;

public class CreatedResponseContext extends AbstractResponseContext {

	protected Document document;
	
	public CreatedResponseContext() {
		this(null, null);
	}
	
	/**
	 * @param location
	 * @param document
	 */
	public CreatedResponseContext(String location, Document document) {
		setStatus(201, "Created");
		addHeader("Location", location);
		setDocument(document);
	}
	
	/**
	 * @{inheritDoc}
	 */
	@Override
	public String getBodyAsString() {
		// Renders the body through writeTo and decodes it as UTF-8. An IOException leaves the
		// result as the empty string.
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		String result = "";
		try {
			writeTo(os);
			result = new String(os.toByteArray(), "UTF-8");
		} catch(IOException e) {}
		return result;
	}

	/**
	 * @{inheritDoc}
	 */
	@Override
	public Document getDocument() {
		return document;
	}
	
	public void setDocument(Document document) { 
		this.document = document;
		// Only a non-null document adds a Content-Type header.
		if(document != null) {
			addHeader("Content-Type", document.getContentType());
		}
	}
	
	/**
	 * @{inheritDoc}
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Produces an HTTP-style dump: the status line, then one header per line, then a blank
		// line, then the body, each line ending in CRLF.
		sb.append(getStatus()).append(' ').append(getStatusText()).append("\r\n");
		for(Iterator i = getHeaders().entrySet().iterator(); i.hasNext(); ) {
			Map.Entry e = (Map.Entry)i.next();
			sb.append((String)e.getKey()).append(": ").append((String)e.getValue()).append("\r\n");
		}
		sb.append("\r\n").append(getBodyAsString());
		return sb.toString();
	}
	
	@Override
	public void writeTo(OutputStream outputStream) throws IOException {
		// Writes nothing when no document is set.
		if(document != null) {
			document.writeTo(outputStream);
		}
	}
}
