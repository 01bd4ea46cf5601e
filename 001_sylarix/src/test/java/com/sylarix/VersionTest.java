package com.sylarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.security.Permission;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class VersionTest {

	@Test
	public void showsVersionAndHistoryAndExitQuits() throws Exception {
		Version.main(new String[0]);
		JFrame frame = null;
		// Frame.getFrames lists every frame of the JVM, and only a visible VersionFrame is taken.
		// If there is none, frame stays null and getTitle fails with a NullPointerException.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof VersionFrame && f.isVisible()) {
				frame = (JFrame) f;
			}
		}
		assertEquals("demoapp", frame.getTitle());
		String copyright = find(frame, JLabel.class).getText();
		assertTrue(copyright, copyright.contains("demoapp(1.0.3) build 117"));
		assertTrue(copyright, copyright.contains("build at 2026-12-10"));
		assertTrue(find(frame, JTextArea.class).getText().contains("demoapp 版本历史"));

		// This is a one-element array so the anonymous security manager can write the exit code
		// back. The value -1 means exit was never called.
		final int[] status = { -1 };
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit trapped");
			}

			// The empty override lets every other permission through, so only System.exit is
			// caught.
			public void checkPermission(Permission perm) {
			}
		});
		final JButton exit = find(frame, JButton.class);
		try {
			// The click runs on the Swing event thread and invokeAndWait waits for its handler.
			// The SecurityException from checkExit is swallowed there.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {
						exit.doClick();
					} catch (SecurityException expected) {
					}
				}
			});
		} finally {
			System.setSecurityManager(previous);
			frame.dispose();
		}
		assertEquals("退出", exit.getText());
		assertEquals(0, status[0]);
	}

	/**
	 * Searches the component tree depth first and returns the first match in child order, or null
	 * when nothing matches.
	 */
	private static <T extends Component> T find(Container parent, Class<T> type) {
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
