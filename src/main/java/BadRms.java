/*
 * Implements RmsConnection by opening and closing the record store inside every get and set, so
 * open and close do nothing here.
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class BadRms implements RmsConnection {
	private String rmsName = "BadRms";
	  
	public void open() {
	}
	  
	public byte[] get() {
		byte[] data = null;
		try {
			RecordStore r = RecordStore.openRecordStore(rmsName, true);
			data = r.getRecord(1);
			r.closeRecordStore();
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
		}
		return data;
	}
	
	public void set(byte[] data) {
		try {
			RecordStore r = RecordStore.openRecordStore(rmsName, true);
			// Each call appends a new record, while get only reads record id 1.
			r.addRecord(data, 0, data.length);
			r.closeRecordStore();
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
		}	  
	}
	
	public void close() {
	}

}
