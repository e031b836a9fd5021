/*
 * Finds the single .lic file in the directory given by ActivationUtil.getLogPath for the product
 * id, then deletes it or loads it into a LicenseFileImpl. Both public methods share one lookup,
 * which creates the directory when absent and refuses zero or several matches.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation;

import java.io.File;
import java.io.IOException;

import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.InvalidLicenseFileException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.LicenseFileFormatException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.NoLicenseFileException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.LicenseFileImpl;

public class LicFileLoader {

	private String pid;

	public LicFileLoader(String pid){
		this.pid= pid;
	}

	private String getLicenseFilePath(String pid) throws NoLicenseFileException{
		String licenseFileName = null;
		String filePath = ActivationUtil.getLogPath(pid);
		File file = new File(filePath);
		if(!file.exists()){
			file.mkdir();
		}
		LicenseFilenameFilter filefilter = new LicenseFilenameFilter();
		String[] files = file.list(filefilter);
		// list returns null when the path is not a directory or cannot be read, for example if
		// mkdir failed.
		if(files == null ) {
			throw new NoLicenseFileException("You should check the directry ' " + filePath + " '");
		}
		if(files.length == 0){
			throw new NoLicenseFileException("The licenseFile is not found. ");
		}
		
		// Several matches are treated as invalid: all are deleted before throwing, so the next
		// lookup reports that no file is found.
		if(files.length > 1){
			for(int i=0; i<files.length; i++){
				File f = new File(file, files[i]);
				f.delete();
			}
			throw new NoLicenseFileException("The licenseFile is not valid. The licenseFile is deleted.");
		}
		licenseFileName = files[0];
		return ActivationUtil.getLogPath(pid) + licenseFileName;
	}

	public void deleteLicenseFile() throws NoLicenseFileException{
		String path = getLicenseFilePath(pid);
 		File file = new File(path);
		file.delete();
	}

	public LicenseFileImpl loadLicFile() throws NoLicenseFileException, LicenseFileFormatException, InvalidLicenseFileException{

		String licenseFilePath = getLicenseFilePath(pid);
		LicenseFileImpl licFile = new LicenseFileImpl();

		try {
			licFile.loadLicense(licenseFilePath);
		} catch (IOException e) {
			// The IOException cause is dropped here; the format and invalid-license exceptions
			// thrown by loadLicense pass through unchanged.
			throw new InvalidLicenseFileException("LicenseFile\u3000can't read!");
		}
		return licFile;
	}

}
