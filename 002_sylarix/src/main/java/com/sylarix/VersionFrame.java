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

class VersionFrame extends JFrame {

  private JPanel mainContentPane = null;
  private JPanel controlPanel = null;
  private JButton exitButton = null;
  private JLabel copyrightTextArea = null;
  private JTextArea historyTextArea = null;
  private JScrollPane historyScrollPane = null;
  private JPanel copyrightPanel = null;

  private JPanel getControlPanel() {
    if(controlPanel == null) {
      controlPanel = new JPanel();
      controlPanel.add(getExitButton(), null);
    }
    return controlPanel;
  }

  private JButton getExitButton() {
    if(exitButton == null) {
      exitButton = new JButton();
      exitButton.setText("退出");
      
      exitButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          System.exit(0);
        }
      });
    }
    return exitButton;
  }

  private JLabel getCopyrightTextArea() {
    if(copyrightTextArea == null) {
      copyrightTextArea = new JLabel();
      copyrightTextArea.setEnabled(false);
      copyrightTextArea.setHorizontalTextPosition(JLabel.CENTER);
      copyrightTextArea.setHorizontalAlignment(JLabel.CENTER);
      copyrightTextArea.setBorder(BorderFactory.createTitledBorder(null, "版权信息",
          javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
          javax.swing.border.TitledBorder.DEFAULT_POSITION, null, null));
      LookAndFeel.installColors(copyrightTextArea, "Label.background", "Label.foreground");
      copyrightTextArea.setText(Version.getCopyright());
    }
    return copyrightTextArea;
  }

  private JTextArea getHistoryTextArea() {
    if(historyTextArea == null) {
      historyTextArea = new JTextArea();
      historyTextArea.setWrapStyleWord(true);
      historyTextArea.setEditable(false);
      String value = "";
      
      try {
        value = FileUtils.read(ClassLoader.getSystemResourceAsStream("history.txt"));
      }
      catch(Exception e1) {
        value = e1.getMessage();
      }
      historyTextArea.setText(value);
    }
    return historyTextArea;
  }

  private JScrollPane getHistoryScrollPane() {
    if(historyScrollPane == null) {
      historyScrollPane = new JScrollPane();
      historyScrollPane.setViewportView(getHistoryTextArea());
    }
    return historyScrollPane;
  }

  private JPanel getCopyrightPanel() {
    if(copyrightPanel == null) {
      copyrightPanel = new JPanel();
      copyrightPanel.add(getCopyrightTextArea(), null);
    }
    return copyrightPanel;
  }

  public VersionFrame() {
    initialize();
  }

  private void initialize() {
    this.setSize(626, 415);
    this.setContentPane(getJContentPane());
    this.setTitle(Version.getDescription());
    this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
  }

  private JPanel getJContentPane() {
    if(mainContentPane == null) {
      mainContentPane = new JPanel();
      mainContentPane.setLayout(new BorderLayout());
      mainContentPane.add(getControlPanel(), BorderLayout.SOUTH);
      mainContentPane.add(getHistoryScrollPane(), BorderLayout.CENTER);
      mainContentPane.add(getCopyrightPanel(), BorderLayout.NORTH);
    }
    return mainContentPane;
  }

}
