/*
 * Builds the system firmware's information map. The MODULEID property from version.txt becomes
 * both the module ID and the title, and the name gets a fixed value. The contact and update fields
 * are set to empty strings. The map is then passed to the superclass's setDefault and returned,
 * and because the map is a field, repeated calls write into and return the same map.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation.info;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.GetPersistentPluginDataException;
import jp.co.velralio.advop.riservice.common.Home;

public class SystemFirmwareInfo extends FirmwareInfo {
	
	private Map systemFirmwareMap = new HashMap();
	
	/**
	 * System firmware information is obtained based on version.txt
	 */
	public Map getFirmwareInfo() throws GetPersistentPluginDataException {
		String fileName = Home.FILE_SEPARATOR + "version.txt";
		FileInputStream fis = null;
		try {
			Properties props = new Properties();
			fis = new FileInputStream(fileName);
			props.load(fis);
			// A missing MODULEID key makes getProperty return null and trim throw; that, like a
			// missing or unreadable file, reaches the catch and becomes
			// GetPersistentPluginDataException.
			String moduleId_tmp = (props.getProperty("MODULEID")).trim();
			systemFirmwareMap.put(SystemInfoCnstants.MODULE_ID,moduleId_tmp);

		} catch (Exception e) {
			throw new GetPersistentPluginDataException("version.txt can't read.");
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}
        // title
		systemFirmwareMap.put(SystemInfoCnstants.TITLE,
				systemFirmwareMap.get(SystemInfoCnstants.MODULE_ID));
		systemFirmwareMap.put(SystemInfoCnstants.NAME,"RICOH");
		systemFirmwareMap.put(SystemInfoCnstants.TEL,"");
		systemFirmwareMap.put(SystemInfoCnstants.FAX,"");
		systemFirmwareMap.put(SystemInfoCnstants.EMAIL,"");
		systemFirmwareMap.put(SystemInfoCnstants.UPDATED,"");
		systemFirmwareMap.put(SystemInfoCnstants.LATEST_UPDATE_EXECUTIONER,"");
		
        super.setDefault(systemFirmwareMap);
		return systemFirmwareMap;
	}
}
