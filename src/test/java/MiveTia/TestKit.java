package MiveTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helper: writes the data file, closes the dialogs that the program shows, and reaches the
 * private fields of its windows. A modal dialog blocks the thread that shows it, so whatever may
 * show one runs on the event thread, as a user's click runs it, waited for by a thread of its own
 * (start) while the test thread answers the dialog. On the event thread the dialog's own event loop
 * runs before the test's close of it can be dispatched.
 */
final class TestKit {
	/** The data file as Console names it; the tests run in target/. */
	static final File DATA = new File("MiveTia.dat");
	/** The message of the trial notice that the last console() closed. */
	static String notice;

	/** Writes a data file as Console reads it: 640 bytes, the settings at their offsets. */
	static void seed(String server, String port, String pass, String nick, String channel, boolean autosave) throws Exception {
		DATA.delete();
		RandomAccessFile raf = new RandomAccessFile(DATA, "rw");
		raf.setLength(640);
		AGLSD ag = new AGLSD();
		ag.sv(raf, server, 288, 40);
		ag.sv(raf, port, 368, 8);
		ag.sv(raf, pass, 384, 23);
		ag.sv(raf, nick, 430, 9);
		ag.sv(raf, channel, 448, 44);
		raf.seek(542);
		raf.write(autosave ? '1' : '0');
		raf.close();
	}

	/** Asserts the settings that the console's fields show. */
	static void assertSettings(Console c, String server, String port, String pass, String nick, String channel) throws Exception {
		assertEquals(server, text(c, "TF_server"));
		assertEquals(port, text(c, "TF_port"));
		assertEquals(pass, text(c, "TF_pass"));
		assertEquals(nick, text(c, "TF_nick"));
		assertEquals(channel, text(c, "TF_channel"));
	}

	/** Creates a Console as Boot does and closes the trial notice that its constructor shows. */
	static Console console() throws Exception {
		Console[] made = new Console[1];
		Thread t = start(() -> made[0] = new Console());
		notice = message();
		finish(t);
		return made[0];
	}

	static Thread start(Runnable action) {
		Thread t = new Thread(() -> {
			try {
				SwingUtilities.invokeAndWait(action);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** Waits for the thread; fails if a dialog still blocks it. */
	static void finish(Thread t) throws InterruptedException {
		t.join(10000);
		assertFalse("a dialog still blocks the thread", t.isAlive());
	}

	/** Waits for a showing window of this type. */
	static <T extends Window> T window(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) return type.cast(w);
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " showed");
	}

	/** Waits for a showing option pane, closes it as its OK button does and returns its message. */
	static String message() throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				JOptionPane pane = w.isShowing() ? find(w, JOptionPane.class, null) : null;
				if (pane != null) {
					// the dialog resets the value once it is shown, so set it until the dialog closes
					for (int j = 0; j < 100 && w.isShowing(); j++) {
						SwingUtilities.invokeAndWait(() -> {
							pane.setValue(JOptionPane.UNINITIALIZED_VALUE);
							pane.setValue(JOptionPane.OK_OPTION);
						});
						Thread.sleep(50);
					}
					return String.valueOf(pane.getMessage());
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no message showed");
	}

	/** Clicks the button with this text later, on the event thread, as a user would. */
	static void click(Container c, String text) {
		AbstractButton b = find(c, AbstractButton.class, text);
		SwingUtilities.invokeLater(b::doClick);
	}

	/** The menu item with this text under the menu with that text of the window's menu bar. */
	static JMenuItem item(Console c, String menu, String item) {
		for (int i = 0; i < c.getJMenuBar().getMenuCount(); i++) {
			JMenu m = c.getJMenuBar().getMenu(i);
			if (m.getText().equals(menu)) return find(m.getPopupMenu(), JMenuItem.class, item);
		}
		return null;
	}

	static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
				return type.cast(child);
			}
			T found = child instanceof Container ? find((Container) child, type, text) : null;
			if (found != null) return found;
		}
		return null;
	}

	/** The text of a private text field or area of a window. */
	static String text(Object owner, String name) throws Exception {
		return ((JTextComponent) field(owner, name)).getText();
	}

	static void type(Object owner, String name, String text) throws Exception {
		JTextComponent field = (JTextComponent) field(owner, name);
		SwingUtilities.invokeAndWait(() -> field.setText(text));
	}

	static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}
