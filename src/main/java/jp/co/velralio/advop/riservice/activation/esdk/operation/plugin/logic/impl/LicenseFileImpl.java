/*
 * Holds one license's fields and moves them between two stores: loadLicense parses a Java
 * properties license file, while writeLmfFile and readLmfFile save and restore the same fields as
 * string values in an "lmf" map through FileAccessor. licenseState starts UNLOADED, becomes LOADED
 * only when loadLicense runs to its end, and becomes INVALIDATED after invalidateLicense deletes
 * the file. While the state is UNLOADED, the type, lock code, product id, uid and expiration date
 * getters throw IllegalStateException. checkLockCod and checkSystemClock test loaded data against
 * the device lock code and the current clock; the activate flag is kept only through the lmf map.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import jp.co.velralio.advop.riservice.activation.dsdk.activation.FileAccessor;
import jp.co.velralio.advop.riservice.activation.dsdk.activation.info.DeviceInfo;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.GetPersistentPluginDataException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.IllegalSystemClockException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.InvalidLockCodeException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.LicenseFileFormatException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.NoLicenseFileException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.PluginManagerBaseException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.SavePersistentPluginDataException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.data.LicenseFile;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.util.FileUtil;

public class LicenseFileImpl implements LicenseFile {

	/**
	 * License type value that makes loadLicense skip all expiration and updatable-date parsing.
	 */
	public static final String CLIENTLOCK_LICENSE = "ClientLockLicense";

	/**
	 * Property keys read from the license file by loadLicense; the lmf map uses its own key names
	 * instead.
	 */
	private static final String KWD_EXPIRATIONDATE = "license.expirationDate";
	private static final String KWD_EXPIRATIONTERM = "license.expirationTerm";
	private static final String KWD_ISSUEDATE = "license.issueDate";
	private static final String KWD_LICENSETYPE = "license.licenseType";
	private static final String KWD_LOCKCODE = "license.lockCode";
	private static final String KWD_PRODUCTID = "license.targetProductId";
	private static final String KWD_PRODUCTKEY = "license.productKey";
	private static final String KWD_UID = "license.uid";

	private String uniqueID = "";
	private String targetProductId = "";
	private String lockCode = "";

	/**
	 * Other license type values; this class itself compares licenseType only against
	 * CLIENTLOCK_LICENSE.
	 */
	public static final String TIMELIMITED_LICENSE = "TimeLimitedLicense";
	public static final String YEARLIMITED_LICENSE = "YearLimitedLicense";
	public static final String TERMLIMITED_LICENSE = "TermLimitedLicense";
	public static final String TRIAL_LICENSE = "TrialLicense";
	public static final String UNKNOWN_LICENSE = "UnknownLicense";

	private String licenseType = UNKNOWN_LICENSE;
	private Date expirationDate = null;
	/**
	 * Stays -1 unless a license without an expiration date supplies a term.
	 */
	private int expirationTerm = -1;

	private static final String KWD_UPDATABLEDATE = "license.updatableDateTime";
	/**
	 * Defaults to the epoch until a license file or lmf map sets it.
	 */
	private Date updatableDate = new Date(0);

	private String productKey = "";
	private Date issueDate = null;

	/**
	 * Path shown in the unloaded-state error messages and deleted by invalidateLicense.
	 */
	private String location = null;

	/**
	 * Lifecycle codes, written to and read back from the lmf map as their numbers, so their values
	 * must stay stable.
	 */
	private static final int UNLOADED = 1;
	private static final int LOADED = 2;
	private static final int INVALIDATED = 3;
	private int licenseState = UNLOADED;

	/**
	 * checkSystemClock accepts a clock up to three days earlier than the issue date before
	 * rejecting it.
	 */
	private final int PERMISSIBLE_DAYS = -3;

	private boolean activateState = false;

	private String dsdkpid = "";

	/**
	 * Shared by readLmfFile and writeLmfFile so expiration and issue dates are stored day-only and
	 * updatable dates with time of day.
	 */
	DateFormat expirationDateFormat = new SimpleDateFormat("yyyy/MM/dd");

	SimpleDateFormat updatableDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	/**
	 * Convert a Date value to String format.
	 *
	 * @param date
	 *            Date to be converted(nullable)
	 * @param dateFormat
	 *            Date format(uses when the date is not null)
	 * @return A String value represents the date(empty String if the date is null)
	 */
	private String convertDateToString(Date date, DateFormat dateFormat) {
		// The empty string written for a null date is turned back into null by
		// convertStringToDate, so absent dates survive an lmf round trip.
		return (date == null) ? new String("") : dateFormat.format(date);
	}

	/**
	 * Convert a String value to Date format.
	 *
	 * @param dateString
	 *            String to be converted(nullable)
	 * @param dateFormat
	 *            Date format(uses when the dateString is not null or empty string)
	 * @return A Date value represents the dateString(null if the dateString is null or empty string)
	 * @throws LicenseFileFormatException
	 *             invalid date string format
	 */
	private Date convertStringToDate(String dateString, DateFormat dateFormat) throws LicenseFileFormatException {
		Date result = null;
		if (dateString != null && !"".equals(dateString)) {
			try {
				result = dateFormat.parse(dateString);
			} catch (ParseException e) {
				throw new LicenseFileFormatException(e.getMessage(), e.getCause());
			}
		}
		return result;
	}

	/**
	 * Set the expiration date time to 23:59:59
	 *
	 * @param expirationDate
	 *            original expiration date(yyyy/MM/dd HH:mm:ss)
	 * @return expiration date(yyyy/MM/dd 23:59:59)
	 */
	private Date setExpirationTerm(Date expirationDate) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(expirationDate);
		// Pushes a date parsed at midnight to 23:59:59 of the same day, so the whole expiration
		// day still counts as valid.
		calendar.set(Calendar.HOUR, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		return calendar.getTime();
	}

	/**
	 * Only changes the in-memory flag; it reaches storage through writeLmfFile as "activated".
	 */
	public void activate() {
		this.activateState = true;
	}

	public void checkLockCod() throws InvalidLockCodeException {
		String myLockcode = DeviceInfo.getLockCode();
		// A lockCode left null because the license file lacked that key never equals the device
		// code, so it always fails here.
		if (!myLockcode.equals(lockCode)) {
			System.out.println("RIS:Srv:act[" + lockCode + "] is not the code of this machine.");
			throw new InvalidLockCodeException("[" + lockCode + "] is not the code of this machine.");
		}
	}

	public void checkSystemClock() throws IllegalSystemClockException {
		Calendar calendar = Calendar.getInstance();
		Date now = calendar.getTime();
		// Needs issueDate set by loadLicense or readLmfFile first. Example: issue day D gives a
		// limit of D minus three days at the same time, and any clock earlier than that throws.
		calendar.setTime(issueDate);
		calendar.add(Calendar.DATE, PERMISSIBLE_DAYS);
		if (now.before(calendar.getTime())) {
			System.out.println("RIS:Srv:actSystem clock indicates an illegal time!! You should check it!");
			throw new IllegalSystemClockException("System clock indicates an illegal time!! You should check it!");
		}
	}

	public void deactivate() {
		this.activateState = false;
	}

	public String getDsdkpid() {
		return dsdkpid;
	}

	public Date getExpirationDate() {
		if (UNLOADED == licenseState) {
			throw new IllegalStateException("license file is unloaded... file path is " + location);
		}
		// Hands out a copy so callers cannot change the stored date; null means the license has no
		// expiration date, as with ClientLock or term-based licenses.
		return (expirationDate == null) ? null : (Date) expirationDate.clone();
	}

	public int getExpirationTerm() {
		return expirationTerm;
	}

	public Date getIssueDate() {
		// Has no state check, so it relies on issueDate having been loaded.
		return (Date) issueDate.clone();
	}

	public String getLicenseType() {
		if (UNLOADED == licenseState) {
			throw new IllegalStateException("license file is unloaded... file path is " + location);
		}
		return licenseType;
	}

	public String getLocation() {
		return location;
	}

	public String getLockcode() {
		if (UNLOADED == licenseState) {
			throw new IllegalStateException("license file is unloaded... file path is " + location);
		}
		return lockCode;
	}

	public String getProductKey() {
		return productKey;
	}

	public String getTargetProductId() {
		if (UNLOADED == licenseState) {
			throw new IllegalStateException("license file is unloaded... file path is " + location);
		}
		return targetProductId;
	}

	public String getUniqueID() {
		if (UNLOADED == licenseState) {
			throw new IllegalStateException("license file is unloaded... file path is " + location);
		}
		return uniqueID;
	}

	public Date getUpdatableDate() {
		return (Date) updatableDate.clone();
	}

	public void invalidateLicense() {
		File file = new File(this.location);
		file.delete();
		// Flushes the deletion through FileUtil before the state changes, so isValid reports false
		// from now on.
		FileUtil.getInstance().execSync();
		this.licenseState = INVALIDATED;
	}

	public boolean isActivate() {
		return activateState;
	}

	public boolean isValid() {
		// Both UNLOADED and INVALIDATED count as invalid, as does any other code restored from an
		// lmf map.
		return this.licenseState == LOADED;
	}

	/**
	 * read the license file data to the instance of this class.
	 *
	 * @param fileName
	 *            path of the license file
	 * @throws NoLicenseFileException
	 *             the license file is not found
	 * @throws IOException
	 * @throws LicenseFileFormatException
	 *             invalid format, expiration date or issue date
	 */
	public void loadLicense(String fileName)
			throws NoLicenseFileException, IOException, LicenseFileFormatException {
		Properties collection = new Properties();
		FileInputStream is = null;
		try {
			is = new FileInputStream(fileName);
			collection.load(is);
			is.close();
		} catch (FileNotFoundException e) {
			// Only a missing file becomes NoLicenseFileException; other read errors propagate as
			// IOException.
			throw new NoLicenseFileException("The licenseFile is not found. ", e.getCause());
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				// A failure while closing is logged and ignored, because the properties are
				// already loaded.
				System.out.println("[SDK_P_PLWS_] lisense file close error.");
				e.printStackTrace();
			}
		}

		// A key missing from the file leaves its field null rather than keeping the old value.
		uniqueID = collection.getProperty(KWD_UID);
		targetProductId = collection.getProperty(KWD_PRODUCTID);
		lockCode = collection.getProperty(KWD_LOCKCODE);
		licenseType = collection.getProperty(KWD_LICENSETYPE);

		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		// A null licenseType also takes this branch. ClientLock licenses keep whatever expiration
		// and updatable values the object already had, which are the defaults on a fresh object.
		if (!CLIENTLOCK_LICENSE.equals(licenseType)) {
			String dateString = collection.getProperty(KWD_EXPIRATIONDATE);

			try {
				if (dateString != null && !"".equals(dateString)) {
					expirationDate = dateFormat.parse(dateString);

					Calendar calendar = Calendar.getInstance();
					calendar.setTime(expirationDate);
					calendar.set(Calendar.HOUR, 23);
					calendar.set(Calendar.MINUTE, 59);
					calendar.set(Calendar.SECOND, 59);
					expirationDate = calendar.getTime();
				} else {
					expirationDate = null;
				}
			} catch (ParseException e) {
				throw new LicenseFileFormatException(e.getMessage(), e.getCause());
			}
			// A term is required only when there is no expiration date. A missing or non-numeric
			// term makes parseInt throw, and that becomes LicenseFileFormatException.
			if (expirationDate == null) {
				try {
					expirationTerm = Integer.parseInt(collection.getProperty(KWD_EXPIRATIONTERM));
				} catch (NumberFormatException e) {
					throw new LicenseFileFormatException(e.getMessage(), e.getCause());
				}
			}

			SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			// The getProperty default covers a missing key and the ternary covers an empty value;
			// both fall back to UNDECLARED_UPDATABLE_DATE, formatted and then parsed back.
			String dateTimeValue = collection.getProperty(KWD_UPDATABLEDATE,
					format.format(UNDECLARED_UPDATABLE_DATE));
			String dateTimeString = ((dateTimeValue == null) || "".equals(dateTimeValue))
					? format.format(UNDECLARED_UPDATABLE_DATE)
					: dateTimeValue;
			try {
				updatableDate = format.parse(dateTimeString);
			} catch (ParseException e) {
				throw new LicenseFileFormatException(e.getMessage(), e.getCause());
			}
		}

		productKey = collection.getProperty(KWD_PRODUCTKEY);

		try {
			// The issue date is parsed for every license type, including ClientLock.
			String issueDateString = collection.getProperty(KWD_ISSUEDATE);
			issueDate = dateFormat.parse(issueDateString);
		} catch (ParseException e) {
			throw new LicenseFileFormatException(e.getMessage(), e.getCause());
		}
		// Reached only when every parse succeeded. An earlier exception keeps the old state, but
		// fields assigned before the failure stay overwritten.
		licenseState = LOADED;
	}

	public void readLmfFile(String folder) throws PluginManagerBaseException {
		// Any missing-file or read error is reported as GetPersistentPluginDataException, which
		// ends the load before any field changes.
		FileAccessor fileAccessor = new FileAccessor(folder, "lmf");
		Map map = null;
		try {
			map = (Map) fileAccessor.read();
		} catch (FileNotFoundException e) {
			System.out.println("RIS:Srv:actThe licenseManagementFile is not found. ");
			throw new GetPersistentPluginDataException("The licenseManagementFile is not found. ");
		} catch (IOException e) {
			System.out.println("RIS:Srv:actThe licenseManagementFile can't read. ");
			throw new GetPersistentPluginDataException("The licenseManagementFile can't read. ");
		}

		uniqueID = (String) map.get("licenseUID");

		map.put("licenseUID", uniqueID);

		targetProductId = (String) map.get("targetProductId");
		map.put("targetProductId", targetProductId);

		dsdkpid = (String) map.get("dsdkpid");

		lockCode = (String) map.get("lockCode");

		licenseType = (String) map.get("licenseType");

		// An empty stored date returns null; otherwise the day-only value is pushed back to
		// 23:59:59, because writeLmfFile drops the time.
		Date tmpExpirationDate = convertStringToDate((String) map.get("expirationDate"), this.expirationDateFormat);

		if (tmpExpirationDate == null) {
			expirationDate = null;
		} else {
			expirationDate = setExpirationTerm(tmpExpirationDate);
		}
		// writeLmfFile always stores the term, so the default -1 round-trips as "-1".
		expirationTerm = Integer.valueOf((String) map.get("expirationTerm"));
		updatableDate = convertStringToDate((String) map.get("updatableDate"), this.updatableDateFormat);

		productKey = (String) map.get("productKey");

		map.put("productKey", productKey);

		issueDate = convertStringToDate((String) map.get("issueDate"), this.expirationDateFormat);

		// Any stored value other than "true", ignoring case, restores as not activated.
		activateState = Boolean.valueOf((String) map.get("activated"));

		// The numeric state is restored as stored, so a saved INVALIDATED license stays invalid.
		licenseState = Integer.valueOf((String) map.get("licenseState"));
	}

	public void setDsdkpid(String dsdkpid) {
		this.dsdkpid = dsdkpid;
	}

	public void writeLmfFile(String fileName) throws PluginManagerBaseException {
		// Every value is stored as a string under the key names that readLmfFile expects; the two
		// methods must change together.
		Map data = new HashMap();

		data.put("licenseUID", uniqueID);
		data.put("targetProductId", targetProductId);
		data.put("dsdkpid", dsdkpid);
		data.put("lockCode", lockCode);
		data.put("licenseType", licenseType);
		// Null dates become empty strings, and expiration and issue dates lose their time of day
		// here.
		data.put("expirationDate", convertDateToString(expirationDate, this.expirationDateFormat));
		data.put("expirationTerm", String.valueOf(expirationTerm));
		data.put("updatableDate", convertDateToString(updatableDate, this.updatableDateFormat));
		data.put("productKey", productKey);
		data.put("issueDate", convertDateToString(issueDate, this.expirationDateFormat));
		data.put("activated", Boolean.toString(activateState));
		data.put("licenseState", String.valueOf(licenseState));

		FileAccessor fileAccessor = new FileAccessor(fileName, "lmf");
		try {
			fileAccessor.write(data);
		} catch (IOException e) {
			System.out.println("RIS:Srv:actThe licenseManagementFile cannot write!");
			// A write failure becomes SavePersistentPluginDataException and nothing is retried.
			throw new SavePersistentPluginDataException("The licenseManagementFile cannot write!");
		}
	}
}
