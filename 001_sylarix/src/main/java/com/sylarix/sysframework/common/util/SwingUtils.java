/*
 * Centers a window on the screen using the screen size and the window's current size.
 */
package com.sylarix.sysframework.common.util;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Swing 窗口工具
 */
public class SwingUtils {

	/**
	 * 把窗口放到屏幕中央
	 *
	 * @param window 要居中的窗口
	 */
	public static void center(Window window) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = window.getSize();
		// For example, a 1920-wide screen and an 800-wide window give x = (1920 - 800) / 2 = 560.
		window.setLocation((screen.width - size.width) / 2,
				(screen.height - size.height) / 2);
	}
}
