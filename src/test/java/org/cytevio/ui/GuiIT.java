/*
 * Drives the DSN configuration window from a copy of the packaged jar, using a StandInServer that
 * every test shares. open writes nzjdbc.ini, loads and starts GUIMain by reflection on the event
 * thread, and waits for the main frame. After that, tests press buttons, find dialogs by title,
 * fill fields next to their labels and read the table back. All Swing state is read or changed
 * through edt. press posts clicks with invokeLater so that a modal dialog cannot block the test
 * thread, and window polls until the dialog it wants is showing. closeWindows disposes every
 * window and closes the loader after each test.
 */
package org.cytevio.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * The DSN window, run in-process under a display with the classes loaded from a private copy of
 * the packaged jar, so the nzjdbc.ini beside it belongs to the test. Buttons are pressed on the
 * event thread; modal dialogs are found and answered from the test thread.
 */
class GuiIT {

	/**
	 * Started once before all tests and closed after them; every ini from dsn points at its port.
	 */
	static StandInServer server;

	@TempDir
	Path folder;

	/**
	 * Created by open and closed in closeWindows, so every test must call open first.
	 */
	URLClassLoader loader;
	/**
	 * The main window, found by its title once GUIMain has started.
	 */
	JFrame frame;

	@BeforeAll
	static void startServer() throws Exception {
		server = StandInServer.start("--port", "0");
	}

	@AfterAll
	static void stopServer() {
		server.close();
	}

	/** Disposing fires no window-closing event, so EXIT_ON_CLOSE is not run. */
	@AfterEach
	void closeWindows() throws Exception {
		// Disposal runs on the event thread and covers every window, including dialogs that are
		// still open.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
		loader.close();
	}

	/** Writes nzjdbc.ini beside a copy of the jar and opens the window from it. */
	void open(String ini) throws Exception {
		// Files.copy fails if the target exists; the per-test temporary folder is empty, so the
		// copy succeeds.
		Files.copy(Path.of("target", "nzjdbc.jar"), folder.resolve("nzjdbc.jar"));
		Files.writeString(folder.resolve("nzjdbc.ini"), ini);
		loader = new URLClassLoader(new URL[] {folder.resolve("nzjdbc.jar").toUri().toURL()},
				ClassLoader.getPlatformClassLoader());
		// GUIMain is loaded through the private loader, so it reads the ini beside the copied jar.
		Object gui = loader.loadClass("org.cytevio.ui.gui.GUIMain").getConstructor().newInstance();
		SwingUtilities.invokeAndWait(() -> {
			try {
				// The cast makes the null one String[] argument, not an empty varargs call.
				gui.getClass().getMethod("start", String[].class).invoke(gui, (Object) null);
			} catch (ReflectiveOperationException e) {
				// Runnable cannot throw checked exceptions, so reflection failures are wrapped.
				throw new IllegalStateException(e);
			}
		});
		frame = (JFrame) window("Cytevio JDBC DSN Configuration");
	}

	/**
	 * For example dsn("prod", "Production") yields
	 * "[prod]\ndescription=Production\nhost=localhost\nport=" plus the server port, then database,
	 * user and password lines.
	 */
	static String dsn(String name, String description) {
		return "[" + name + "]\ndescription=" + description + "\nhost=localhost\nport="
				+ server.getPort() + "\ndatabase=db\nuser=admin\npassword=password\n";
	}

	String ini() throws Exception {
		return Files.readString(folder.resolve("nzjdbc.ini"));
	}

