/*
 * Mutable record of one component's identity, version, download, license and state details. Each
 * public constructor fills a different subset of fields by delegating to the private
 * fifteen-argument constructor and passing null for the rest. Date values are copied on the way in
 * and out: expirationDate and downloadDate in the constructor, and all three dates in the setters
 * and getters. Outside code therefore cannot change the stored dates through a Date it holds. The
 * FunctionPackageList is stored and returned by reference, so changes made through it are visible
 * to every holder.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.pojo;

import java.util.Date;

public class ComponentPrefs {
	private String productId;
	private String moduleId;
	private String partNo;
	private String version;
	private Date expirationDate;
	private String fileSize;
	private Date downloadDate;
	private String downloadExecutioner;
	private String latestUpdateExecutioner;
	private String activated;
	private String validated;
	private String licenseUID;
	private String licenseType;
	private Date updatableDate;
	private FunctionPackageList functionPackageList;

	/**
	 * Every field is null; all fields are then filled through the setters.
	 */
	public ComponentPrefs() {
		this(null, null, null, null, null, null,
				null, null, null, null, null,
				null, null, null, null);
	}
	/**
	 * Describes a module entry: only moduleId, partNo, version and latestUpdateExecutioner are
	 * set, and productId stays null.
	 */
	public ComponentPrefs(String moduleId, String partNo, String version, String latestUpdateExecutioner) {
		this(null, moduleId, partNo, version, null, null,
				null, null, latestUpdateExecutioner, null, null,
				null, null, null, null);
	}
	/**
	 * Every public constructor ends here. Because most parameters are Strings, swapping two
	 * argument positions in a delegating call still compiles and silently stores values in the
	 * wrong fields.
	 */
	private ComponentPrefs(String productId, String moduleId, String partNo,
			String version, Date expirationDate, String fileSize,
			Date downloadDate, String downloadExecutioner,
			String latestUpdateExecutioner, String activated, String validated,
			String licenseUID, String licenseType, Date updatableDate,
			FunctionPackageList functionPackageList) {
		this.productId = productId;
		this.moduleId = moduleId;
		this.partNo = partNo;
		this.version = version;
		// Copies the Date, so a later change to the caller's object leaves this record unchanged.
		this.expirationDate = (expirationDate != null ? new Date(expirationDate.getTime()) : null);
		this.fileSize = fileSize;
		this.downloadDate = (downloadDate != null ? new Date(downloadDate.getTime()) : null);
		this.downloadExecutioner = downloadExecutioner;
		this.latestUpdateExecutioner = latestUpdateExecutioner;
		this.activated = activated;
		this.validated = validated;
		this.licenseUID = licenseUID;
		this.licenseType = licenseType;
		// The updatableDate from the constructor is stored as given, unlike the two dates above.
		this.updatableDate = updatableDate;
		this.functionPackageList = functionPackageList;
	}
	/**
	 * Describes a product download entry. moduleId, partNo, expirationDate, activated and all
	 * license fields stay null.
	 */
	public ComponentPrefs(String productId, String version, String fileSize,
			Date downloadDate, String downloadExecutioner,
			String latestUpdateExecutioner, String validated) {
		this(productId, null, null, version, null, fileSize,
				downloadDate, downloadExecutioner, latestUpdateExecutioner,
				null, validated, null, null, null, null);
	}
	/**
	 * Full product entry including license data. moduleId and partNo stay null because this
	 * constructor takes neither.
	 */
	public ComponentPrefs(String productId, String version, Date expirationDate,
			String fileSize, Date downloadDate, String downloadExecutioner,
			String latestUpdateExecutioner, String activated, String validated,
			String licenseUID, String licenseType, Date updatableDate,
			FunctionPackageList functionPackageList) {
		this(productId, null, null, version, expirationDate, fileSize,
				downloadDate, downloadExecutioner, latestUpdateExecutioner,
				activated, validated, licenseUID, licenseType, updatableDate,
				functionPackageList);
	}
	public String getActivated() {
		return activated;
	}
	public Date getDownloadDate() {
		// Returns a clone, so a caller that changes the returned Date does not change this record.
		return (downloadDate != null ? (Date) downloadDate.clone() : null);
	}
	public String getDownloadExecutioner() {
		return downloadExecutioner;
	}
	public Date getExpirationDate() {
		return (expirationDate != null ? (Date)expirationDate.clone() : null);
	}
	public String getFileSize() {
		return fileSize;
	}
	/**
	 * Returns the stored list object itself. Product ids added through it appear in this record.
	 */
	public FunctionPackageList getFunctionPackageList() {
		return functionPackageList;
	}
	public String getLatestUpdateExecutioner() {
		return latestUpdateExecutioner;
	}
	public String getLicenseType() {
		return licenseType;
	}
	public String getLicenseUID() {
		return licenseUID;
	}
	public String getModuleId() {
		return moduleId;
	}
	public String getPartNo() {
		return partNo;
	}
	public String getProductId() {
		return productId;
	}
	public Date getUpdatableDate() {
		return (updatableDate != null ? (Date) updatableDate.clone() : null);
	}
	public String getValidated() {
		return validated;
	}
	public String getVersion() {
		return version;
	}
	public void setActivated(String activated) {
		this.activated = activated;
	}
	/**
	 * Copies the argument, as the constructor does; null clears the date.
	 */
	public void setDownloadDate(Date downloadDate) {
		this.downloadDate = (downloadDate != null ? new Date(downloadDate.getTime()) : null);
	}
	public void setDownloadExecutioner(String downloadExecutioner) {
		this.downloadExecutioner = downloadExecutioner;
	}
	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = (expirationDate != null ? new Date(expirationDate.getTime()) : null);
	}
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
	public void setFunctionPackageList(FunctionPackageList functionPackageList) {
		this.functionPackageList = functionPackageList;
	}
	public void setLatestUpdateExecutioner(String latestUpdateExecutioner) {
		this.latestUpdateExecutioner = latestUpdateExecutioner;
	}
	public void setLicenseType(String licenseType) {
		this.licenseType = licenseType;
	}
	public void setLicenseUID(String licenseUID) {
		this.licenseUID = licenseUID;
	}
	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}
	public void setPartNo(String partNo) {
		this.partNo = partNo;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public void setUpdatableDate(Date updatableDate) {
		this.updatableDate = (updatableDate != null ? new Date(updatableDate.getTime()) : null);
	}
	public void setValidated(String validated) {
		this.validated = validated;
	}
	public void setVersion(String version) {
		this.version = version;
	}
}
