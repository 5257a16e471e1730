// Plain stand-in for the Tom Sawyer class TSESaveAsImageDialog (commercial library, not available): opens no window.
package com.tomsawyer.application.swing.export;

import java.awt.Frame;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTextField;

import com.tomsawyer.interactive.swing.TSSwingCanvas;

/**
 * "Save as image" dialog stand-in. It is never shown: it only keeps the canvas and the file name
 * field that subclasses fill in, and lets them run their own {@link #onOK()}. Exceptions handed to
 * {@link #callBack(Exception)} are logged, not shown.
 */
public class TSESaveAsImageDialog {

	private static final Logger LOG = Logger.getLogger(TSESaveAsImageDialog.class.getName());

	/** The file name field of the dialog. */
	protected JTextField fileName = new JTextField();

	private final TSSwingCanvas canvas;

	/**
	 * @param parent    the parent frame (not used: no window is opened)
	 * @param title     the dialog title
	 * @param canvas    the canvas whose graph is exported
	 * @param imageType the image format (2 = SVG)
	 */
	public TSESaveAsImageDialog(Frame parent, String title, TSSwingCanvas canvas, int imageType) {
		this.canvas = canvas;
	}

	public TSSwingCanvas getCanvas() {
		return canvas;
	}

	/** Called when the OK button is pressed; writes nothing here. */
	public boolean onOK() {
		return false;
	}

	/** Receives an export failure (e.g. a refused licence); it is logged, not shown. */
	public void callBack(Exception exception) {
		LOG.log(Level.INFO, "graph image export failed: {0}", exception.getMessage());
	}

	/** Releases the dialog; nothing was opened. */
	public void dispose() {
		// no window to close
	}
}
