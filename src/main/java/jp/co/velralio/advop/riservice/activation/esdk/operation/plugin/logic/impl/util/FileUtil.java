package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import jp.co.velralio.advop.riservice.activation.dsdk.activation.ActivationUtil;

/**
 * File util
 *
 */
public class FileUtil {

    private static final String CLASS_NAME = FileUtil.class.getSimpleName();

    private static final String CMPNAME = "OPLG";

    /**
     * Download directory under the working directory folder.
     */
    static final String KWD_DOWNLOAD = "pluginDownload";

    /**
     * Package directory under the download directory.
     */
    static final String KWD_PACKAGE = "pluginPackage";

    /**
     * Archive directory under the package directory.
     */
    static final String KWD_ARCHIVE = "pluginArchive";

    /**
     * Under temp directory
     */
    static final String KWD_TEMPPATH = "pluginTempPath";

    /**
     * Under scheduled directory
     */
    static final String KWD_SCHEDULED = "pluginScheduled";

    /**
     * Under license directory
     */
    static final String KWD_LICENSE = "pluginLicense";

    // -------------------------------------------------------------------------
    //
    // Section implementing the singleton pattern
    //
    // -------------------------------------------------------------------------

    /**
     * Single object
     */
    private static FileUtil util = null;

    /**
     * Download directory under the working directory folder.
     */
    private static File downloadDir = null;

    /**
     * Package directory under the download directory.
     */
    private static File packageDir = null;

    /**
     * Archive directory under the package directory.
     */
    private static File archiveDir = null;

    /**
     * temp directory under the download directory.
     */
    private static File tempDir = null;

    /**
     * schedule directory under the download directory.
     */
    private static File scheduledDir = null;

    /**
     * license directory under the download directory.
     */
    private static File licenseDir = null;

    /**
     * Copy buffer size in bytes used by the file copy functions
     */
    public static final int buffer = getCopyBufferSize();

    /**
     * Constructor
     */
    protected FileUtil() {
        initDirs();
    }

    /**
     * Check if directory exists, otherwise create and ensure that it has been created
     * @param dir to assure
     */
    private void assureDir(File dir) {
        // The result of mkdirs is not checked.
        if (!dir.exists()) {
            dir.mkdirs();
            execSync();
        }
    }

