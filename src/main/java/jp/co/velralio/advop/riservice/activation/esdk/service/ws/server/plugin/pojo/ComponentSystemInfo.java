package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.pojo;

/**
 * Mutable holder of string-valued device and system attributes. It does no parsing, validation or
 * defaulting: every field starts null and is read and written unchanged through plain getters and
 * setters. Numeric-looking values such as heapSize and displaySize are kept as the strings
 * supplied, so any conversion is left to the caller.
 */
public class ComponentSystemInfo {
	private String pnp;
	
	private String modelCode;
	private String serialNo;
	private String id2Code;
	
	private String comment;
	private String location;
	
	private String destination;
	private String language;
	
	/**
	 * Stored as text: a value like "64" is not checked or converted to a number.
	 */
	private String heapSize;
	private String stackSize;
	
	private String displayKind;
	private String displaySize;
	
	/**
	 * Both values are stored and returned unchanged, with no encoding or format check.
	 */
	private String publicKey;
	private String lockCode;
	
	/**
	 * Kept as a String rather than a boolean, so any value supplied, including null, is returned
	 * as given.
	 */
	private String requestRejected;
	
	public String getComment() {
		return comment;
	}

	public String getDestination() {
		return destination;
	}

	public String getDisplayKind() {
		return displayKind;
	}

	public String getDisplaySize() {
		return displaySize;
	}

	public String getHeapSize() {
		return heapSize;
	}

	public String getId2Code() {
		return id2Code;
	}

	public String getLanguage() {
		return language;
	}

	public String getLocation() {
		return location;
	}

	public String getLockCode() {
		return lockCode;
	}

	public String getModelCode() {
		return modelCode;
	}

	public String getPnp() {
		return pnp;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public String getRequestRejected() {
		return requestRejected;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public String getStackSize() {
		return stackSize;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public void setDisplayKind(String displayKind) {
		this.displayKind = displayKind;
	}

	public void setDisplaySize(String displaySize) {
		this.displaySize = displaySize;
	}

	public void setHeapSize(String heapSize) {
		this.heapSize = heapSize;
	}

	public void setId2Code(String id2Code) {
		this.id2Code = id2Code;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setLockCode(String lockCode) {
		this.lockCode = lockCode;
	}

	public void setModelCode(String modelCode) {
		this.modelCode = modelCode;
	}

	public void setPnp(String pnp) {
		this.pnp = pnp;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public void setRequestRejected(String requestRejected) {
		this.requestRejected = requestRejected;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public void setStackSize(String stackSize) {
		this.stackSize = stackSize;
	}
}
