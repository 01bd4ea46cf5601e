package com.sylarix;

import com.sylarix.sysframework.common.util.FileUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LookAndFeel;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

/**
 * 版本信息
 *
 */
class VersionFrame extends javax.swing.JFrame {

	private static final long serialVersionUID = 1L;

	private JPanel mainContentPane = null;

	private JPanel controlPanel = null;

	private JButton exitButton = null;

	private JLabel copyrightLabel = null;

	private JTextArea historyTextArea = null;

	private JScrollPane historyScrollPane = null;

	private JPanel copyrightPanel = null;
	
	/**
	 * This method initializes controlPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getControlPanel() {
		// Every getter here follows the same lazy pattern: the field is null only until the first
		// call, so repeated calls return the same component and never build or add it twice.
		if (controlPanel == null) {
			controlPanel = new JPanel();
			controlPanel.add(getExitButton(), null);
		}
		return controlPanel;
	}

	/**
	 * This method initializes exitButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getExitButton() {
		if (exitButton == null) {
			exitButton = new JButton();
			exitButton.setText("退出");
			exitButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Ends the whole JVM, not just this frame, in line with the EXIT_ON_CLOSE
					// setting in initialize.
					System.exit(0);
				}
			});
		}
		return exitButton;
	}

	/**
	 * This method initializes copyrightLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getCopyrightLabel() {
		if (copyrightLabel == null) {
			copyrightLabel = new JLabel();
			copyrightLabel.setEnabled(false);
			copyrightLabel
					.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
			copyrightLabel
					.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
			copyrightLabel.setBorder(BorderFactory.createTitledBorder(null,
					"版权信息", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, null, null));
			LookAndFeel.installColors(copyrightLabel,"Label.background","Label.foreground" );
			copyrightLabel.setText(Version.getCopyright());
		}
		return copyrightLabel;
	}

	/**
	 * This method initializes historyTextArea	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getHistoryTextArea() {
		if (historyTextArea == null) {
			historyTextArea = new JTextArea();
			historyTextArea.setWrapStyleWord(true);
			historyTextArea.setEditable(false);
			String value="";
			try {
				// history.txt is looked up from the system class loader's classpath root, unlike
				// Version.properties, which is resolved relative to the class's package. Any
				// exception raised while reading is caught, and its message becomes the area's
				// text, so the frame still opens.
				value=FileUtils.read(ClassLoader.getSystemResourceAsStream("history.txt"));
			} catch (Exception e1) {
				value=e1.getMessage();
			}
			historyTextArea.setText(value);
		}
		return historyTextArea;
	}

	/**
	 * This method initializes historyScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getHistoryScrollPane() {
		if (historyScrollPane == null) {
			historyScrollPane = new JScrollPane();
			// The text area is the scroll pane's viewport view, so long history text scrolls
			// instead of enlarging the frame.
			historyScrollPane.setViewportView(getHistoryTextArea());
		}
		return historyScrollPane;
	}

	/**
	 * This method initializes copyrightPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getCopyrightPanel() {
		if (copyrightPanel == null) {
			copyrightPanel = new JPanel();
			// Wrapping the label in a JPanel with the default FlowLayout keeps it at its preferred
			// size and centred, instead of stretching it across the whole north edge.
			copyrightPanel.add(getCopyrightLabel(), null);
		}
		return copyrightPanel;
	}

	public VersionFrame() {
		super();
		// The component tree is fully built inside the constructor, so a caller can size, center
		// and show the frame right after construction.
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
          // The size is fixed at 626 by 415 pixels; with BorderLayout, the history area in the
          // centre gets whatever height the north and south panels leave.
          this.setSize(626, 415);
          this.setContentPane(getMainContentPane());
          this.setTitle(Version.getDescription());
          setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
	}
	/**
	 * This method initializes mainContentPane
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getMainContentPane() {
		if (mainContentPane == null) {
			mainContentPane = new JPanel();
			mainContentPane.setLayout(new BorderLayout());
			mainContentPane.add(getControlPanel(), BorderLayout.SOUTH);
			mainContentPane.add(getHistoryScrollPane(), BorderLayout.CENTER);
			mainContentPane.add(getCopyrightPanel(), BorderLayout.NORTH);
		}
		return mainContentPane;
	}
	}
