/*
 * Exception for a license file that is already in use. It records the UID of that used license
 * alongside the message and reports no detail codes to the base class.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

public class LicenseFileAlreadyUsedException extends PluginManagerBaseException {

	private static final long serialVersionUID = -3390505479851078272L;
	/**
	 * Set by both constructors and never changed afterwards; it holds whatever the caller passed,
	 * including null.
	 */
	private String usedLicenseUID;

	public LicenseFileAlreadyUsedException(String message, String usedLicenseUID) {
		super(message);
		this.usedLicenseUID = usedLicenseUID;
	}
	
	public LicenseFileAlreadyUsedException(String message, Throwable cause, String usedLicenseUID) {
		super(message, cause);
		this.usedLicenseUID = usedLicenseUID;
	}

	@Override
	protected String[] getExceptionDetailsArray() {

		String[] returnStrings = {};

		return returnStrings;
	}
	
	/**
	 * 使用済みライセンスのUIDを返す。
	 * 
	 * @return 使用済みライセンスのUID
	 */
	public String getUsedLicenseUID() {
		return usedLicenseUID;
	}
}