	/**
	 * Runs the task on the event thread and waits for it. The result goes back through an
	 * AtomicReference because a lambda cannot assign a local, and a thrown exception comes out of
	 * invokeAndWait as an InvocationTargetException.
	 */
	static <T> T edt(Callable<T> task) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(task.call());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		return result.get();
	}

	/**
	 * Searches depth-first and tests each component before its children, returning the first match
	 * or null.
	 */
	static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && test.test(type.cast(c))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Presses a button later on the event thread, since it may open a modal dialog. */
	static void press(Container root, String text) throws Exception {
		// Finding the button waits on the event thread, but the click itself does not, because
		// doClick may open a modal dialog whose loop would block invokeAndWait.
		AbstractButton button = edt(() -> find(root, AbstractButton.class, b -> text.equals(b.getText())));
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Waits for the showing window with this title (a frame or a dialog). */
	static Window window(String title) throws Exception {
		// Polls 200 times, 50 ms apart, which gives about 10 seconds before the AssertionError.
		for (int i = 0; i < 200; i++) {
			Window found = edt(() -> {
				for (Window w : Window.getWindows()) {
					// Only Dialog and JFrame have a title here; any other window gets null and
					// never matches.
					String t = w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof JFrame ? ((JFrame) w).getTitle() : null;
					// isShowing skips a window with the same title that was hidden or disposed
					// earlier.
					if (w.isShowing() && title.equals(t)) {
						return w;
					}
				}
				return null;
			});
			if (found != null) {
				return found;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no window " + title);
	}

	/** Reads the message of the option pane titled so, presses OK (or Yes) and waits for it to go. */
	static String answer(String title, String button) throws Exception {
		Window dialog = window(title);
		String message = edt(() -> {
			// The message may be a text component or a plain object, so both are read as text.
			Object m = find(dialog, JOptionPane.class, p -> true).getMessage();
			return m instanceof JTextComponent ? ((JTextComponent) m).getText() : String.valueOf(m);
		});
		press(dialog, button);
		// Waits up to about 10 seconds for the dialog to close, so the next window lookup does not
		// find it; if it is still showing after that, the loop ends without failing.
		for (int i = 0; i < 200 && edt(dialog::isShowing); i++) {
			Thread.sleep(50);
		}
		return message;
	}

	/** Fills the field that follows the label in the DSN dialog. */
	static void set(Window dialog, String label, String value) throws Exception {
		edt(() -> {
			JLabel l = find(dialog, JLabel.class, c -> label.equals(c.getText()));
			// The field is the component right after the label in the same parent, so this depends
			// on labels and fields being added in pairs.
			List<Component> siblings = List.of(l.getParent().getComponents());
			((JTextComponent) siblings.get(siblings.indexOf(l) + 1)).setText(value);
			return null;
		});
	}

	/** The rows of the window's table as "name|description". */
	List<String> rows() throws Exception {
		return edt(() -> {
			JTable table = find(frame, JTable.class, t -> true);
			List<String> rows = new ArrayList<>();
			for (int r = 0; r < table.getRowCount(); r++) {
				// Column 0 is the name and column 1 the description, read in view order.
				rows.add(table.getValueAt(r, 0) + "|" + table.getValueAt(r, 1));
			}
			return rows;
		});
	}

	void select(int row) throws Exception {
		edt(() -> {
			// Selecting the range row to row selects exactly one row.
			find(frame, JTable.class, t -> true).setRowSelectionInterval(row, row);
			return null;
		});
	}

	@Test
	void listsTheDsnsOfTheFile() throws Exception {
		open(dsn("prod", "Production") + dsn("test", "Testing"));
		List<String> rows = rows();
		assertEquals(2, rows.size(), rows.toString());
		// containsAll with a size check accepts the rows in any order.
		assertTrue(rows.containsAll(List.of("prod|Production", "test|Testing")), rows.toString());
	}

	@Test
	void addSavesANewDsnAndAsksForAMissingHost() throws Exception {
		open("");
		press(frame, "Add");
		Window dialog = window("Data Source Configuration");
		set(dialog, "Data Source", "sales");
		set(dialog, "Description", "Sales data");
		set(dialog, "Database", "salesdb");
		press(dialog, "OK");
		// With no host the dialog stays open and nothing is written, so the same dialog is filled
		// again below.
		assertTrue(answer("Error", "OK").contains("Host name not specified"));
		assertEquals("", ini());
		set(dialog, "Host", "localhost");
		press(dialog, "OK");
		assertEquals("Data source added successfully.", answer("Success", "OK"));
		assertEquals(List.of("sales|Sales data"), rows());
		assertTrue(ini().contains("[sales]") && ini().contains("database=salesdb"), ini());
	}

	@Test
	void doubleClickEditsADsn() throws Exception {
		open(dsn("prod", "Production"));
		select(0);
		// The click is posted with invokeLater because the double-click handler opens a modal
		// dialog.
		SwingUtilities.invokeLater(() -> {
			JTable table = find(frame, JTable.class, t -> true);
			// Button modifiers 0, point (5, 5) inside the first row, click count 2, and not a
			// popup trigger.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
					0, 5, 5, 2, false));
		});
		Window dialog = window("Data Source Configuration");
		set(dialog, "Database", "otherdb");
		press(dialog, "OK");
		assertEquals("Data source modified successfully.", answer("Success", "OK"));
		assertTrue(ini().contains("database=otherdb"), ini());
	}

	/** After a rename in Edit the old name is free for Add, and Remove deletes the renamed DSN. */
	@Test
	void aDsnRenamedInEditFreesItsNameAndIsRemoved() throws Exception {
		open(dsn("prod", "Production"));
		select(0);
		press(frame, "Edit");
		Window dialog = window("Data Source Configuration");
		set(dialog, "Data Source", "live");
		press(dialog, "OK");
		answer("Success", "OK");
		press(frame, "Add");
		dialog = window("Data Source Configuration");
		set(dialog, "Data Source", "prod");
		set(dialog, "Host", "localhost");
		set(dialog, "Database", "db");
		press(dialog, "OK");
		assertEquals("Data source added successfully.", answer("Success", "OK"));
		List<String> rows = rows();
		// The new DSN was given no description, so its row ends in "|".
		assertTrue(rows.size() == 2 && rows.containsAll(List.of("live|Production", "prod|")), rows.toString());
		String ini = ini();
		// Splitting with limit -1 keeps empty ends, so a length of 2 means the header occurs
		// exactly once; for example "[prod]x" splits into "" and "x".
		assertTrue(ini.split("\\[prod\\]", -1).length == 2 && ini.split("\\[live\\]", -1).length == 2, ini);
		// The row order is not fixed, so the row index is looked up.
		select(rows.indexOf("live|Production"));
		press(frame, "Remove");
		answer("Confirmation", "Yes");
		assertEquals("Data source removed successfully.", answer("Success", "OK"));
		assertEquals(List.of("prod|"), rows());
		assertTrue(ini().contains("[prod]") && !ini().contains("[live]"), ini());
	}

	@Test
	void testConnectionReportsSuccessAndTheServersReason() throws Exception {
		open(dsn("prod", "Production"));
		select(0);
		press(frame, "Edit");
		Window dialog = window("Data Source Configuration");
		press(dialog, "Test Connection");
		String success = answer("Connection Status", "OK");
		// (?s) lets . cross line breaks; \S requires a non-blank product version.
		assertTrue(success.startsWith("Connection Status : Success")
				&& success.matches("(?s).*Product Version: \\S.*Driver Version: 1\\.0\\.0.*"), success);
		set(dialog, "Password", "wrong");
		press(dialog, "Test Connection");
		String failure = answer("Connection Status", "OK");
		assertTrue(failure.startsWith("Connection Status : Failure")
				&& failure.contains("password authentication failed for user"), failure);
	}

	@Test
	void helpShowsTheDriverVersion() throws Exception {
		open("");
		press(frame, "Help");
		Window help = window("Help");
		String text = edt(() -> find(help, JTextComponent.class, t -> true).getText());
		// The help text must begin with the driver version.
		assertTrue(text.startsWith("1.0.0"), text);
	}
}
