package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import jp.co.velralio.advop.riservice.activation.atome.server.Dispatcher;

/**
 * Maps exception class names to error codes through a properties file under the servlet context's
 * WEB-INF. The method is synchronized so only one caller at a time can load and cache the shared
 * table.
 */
public class PluginManagerExceptionToErrorCode {

	/**
	 * This error code is set at the exception converted error code table.<br>
	 */
	public static final String DEFAULT_ERROR_CODE = "C00";

	/**
	 * error code table file<br>
	 */
	private static String PROP_FILE;

	/**
	 * Properties in error code table file<br>
	 */
	private static Properties property = null;

	/**
	 * This function returns error code.<br>
	 * <p>
	 * @param excetionClass exception class
	 * @return error code
	 */
	synchronized static String getErrorCode(String excetionClass) {
		// Read properties from properties file
		PROP_FILE = Dispatcher.getConfig().getServletContext().getRealPath("/WEB-INF/properties/pluginManagerErrorCode.properties");
		Log.d("RIS:Srv:act", "AtomeManagegr atome.properties = " + PROP_FILE);
		// The table is loaded once and then cached. If the file is missing or unreadable, property
		// is reset to null, so the next call tries again and returns DEFAULT_ERROR_CODE meanwhile.
		// The path is resolved and logged on every call.
		if (property == null) {
			property = new Properties();
			FileInputStream fileInputStream = null;
			try {
				fileInputStream = new FileInputStream(new File(PROP_FILE));
				property.load(fileInputStream);
			} catch (FileNotFoundException e) {
				property = null;
			} catch (IOException e) {
				property = null;
			} finally {
				if(fileInputStream != null)
				{
					try {
						fileInputStream.close();
					} catch (IOException e) {
					}
				}
			}
		}
		// Get error code
		if(property == null)
			return DEFAULT_ERROR_CODE;
		// The fully qualified name is tried first, then the simple name. For
		// "a.b.UpdatePluginDataException" the second key is "UpdatePluginDataException". If
		// neither key is found, "C00" is returned.
		String code = property.getProperty(excetionClass);
		if (code == null) {
			String className = excetionClass.substring(excetionClass.lastIndexOf(".") + 1);
			code = property.getProperty(className, DEFAULT_ERROR_CODE);
		}
		return code;
	}
}
