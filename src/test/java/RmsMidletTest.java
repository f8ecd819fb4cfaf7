/*
 * Starts RmsMidlet headless in MicroEmulator, with in-memory record stores and a file-system
 * implementation, then drives it by pressing its commands. Each test checks the text of the
 * current Form or the FileRms file on disk. command finds a command by its label, press fires it
 * on the current screen, and shown joins the form's items.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

public class RmsMidletTest {

	// FileRms's file on the only root, c/, of the emulator's file system under user.home
	private File file = new File(System.getProperty("user.home"), ".microemulator/filesystem/c/FileRms");

	@Before
	public void start() throws Exception {
		// Creating the parent folders and deleting the file lets every test start with no stored
		// file.
		file.getParentFile().mkdirs();
		file.delete();
		Headless.main(new String[] {"--rms", "memory", "--impl", "org.microemu.cldc.file.FileSystem", "RmsMidlet"});
		// Polls every 10 ms, at most 500 times (about 5 s), until the MIDlet shows a screen; on
		// timeout the loop ends without failing.
		for (int i = 0; i < 500 && display().getCurrent() == null; i++) {
			Thread.sleep(10);
		}
	}

	private DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	private Command command(String label) {
		Vector commands = display().getCurrentUI().getCommandsUI();
		for (int i = 0; i < commands.size(); i++) {
			Command command = ((CommandUI) commands.elementAt(i)).getCommand();
			if (command.getLabel().equals(label)) {
				return command;
			}
		}
		// A missing label yields null, which press then passes on to commandAction.
		return null;
	}

	private void press(String label) {
		display().commandAction(command(label), display().getCurrent());
	}

	private String shown() {
		Form form = (Form) display().getCurrent();
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < form.size(); i++) {
			// Casting assumes every form item is a StringItem; any other item type throws
			// ClassCastException.
			text.append(((StringItem) form.get(i)).getText());
		}
		return text.toString();
	}

	@Test
	public void startShowsFormWithCommands() {
		assertEquals("RMS", display().getCurrent().getTitle());
		assertEquals(3, display().getCurrentUI().getCommandsUI().size());
		assertNotNull(command("Exit"));
		assertNotNull(command("Run"));
		assertNotNull(command("Delete"));
	}

	@Test
	public void runPopulatesAndTimesEachStore() {
		press("Run");
		String shown = shown();
		assertTrue(shown, shown.startsWith("Populating recordstores...\nPopulating recordstores done\n"));
		String[] stores = {"Basic", "Bad", "Cache", "File"};
		for (int i = 0; i < stores.length; i++) {
			// The (?s) flag lets .* cross newlines, so each store's heading, followed by a line of
			// digits and " ms", may appear anywhere in the text.
			assertTrue(shown, shown.matches("(?s).*\n" + stores[i] + " RecordStore:\n\\d+ ms\n.*"));
		}
		assertTrue(shown, shown.endsWith("Test done\n"));
		assertFalse(shown, shown.indexOf("data does not match") >= 0);
	}

	@Test
	public void deleteRemovesStoresAndFile() throws Exception {
		press("Run");
		assertTrue(file.exists());
		press("Delete");
		// listRecordStores returns null when no record stores exist.
		assertNull(RecordStore.listRecordStores());
		assertFalse(file.exists());
		// A second Delete with nothing left to remove still shows only the two removing lines,
		// replacing earlier output.
		press("Delete");
		assertEquals("Removing recordstores...\nRemoving recordstores done\n", shown());
	}

	@Test
	public void exitEndsMidlet() {
		assertEquals("RmsMidlet", MIDletBridge.getCurrentMIDlet().getClass().getName());
		press("Exit");
		assertFalse("RmsMidlet".equals(MIDletBridge.getCurrentMIDlet().getClass().getName()));
	}

	@Test
	public void secondRunReportsChangedData() throws Exception {
		press("Run");
		// Overwriting the file between runs makes the second Run read data other than what it
		// stored.
		FileOutputStream out = new FileOutputStream(file);
		out.write("other data".getBytes());
		out.close();
		press("Run");
		String shown = shown();
		// The second Run must not repopulate, because the stores from the first Run remain.
		assertFalse(shown, shown.indexOf("Populating") >= 0);
		assertTrue(shown, shown.indexOf("data does not match: expected=some dummy data for record actual=other data") >= 0);
	}
}