    /**
     * Build a file reference for a name under a directory, ensuring it does not leave that directory
     * @param dir base directory
     * @param name file name relative to the directory
     * @return file reference under the directory
     * @throws IOException if the name resolves outside the directory
     */
    private static File resolveInDir(File dir, String name) throws IOException {
        // The name is appended to the absolute path but checked in canonical form, which resolves
        // "..", "." and symbolic links. With dir /w/pluginPackage, the name "a.inf" passes, while
        // "../x.inf" resolves to /w/x.inf and is rejected.
        File file = new File(dir.getAbsolutePath() + File.separator + name);
        String base = dir.getCanonicalPath();
        // The trailing separator stops a sibling such as /w/pluginPackageX from passing the prefix
        // test. It also makes an empty name fail, because that name resolves to the directory
        // itself.
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("invalid file name: " + name);
        }
        // The returned reference keeps the non-canonical path; only the check uses the canonical
        // one.
        return file;
    }

    /***
     * Get buffer size from property
     * @return buffer size to copy
     */
    static public int getCopyBufferSize() {
        // Called from the static initializer of buffer, so loading this class also loads
        // PluginManagerProperties with its servlet-context lookup. The size is read only once.
        final String kwd = "1";
        String buf = PluginManagerProperties.getInstance().getProperty(PluginManagerProperties.CATEGORY_CONFIG,
                "FileCopyBufferSize", kwd);
        // The property counts units of 1024 bytes. The default "1" gives 1024 bytes, "8" gives
        // 8192, and a non-numeric value falls back to 1024.
        int size = 1024;
        try {
            size = Integer.parseInt(buf) * 1024;
        } catch (NumberFormatException e) {
            // do nothing, use default size.
        }
        return size;
    }

    /**
     * Get single object
     * @return single object
     */
    static public synchronized FileUtil getInstance() {

        // Lazy creation under the class lock. The constructor only builds path objects and creates
        // no directories.
        if (null == util) {
            util = new FileUtil();
        }

        return util;
    }

    /**
     * Get the directory path of the temp download file
     * @return the temp download folder path
     */
    private String getServerDownloadFolder() {
        return tempDir.getAbsolutePath();
    }

    /**
     * Initialize the directories
     */
    private static void initDirs() {

        if (null == downloadDir) {
            // Each path is the base path and the keyword joined with no separator, so the base
            // path is expected to end with one; all six directories sit side by side under it. The
            // fields are static and set only while null, so every instance shares the first paths.
            String path = ActivationUtil.getWSTempBasePath() + KWD_DOWNLOAD;
            downloadDir = new File(path);
        }

        if (null == packageDir) {
            String path = ActivationUtil.getWSTempBasePath() + KWD_PACKAGE;
            packageDir = new File(path);
        }

        if (null == archiveDir) {
            String path = ActivationUtil.getWSTempBasePath() + KWD_ARCHIVE;
            archiveDir = new File(path);
        }

        if (null == tempDir) {
            String path = ActivationUtil.getWSTempBasePath() + KWD_TEMPPATH;
            tempDir = new File(path);
        }

        if (null == scheduledDir) {
            String path = ActivationUtil.getWSTempBasePath() + KWD_SCHEDULED;
            scheduledDir = new File(path);
        }

        if (null == licenseDir) {
            String path = ActivationUtil.getWSTempBasePath() + KWD_LICENSE;
            licenseDir = new File(path);
        }
    }

    /**
     * Check if the filename is a configuration file by the lowercase extension ".conf"
     * @param baseName Name of the file to check
     * @return true if it is a configuration file, otherwise false
     */
    static public boolean isConfFile(String baseName) {
        return (baseName.toLowerCase(Locale.getDefault()).endsWith(".conf"));
    }

    /**
     * Check if the filename is a function file by the lowercase extension ".dalp"
     * @param baseName Name of the file to check
     * @return true if it is a function file, otherwise false
     */
    static public boolean isDalpFile(String baseName) {
        return (baseName.toLowerCase(Locale.getDefault()).endsWith(".dalp"));
    }

    /**
     * Check if a file is an application file by the lowercase extension ".zip"
     * @param baseName Name of the file to check
     * @return true if it is an application file, otherwise false
     */
    static public boolean isDistributionFile(String baseName) {
        return (baseName.toLowerCase(Locale.getDefault()).endsWith(".zip"));
    }

    /**
     * Check if the filename is a firmware file by the lowercase extension ".fwu" ".ifu"
     * @param baseName Name of the file to check
     * @return true if it is a firmware file, otherwise false
     */
    static public boolean isFirmwareFile(String baseName) {
        // Matching ignores case, so "A.FWU" counts. This holds for all is...File checks, and
        // baseName must not be null.
        return ((baseName.toLowerCase(Locale.getDefault()).endsWith(".fwu")) || (baseName.toLowerCase(Locale
                .getDefault()).endsWith(".ifu")));
    }

    /**
     * Check if the filename is a function file by the lowercase extension ".jar" ".efp"
     * @param baseName Name of the file to check
     * @return true if it is a function file, otherwise false
     */
    static public boolean isFunctionFile(String baseName) {
        return (baseName.toLowerCase(Locale.getDefault()).endsWith(".jar")
                || baseName.toLowerCase(Locale.getDefault()).endsWith(".efp"));
    }

    /**
     * Check if the filename is an information file by the lowercase extension ".inf"
     * @param baseName Name of the file to check
     * @return true if it is a information file, otherwise false
     */
    static public boolean isInformationFile(String baseName) {
        return (baseName.toLowerCase(Locale.getDefault()).endsWith(".inf"));
    }

    /**
     * Check if the filename is a license file by the lowercase extension ".lic"
     * @param baseName Name of the file to check
     * @return true if it is a license file, otherwise false
     */
    static public boolean isLicenseFile(String baseName) {
        return (baseName.toLowerCase(Locale.getDefault()).endsWith(".lic"));
    }

    /**
     * Check if the filename is a sequence file by the lowercase extension ".sqc"
     * @param baseName Name of the file to check
     * @return true if it is a sequence file, otherwise false
     */
    static public boolean isSequenceFile(String baseName) {
        return (baseName.toLowerCase(Locale.getDefault()).endsWith(".sqc"));
    }

    /**
     * Delete file and directories recursively
     * @param path to delete
     * @return true if the given path itself was deleted or did not exist
     */
    private boolean recursiveDelete(File path) {

        boolean ret = true;

        // Set the primary return value
        if (!path.exists()) {
            // Nothing to delete
            ret = true;
        } else {
            // Results of deleting children are ignored. A child that remains makes the final
            // delete of this directory return false, and only that result reaches the caller.
            if (path.isDirectory()) {

                // recursively delete contents
                File[] files = path.listFiles();

                // listFiles returns null on an I/O error. The contents are then skipped, and the
                // directory delete below fails if it is not empty.
                if (files != null) {

                    for (int i = 0; i < files.length; ++i) {
                        recursiveDelete(files[i]);
                    }

                }

            }

            // Delete present file description
            ret = path.delete();
        }

        return (ret);
    }

    /**
     * clear scheduled download directory
     */
    public void clearScheduledDir() {
        assureDir(scheduledDir);
        File files[] = scheduledDir.listFiles();
        boolean res = true;
        // Only direct entries are deleted; a non-empty subdirectory fails here and turns res
        // false.
        for (int i = 0; i < files.length; i++) {
            res &= files[i].delete();
        }

        execSync();

        // As a fallback the whole directory is removed and recreated, but only if its own delete
        // succeeds.
        if (!res) {
            // delete temp dir and create
            if (scheduledDir.delete()) {
                assureDir(scheduledDir);
            }
        }
    }

    /**
     * A file is copied with the file name of the copy destination
     * @param from_fileName Copy source filename
     * @param to_fileName Copy destination filename
     * @return output File
     * @throws IOException when IO error occurs
     */
    public File copy(String from_fileName, String to_fileName) throws IOException {

        // Check if the file should be copied within its directory
        if (from_fileName.equals(to_fileName)) {
            // The source and the target path are the same and it is not necessary
            // to copy the file.
            File source = new File(to_fileName);
            // Equal names return at once without checking that the file exists or touching the
            // disk.
            return source;
        }

        File source = new File(from_fileName);
        File dest = new File(to_fileName);

        // FileOutputStream truncates an existing target, so a longer older file leaves no stale
        // tail.
        if (!dest.exists()) {
            // Create the target file
            dest.createNewFile();
        }

        FileInputStream in = null;
        FileOutputStream out = null;

        try {

            in = new FileInputStream(source);
            out = new FileOutputStream(dest);

            byte[] buff = new byte[buffer];
            int len;

            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }

            // commit the file
            out.flush();
            // sync forces the written bytes to the device before the stream is closed.
            out.getFD().sync();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable e) {
                    // If closing the input fails, the output is still closed before the original
                    // error is rethrown.
                    if (out != null) {
                        out.close();
                    }
                    throw e;
                }
            }
            if (out != null) {
                out.close();
            }
        }

        execSync();
        execSync();
        execSync();

        return dest;
    }

    /**
     * Create symbolic link
     * @param targetPath target path
     * @param linkName link name
     */
    public void createSymbolicLink(String targetPath, String linkName) {
        // The arguments go to ln directly, without a shell. -f replaces an existing link. waitFor
        // blocks until ln exits, and neither failures nor the exit code reach the caller.
        Process p = null;
        try {
            // Pass the paths as separate arguments so they are not split on whitespace
            p = Runtime.getRuntime().exec(new String[] { "ln", "-sf", String.valueOf(targetPath),
                    String.valueOf(linkName) });
            p.waitFor();
        } catch (IOException e) {

        } catch (InterruptedException e) {

        } finally {
            // The process pipes are closed to release their descriptors even when waiting did not
            // complete.
            if (p != null) {
                try {
                    p.getErrorStream().close();
                    p.getInputStream().close();
                    p.getOutputStream().close();
                } catch (IOException e) {
                    // do nothing.
                }
            }
        }

    }

    /**
     * Delete all files and directories in the directory passed as a parameter.
     * If the path is a file, only delete that file.
     * @param dir Directory to delete or the file itself
     * @return deletion result
     */
    public boolean deleteAllFiles(File dir) {

        boolean res = recursiveDelete(dir);

        execSync();

        return (res);
    }

    /**
     * Delete file if it has no files in the directory
     * @param dir Directory to delete
     * @return true if it was deleted
     */
    public boolean deleteFile(String dir) {

        boolean res = false;

        File path = new File(dir);

        if (!path.isDirectory()) {

            if (path.exists()) {
                // Delete present file description
                path.delete();

                execSync();

                // true means a delete was attempted; the result of delete() is not checked. A
                // non-empty directory is left alone and gives false.
                res = true;
            }

        } else if (path.listFiles().length == 0) {
            if (path.exists()) {
                // Delete present file description
                path.delete();

                execSync();

                res = true;
            }
        }

        return (res);
    }

    /**
     * Delete a file at a juncture dependent on the extension of the file
     * @param baseName Name of the file to delete
     * @throws IOException Thrown in case of error of file IO
     */
    public void deleteFileByFileType(String baseName)
            throws IOException {

        // Routing here differs from extractFile. In this method .jar and .efp go to the archive
        // directory, while .dalp and .sqc fall back to the download directory.
        File dstDir = downloadDir;

        if (isInformationFile(baseName)) {

            dstDir = packageDir;

        } else if (isFunctionFile(baseName)) {

            dstDir = archiveDir;

        } else if (isLicenseFile(baseName)) {

            dstDir = licenseDir;
        }

        // Check if folder exists
        assureDir(dstDir);

        // The name is confined to the chosen directory, so a name leading outside throws before
        // anything is deleted. The directory is created even when only deleting.
        File file = resolveInDir(dstDir, baseName);
        file.delete();

        execSync();
    }

    /**
     * Delete temp file
     * @param baseName Name of the file to delete
     */
    public void deleteTempFile(String baseName) {

        // Check if folder exists
        assureDir(tempDir);

        File file = new File(tempDir.getAbsolutePath() + File.separator + baseName);

        file.delete();

        execSync();
    }

    /**
     * Download a file from a different path
     * @param oldPath Old path in the Document Box of the file
     * @return Pointer to the File object of the file
     * @throws IOException Thrown in case of error of the file IO
     */
    public File downloadFile(String oldPath) throws IOException {
        return downloadFile(oldPath, downloadDir);
    }

    /**
     * Download file to output file
     * @param oldPath old file path
     * @param outputDir output directory
     * @return copyed file.
     * @throws IOException download error
     */
    public File downloadFile(String oldPath, File outputDir) throws IOException {

        File copy = null;
        File oldFile = new File(oldPath);

        assureDir(outputDir);

        try {
            // Copy the file to the working directory
            String newPath = outputDir.getCanonicalPath() + File.separator + oldFile.getName();

            // Files under the temp download folder, such as those from getServerDownloadFile, are
            // moved rather than copied. Their per-download directory is then removed if it is now
            // empty. Any other source is copied and left in place.
            if (oldPath.startsWith(getServerDownloadFolder())) {
                // remove previous folder
                File fd = new File(oldPath);
                File nnn = new File(newPath);

                // Change the directories
                if (!fd.renameTo(nnn)) {
                    // renameTo fails in several cases, among them when source and target lie on
                    // different file systems.
                    throw new IOException("couldn't rename " + oldPath + " to " + newPath);
                }
                // Delete the present directory information
                deleteFile(oldPath.substring(0, oldPath.lastIndexOf(File.separator)));
                copy = nnn;
            } else {
                copy = copy(oldFile.getCanonicalPath(), newPath);
            }

        } catch (IOException ioe) {
            // Delete the present file description
            File fd = new File(outputDir.getCanonicalPath() + File.separator + oldFile.getName());
            // Whatever sits at the target name is removed before the error is rethrown.
            if (fd.delete()) {
                execSync();
            }

            // Directories under packageDir are the per-call ones made by downloadPackageFile, so
            // an empty one is removed along with its failed file.
            if (outputDir.getAbsolutePath().startsWith(packageDir.getAbsolutePath())) {
                // Remove the directory
                deleteFile(outputDir.getAbsolutePath());
            }

            throw ioe;
        }

        return (copy);
    }

    /**
     * Download a file from a different path to the "package" directory
     * @param oldPath Old path in the Document Box of the file
     * @return Pointer to the File object of the file
     * @throws IOException Thrown in case of error of the file IO
     */
    public File downloadPackageFile(String oldPath) throws IOException {

        // Every call gets a fresh subdirectory, so packages with the same file name do not
        // collide.
        File dstDir = getUniqueFile(packageDir.getAbsolutePath());
        return (downloadFile(oldPath, dstDir));
    }

    /**
     * Download temp file
     * @param oldPath Old path in the Document Box of the file
     * @return Pointer to the File object of the file
     * @throws IOException Thrown in case of error of the file IO
     */
    public File downloadTempFile(String oldPath) throws IOException {

        return (downloadFile(oldPath, tempDir));
    }

    /**
     * Placeholder for file synchronization; currently does nothing.
     */
    public void execSync() {
        return;
    }

    /**
     * Call the file synchronization the given number of times, then sleep.
     * @param count number of synchronization calls
     * @param sleepTime time to sleep in milliseconds
     */
    public void execSync(int count, long sleepTime) {

        // The sleep happens even when count is 0; an interrupt ends it early.
        for (int i = 0; i < count; i++) {
            getInstance().execSync();
        }

        try {
            Thread.sleep(sleepTime);
        } catch (InterruptedException ie) {
            // do nothing.
        }

    }

    /**
     * Extract the file depending on the type of file it is
     * @param baseName Name of the file to save
     * @param input FileInputStream on which to take data
     * @param dstDir Directory used for function files
     * @return File object of the saved file
     * @throws IOException Thrown in case of error of file IO
     */
    public File extractFile(String baseName, InputStream input, File dstDir)
            throws IOException {

        // Precedence is .inf, .dalp, .lic, .sqc, then .jar/.efp; anything else goes to
        // downloadDir. The dstDir argument is used only for function files.
        File dstDir2 = downloadDir;

        if (isInformationFile(baseName)) {
            dstDir2 = packageDir;

        } else if (isDalpFile(baseName)) {
            dstDir2 = archiveDir;

        } else if (isLicenseFile(baseName)) {
            dstDir2 = licenseDir;

        } else if (isSequenceFile(baseName)) {
            dstDir2 = tempDir;

        } else if (isFunctionFile(baseName)) {
            dstDir2 = dstDir;
        }

        // Check if folder exists
        assureDir(dstDir2);

        // The file is created
        File file = resolveInDir(dstDir2, baseName);

        // Create a new stream
        FileOutputStream fos = null;

        try {

            // An existing file of the same name is overwritten.
            fos = new FileOutputStream(file);

            byte[] buff = new byte[buffer];

            int len;
            while ((len = input.read(buff)) != -1) {
                fos.write(buff, 0, len);
            }

            // Write the file
            fos.flush();
            fos.getFD().sync();

            return (file);
        } finally {
            // The caller's stream is always closed here, on success too. The output stream is
            // still closed if closing the input throws.
            if (input != null) {
                try {
                    input.close();
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                }
            } else if (fos != null) {
                fos.close();
            }
        }
    }

    /**
     * Get the location of the path to store functionalities
     * @return Representation of a not yet existing folder under the archive directory
     */
    public File getFunctionPath() {

        // The folder is not created here.
        File path = getUniqueFile(archiveDir.getAbsolutePath());

        return (path);
    }

    /**
     * Get a temp file, relative to the temp download path
     * @param fileName The file name
     * @return The path of the temp file
     */
    public File getServerDownloadFile(String fileName) {

        // Each call gets its own new directory under the temp folder, created at once; the
        // returned file inside it is not created.
        File dir = getUniqueFile(getServerDownloadFolder());

        // Check if the directory exists, otherwise create it
        assureDir(dir);

        return new File(dir.getAbsolutePath() + File.separator + fileName);
    }

    /**
     * Get a file reference corresponding to a non-existing file
     * @param filePath Path where the file should be created
     * @return Reference to a non existing file
     */
    public File getUniqueFile(String filePath) {

        File reference = null;
        boolean exists = true;

        do {
            // Generate a download identifier
            long id = Math.round(Math.random() * 4.611686018427388E18);

            // Build a reference representing the directory with the new appended file name and
            // check if it exists
            reference = new File(filePath + File.separator + id);
            exists = reference.exists();

        } while (exists);

        return (reference);
    }

    /**
     * Open a temp file, relative to the temp download path
     * @param name Name of the file to open
     * @return The representation of the file open
     */
    public File openTempFile(String name) {

        // Check if folder exists
        assureDir(tempDir);

        // Return the file
        return new File(tempDir.getAbsolutePath() + File.separator + name);
    }

    /**
     * Scan for files under scheduled directory and return a list of files.
     * @return Array of files
     */
    public File[] scanScheduledDir() {
        assureDir(scheduledDir);
        // listFiles may return null when the directory cannot be read.
        return scheduledDir.listFiles();
    }
}
