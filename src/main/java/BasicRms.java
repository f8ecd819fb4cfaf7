/*
 * Implements RmsConnection over one record store handle kept in the rms field: open obtains it,
 * get and set reuse it, and close releases it, so open must come before the others.
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class BasicRms implements RmsConnection {

	private String rmsName = "BasicRms";
	
	RecordStore rms;

	public void open() {
		try {
			// Passing true creates the store if it does not exist yet.
			rms = RecordStore.openRecordStore(rmsName, true);
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
		}
	}
	  
	public byte[] get() {
		byte[] data = null;
		try {
			data = rms.getRecord(1);
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
		}
		return data;
	}
	
	public void set(byte[] data) {
		try {
			rms.addRecord(data, 0, data.length);
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
		}
	}
	
	public void close() {
		try {
			rms.closeRecordStore();
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
		}
	}
	

}
