/*
 * Persists one serialized object per pid and file name in that pid's log directory, using three
 * files: current, New and Old. write serializes the object, encodes it with the inner Endecoder
 * into New, then rotates New into the current slot and the previous current file into Old, so the
 * earlier copy is untouched if encoding or writing fails. read decodes the current file and falls
 * back to Old when that fails, rewriting whatever it recovers from Old as the current file.
 * Endecoder shifts each byte by a position-dependent amount and appends a short trailer that
 * decoding removes.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.InsufficientDiskSpaceException;
import jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic.impl.util.FileUtil;

public class FileAccessor {
    /**
     * These three values configure Endecoder on both the write and the read path, and they must
     * match for files already on disk to decode.
     */
    private static int SHIFT = 50;
    private static int DEF_SHIFT = 20;
    private static int OFFSET = 3;

    private String pid;

    private File curFile;
    private File oldFile;
    private File newFile;

    public FileAccessor(String pid, String fileName) {
        this.pid = pid;
        prepareFilesName(fileName);
    }

    /**
     * The whole object is serialized into memory first and encoded as one block, so the file holds
     * the encoded bytes, not a raw object stream.
     */
    private void createNewFile(Object object) throws IOException {
		FileOutputStream fos = new FileOutputStream(this.newFile);
		fos.getFD().sync();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
        try {

			oos.writeObject(object);
			oos.flush();
			byte[] b = baos.toByteArray();
			fos.write(new Endecoder(SHIFT, DEF_SHIFT, OFFSET).getEncodedBytes(b));
        } finally {
			oos.close();
            baos.close();
			fos.close();
        }

    }

    /**
     * Copies New byte for byte into Old; renameFiles uses this only when no current file exists,
     * so the first write leaves identical content in both slots.
     */
    private void createOldFile() throws IOException {
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(this.newFile));
		FileOutputStream fos = new FileOutputStream(this.oldFile);
		fos.getFD().sync();
		BufferedOutputStream bos = new BufferedOutputStream(fos);
        byte[] buffer = new byte[FileUtil.buffer];
		int len = 0;

        try {
			while ((len = bis.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
            }
			bos.flush();
        } finally {
			bis.close();
			bos.close();
			fos.close();
        }
    }

    /**
     * For pid "P1" and file name "lmf" the files are WEB-INF/log/P1/P1.lmf, P1Old.lmf and
     * P1New.lmf; the directory is created here because the write path does not create it.
     */
    private void prepareFilesName(String fileName) {
        this.curFile = new File(ActivationUtil.getLogPath(pid)+ pid
                        + "." + fileName);
        this.oldFile = new File(ActivationUtil.getLogPath(pid)+ pid
                        + "Old." + fileName);
        this.newFile = new File(ActivationUtil.getLogPath(pid)+ pid
                        + "New." + fileName);
        File dir = this.curFile.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Reads the entire file into memory, decodes it, and deserializes exactly one object from the
     * result.
     */
    private Object readFile(File fileObj) throws FileNotFoundException, IOException, InsufficientDiskSpaceException {
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(fileObj));
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		BufferedOutputStream bos = new BufferedOutputStream(baos);
        byte[] buffer = new byte[FileUtil.buffer];
		int len = 0;
        try {
			while ((len = bis.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
            }
        } finally {
			bis.close();
			bos.flush();
			bos.close();
        }
        byte[] b = baos.toByteArray();
		b = new Endecoder(SHIFT, DEF_SHIFT, OFFSET).getDecodedBytes(b);
		ByteArrayInputStream bais = new ByteArrayInputStream(b);
		ObjectInputStream ois = new ObjectInputStream(bais);
        Object obj = null;
        try {
			obj = ois.readObject();
			// oldファイルから読んだ場合は、現行ファイルとして書き直す
			if (fileObj.equals(this.oldFile)) {
				// The object was recovered from Old, so write re-encodes it into New and rotates
				// it into the current slot through renameFiles.
				this.write(obj);
			}
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvalidClassException e)
        {
        	throw e;
        } finally {
			ois.close();
        }

        return obj;
    }

    /**
     * Order matters: the current file must move to Old before New takes its name, so Old always
     * holds the version just replaced.
     */
    private void renameFiles() throws IOException {
        if (this.curFile.exists()) {
            if (this.oldFile.exists()) {
                this.oldFile.delete();
            }
            this.curFile.renameTo(this.oldFile);
        } else {
            this.createOldFile();
        }
        this.newFile.renameTo(this.curFile);
    }

    /**
     * New is not touched; the non-short-circuit & attempts both deletions even if the first fails,
     * and the result is true when neither file exists.
     */
    public boolean deleteFile() {

        boolean isDeleted = true;
        if (curFile.exists()) {
            isDeleted = isDeleted & curFile.delete();
        }
        if (this.oldFile.exists()) {
            isDeleted = isDeleted & this.oldFile.delete();
        }

        return isDeleted;
    }

    public boolean isFileExists() {
        if (this.curFile.exists() || this.oldFile.exists()) {
            return true;
        }

        return false;
    }

    /**
     * Any exception from the current file is printed and replaced by an attempt on Old; an
     * exception from Old itself propagates, and a null result from either path becomes
     * FileNotFoundException.
     */
    public Object read() throws FileNotFoundException, IOException, InsufficientDiskSpaceException {
        Object obj = null;
        if (this.curFile.exists()) {
            try {
                obj = this.readFile(this.curFile);
            } catch (Exception e) {
                e.printStackTrace();
                if (this.oldFile.exists()) {
                	obj = this.readFile(this.oldFile);
                }
            }
        } else if (this.oldFile.exists()) {
            obj = this.readFile(this.oldFile);
        }
        if(obj == null){
        	System.out.println("FileAccessor.read() FileNotFoundException() cause obj == null");
        	throw new FileNotFoundException();
        }
        return obj;
    }

    /**
     * The object is written to New completely before renameFiles runs, so the current and Old
     * files are untouched if serialization or encoding throws.
     */
    public void write(Object object) throws IOException, InsufficientDiskSpaceException {
        if (!ActivationUtil.SDhasEnoughCapacity()) {
            throw new InsufficientDiskSpaceException("SD has not enough capacity!");
        }
        this.createNewFile(object);
        this.renameFiles();
    }

    /**
     * Every byte at index i is shifted by (defshift + i) % shift with wrap-around byte arithmetic,
     * and offset trailer bytes taken from mixer are appended after the data.
     */
    private class Endecoder {

        private byte shift = 0;
        private byte defshift = 0;
        private int offset = 0;
        private byte[] mixer = { 0x71, 0x73, 0x6a, 0x19, 0x4f, 0x27, 0x37, 0x11, 0x62, 0x64,
                0x14, 0x38, 0x60, 0x63 };

        Endecoder() {
            this(0, 0, 0);
        }

        Endecoder(int shift, int def, int offset) {
            this.shift = (byte) shift;
            this.defshift = (byte) def;
            this.offset = offset;
        }

        /**
         * Drops the trailing offset bytes and subtracts the same shifts; input shorter than offset
         * gives an empty array, which then fails in the ObjectInputStream constructor.
         */
        byte[] getDecodedBytes(byte[] bytes) {
            int len = bytes.length - this.offset;

            if (len < 0) {
                len = 0;
            }

            byte[] decoded = new byte[len];

            for (int i = 0; i < len; i++) {
            	decoded[i] = bytes[i];
                decoded[i] -= (this.defshift + i) % this.shift;
            }

            return decoded;
        }

        /**
         * With shift 50, def 20 and offset 3, byte 0 gets +20, byte 29 gets +49, byte 30 gets +0,
         * and the output is 3 bytes longer than the input.
         */
        byte[] getEncodedBytes(byte[] bytes) {
            int len = bytes.length;

            byte[] encoded = new byte[len + offset];

            for (int i = 0; i < len; i++) {
            	encoded[i] = bytes[i];
                encoded[i] += (this.defshift + i) % this.shift;
            }
            for (int i = 0; i < offset; i++) {
            	encoded[len + i] = mixer[i % mixer.length];
            }

            return encoded;
        }
    }
}
