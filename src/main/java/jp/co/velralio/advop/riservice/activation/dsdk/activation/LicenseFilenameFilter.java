/*
 * Accepts names ending in .lic in any letter case, e.g. KEY.LIC; the directory argument is
 * ignored.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation;

import java.io.File;
import java.io.FilenameFilter;

public class LicenseFilenameFilter implements FilenameFilter {

	public boolean accept(File dir, String name){
		return name.toLowerCase().endsWith(".lic");
	}
}
