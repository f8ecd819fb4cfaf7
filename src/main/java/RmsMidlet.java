/*
 * Runs a small benchmark of the four RmsConnection implementations from a form with Exit, Run and
 * Delete commands. Run clears the form and writes the test record into each store when the MIDlet
 * has no record stores. It then times open, 100 reads and close for each implementation. Delete
 * removes every record store and the FileRms data. Results and mismatches are printed and appended
 * to the form through log.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class RmsMidlet extends MIDlet implements CommandListener {

	private Command exit;
	private Command run;
	private Command delete;
	
	private Form form;
	
	private long startTime;
	private long stopTime;
	
	private RmsConnection basicRms = new BasicRms();
	private RmsConnection badRms = new BadRms();
	private RmsConnection cacheRms = new CacheRms();
	private RmsConnection fileRms = new FileRms();
	
	/**
	 * Written by populateStore and compared against every read in test.
	 */
	private final String recordData = "some dummy data for record";

	public RmsMidlet() {
		form = new Form("RMS");
		
		exit = new Command("Exit", Command.EXIT, 1);
		run = new Command("Run", Command.OK, 1);
		delete = new Command("Delete", Command.OK, 1);
		
		form.addCommand(exit);
		form.addCommand(run);
		form.addCommand(delete);
		
		form.setCommandListener(this);
	}

	public void startApp() {
		Display.getDisplay(this).setCurrent(form);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	/**
	 * Commands are matched by reference, because Run and Delete share type OK and priority 1.
	 */
	public void commandAction(Command command, Displayable displayable) {
		if (command == exit) {
			destroyApp(true);
			notifyDestroyed();
		} else if (command == run) {
			run();
		} else if (command == delete) {
			delete();
		}
	}
	
	private void log(String msg) {
		System.out.println(msg);
		form.append(msg + "\n");
	}
	
	private void clear() {
		form.deleteAll();
	}

	private void run() {
		init();
		log("Starting test...");
		String basicResult = test(basicRms);
		log("Basic RecordStore:\n" + basicResult);
		String badResult = test(badRms);
		log("Bad RecordStore:\n" + badResult);
		String cacheResult = test(cacheRms);
		log("Cache RecordStore:\n" + cacheResult);
		String fileResult = test(fileRms);
		log("File RecordStore:\n" + fileResult);
		log("Test done");
	}
	
	private void init() {
		clear();
		
		// listRecordStores returns null when this MIDlet owns no stores, so population happens
		// only then; if any store exists, none is rewritten.
		String[] stores = RecordStore.listRecordStores();
		if (stores == null) {
			log("Populating recordstores...");
			populateStore(basicRms);
			populateStore(badRms);
			populateStore(cacheRms);
			populateStore(fileRms);
			log("Populating recordstores done");
		}
	}
	
	private void populateStore(RmsConnection rms) {
		rms.open();
		rms.set(recordData.getBytes());
		rms.close();
	}
	
	private void delete() {
		clear();
		
		try {
			log("Removing recordstores...");
			String[] stores = RecordStore.listRecordStores();
			// The null check covers the case where no stores exist.
			for (int i = 0; stores != null && i < stores.length; i++) {
				RecordStore.deleteRecordStore(stores[i]);
			}
			((FileRms)fileRms).delete();
			log("Removing recordstores done");
		} catch (RecordStoreException rse) {
			log(rse.toString());
		}
	}

	private String test(RmsConnection rms) {
		startTiming();
		// Elapsed time covers open and close as well as the reads.
		rms.open();
		for (int i = 0; i < 100; i++) {
			byte[] data = rms.get();
			String out = new String(data);
			checkEquals(recordData, out);
		}
		rms.close();
		stopTiming();
		return getTime();
	}

	private void checkEquals(String expected, String actual) {
		// compareTo returns 0 only for equal strings.
		if (expected.compareTo(actual) != 0) {
			log("data does not match: expected=" + expected + " actual=" + actual);
		}
	}

	private void startTiming() {
		startTime = System.currentTimeMillis();
	}

	private void stopTiming() {
		stopTime = System.currentTimeMillis();
	}

	private String getTime() {
		// For example, a start of 1000 and a stop of 1250 give "250 ms".
		return new Long(stopTime - startTime).toString() + " ms";
	}

}
