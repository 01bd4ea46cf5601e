package com.sylarix;

import com.sylarix.sysframework.common.util.SwingUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class Version {
	// 从properties获取版本信息
	private static ResourceBundle versionResourceBundle = null;
	/**
	 * Stays empty when Version.properties is not found, and becomes a placeholder message when
	 * reading it throws IOException.
	 */
	private static String version = "";
	private static String date = "";
	private static String buildNumber = "";
	static {
		// 从属性文件中获取
		InputStream is;
		try {
			is = Version.class.getResourceAsStream("Version.properties");
			if (is != null) {
				versionResourceBundle = new PropertyResourceBundle(is);
				// PropertyResourceBundle loads every key in its constructor, so closing the stream
				// here leaves the later getString calls working.
				is.close();
				String rc = versionResourceBundle
						.getString("version.number.rc");
				// Suffix rule: "0" or empty adds nothing, "999" adds " Final", and any other value
				// such as "2" adds "-RC2".
				if (rc != null) {
					if (rc.equals("0") || rc.equals("")) {
						rc = "";
					} else if (rc.equals("999")) {
						rc = " Final";
					} else {
						rc = "-RC" + rc;
					}
				} else {
					rc = "";
				}
				buildNumber = versionResourceBundle.getString("version.build");
				// For example, parts 1, 4 and 0 with rc "2" give "1.4.0-RC2".
				version = versionResourceBundle.getString("version.number.1")
						+ "."
						+ versionResourceBundle.getString("version.number.2")
						+ "."
						+ versionResourceBundle.getString("version.number.3")
						+ rc;
				date = versionResourceBundle.getString("version.date");
			}
		} catch (IOException e) {
			System.err.println(e.getMessage());
			version = "{File Version.properties not available.}";
		}
	}

	/**
	 * private constructor so this class cannot be instantiated.
	 */
	private Version() {
	}

	/**
	 * The version read from Version.properties.
	 */
	public static String getVersion() {
		return version;
	}

	/**
	 * The homepage.
	 */
	public static String getHomepage() {
		return "http://homepage.example/";
	}

	/**
	 * The vendor.
	 */
	public static String getVendor() {
		return "vendor@mail.example";
	}

	public static String getAbout() {
		return getDescription() + "(" + getVersion() + ") Vendor:"
				+ getVendor();
	}

	/**
	 * The short description.
	 */
	public static String getDescription() {
		return "demoapp";
	}

	/**
	 * The copyright notice as HTML.
	 */
	public static String getCopyright() {
		return "<html>示例软件版权所有<hr> "
				+ getDescription()
				+ "("
				+ getVersion()
				+ ") build "
				+ buildNumber
				+ "<hr>build at "
				+ date
				+ " <br>Vendor:" + getVendor() + "</html>";
	}

	/**
	 * Shows the version frame.
	 */
	public static void main(String[] args) {
		// The frame is centered before setVisible so it first appears at its final position.
		JFrame frame = new VersionFrame();
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		SwingUtils.center(frame);
		frame.setVisible(true);
	}
}
