/*
 * Holds the state of one request for display: its identity and routing fields, component and
 * license-file counts, product data, error details, a free-form attribute map and a last-modified
 * time. Callers fill it through the setters and read it back through the getters or toString. No
 * method checks the fields or ties one field to another.
 */
package jp.co.velralio.advop.riservice.activation.esdk.common.data.info.common;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * This is the content information to be displayed in the View.
 * 
 * <p>
 * This includes request state and error information, plus arbitrary attributes.
 * 
 */
public class View implements Serializable {
	private static final long serialVersionUID = -4359762617995451674L;

	private String requestId;
	private String requestState;
	private String method;
	private String notifyAddress;
	private String client;
	private String uri;
	/**
	 * These counts stay 0 until set, and no setter checks that the result count stays within the
	 * totals.
	 */
	private int totalOfComponent;
	private int totalOfLicenseFile;
	private int resultsNumberOfComponent;
	private String productId;
	private String productName;
	private String errInfo;
	private String errorCode;
	/**
	 * The map is raw-typed, so keys and values can be any objects, and getAttribute returns null
	 * for a key that was never stored. View is Serializable, so every stored value must also be
	 * serializable, or writing the View fails with NotSerializableException.
	 */
	private Map attributes = new HashMap(10);
	/**
	 * Set once from the system clock when the View is built. The other setters leave it alone, so
	 * it changes only through setLastModified.
	 */
	private long lastModified = System.currentTimeMillis();

	public Object getAttribute(Object key) {
		return attributes.get(key);
	}

	public String getClient() {
		return client;
	}

	public String getErrInfo() {
		return errInfo;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public long getLastModified() {
		return lastModified;
	}

	public String getMethod() {
		return method;
	}

	public String getNotifyAddress() {
		return notifyAddress;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getRequestState() {
		return requestState;
	}

	public int getResultsNumberOfComponent() {
		return resultsNumberOfComponent;
	}

	public int getTotalOfComponent() {
		return totalOfComponent;
	}

	public int getTotalOfLicenseFile() {
		return totalOfLicenseFile;
	}

	public String getUri() {
		return uri;
	}

	/**
	 * A second put with the same key replaces the earlier value.
	 */
	public void setAttribute(Object key, Object value) {
		attributes.put(key, value);
	}

	public void setClient(String client) {
		this.client = client;
	}

	public void setErrInfo(String errInfo) {
		this.errInfo = errInfo;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setNotifyAddress(String notifyAddress) {
		this.notifyAddress = notifyAddress;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public void setRequestState(String requestState) {
		this.requestState = requestState;
	}

	public void setResultsNumberOfComponent(int resultsNumberOfComponent) {
		this.resultsNumberOfComponent = resultsNumberOfComponent;
	}

	public void setTotalOfComponent(int totalOfComponent) {
		this.totalOfComponent = totalOfComponent;
	}

	public void setTotalOfLicenseFile(int totalOfLicenseFile) {
		this.totalOfLicenseFile = totalOfLicenseFile;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	@Override
	public String toString() {

		// Prints the request fields, the three counts and productId one per line between dashed
		// rules. productName, errInfo, errorCode, the attributes and lastModified are not printed.
		return new StringBuffer().append("---------- View ----------").append('\n')
				.append(" requestId = " + requestId).append('\n')
				.append(" requestState             = " + requestState).append('\n')
				.append(" method                   = " + method).append('\n')
				.append(" client                   = " + client).append('\n')
				.append(" notifyAddress            = " + notifyAddress).append('\n')
				.append(" uri                      = " + uri).append('\n')
				.append(" totalOfComponent         = " + totalOfComponent).append('\n')
				.append(" totalOfLIcenseFile       = " + totalOfLicenseFile).append('\n')
				.append(" resultsNumberOfComponent = " + resultsNumberOfComponent).append('\n')
				.append(" productId                = " + productId).append('\n').append("--------------------------")
				.append('\n').toString();
	}
}
