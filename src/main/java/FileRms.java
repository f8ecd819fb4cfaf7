/*
 * Keeps one byte array in a single file named FileRms on the first file-system root, as an
 * RmsConnection. open must run before get, set or close, since they all use the file connection it
 * stores; delete opens and closes by itself. Each I/O failure is printed and swallowed, so callers
 * get no exception.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

public class FileRms implements RmsConnection {

	private String fileName = "FileRms";
	
	FileConnection file;

	public void open() {
		try {
			String root = (String) FileSystemRegistry.listRoots().nextElement();
			file = (FileConnection) Connector.open("file:///" + root + fileName);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
	  
	public byte[] get() {
		byte[] data = null;
		try {
			// The array is sized from the current file length before reading, so get returns null
			// only if this allocation step is not reached.
			data = new byte[(int) file.fileSize()];
			DataInputStream in = file.openDataInputStream();
			in.readFully(data);
			in.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return data;
	}
	
	public void set(byte[] data) {
		try {
			if (!file.exists()) {
				file.create();
			}
			// Truncating to zero before writing drops leftover bytes when the new array is shorter
			// than the stored one.
			file.truncate(0);
			OutputStream out = file.openOutputStream();
			out.write(data);
			out.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
	
	public void close() {
		try {
			file.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
	
	public void delete() {
		open();
		try {
			if (file.exists()) {
				file.delete();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		close();
	}

}
