package com.ez.mainframe.reports;

import com.tomsawyer.application.swing.export.TSESaveAsImageDialog;
import com.tomsawyer.application.swing.product.TSVisualizationFeatures;
import com.tomsawyer.canvas.image.svg.TSSVGImageCanvas;
import com.tomsawyer.canvas.image.svg.TSSVGImageCanvasPreferenceTailor;
import com.tomsawyer.canvas.rendering.TSRenderingPreferenceTailor;
import com.tomsawyer.graphicaldrawing.TSEGraphManager;
import com.tomsawyer.interactive.swing.TSSwingCanvas;
import com.tomsawyer.licensing.TSLicenseManager;
import com.tomsawyer.licensing.TSLicenseRuntimeException;
import com.tomsawyer.util.preference.TSPreferenceData;

import java.awt.Frame;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Image export dialog.
 * <p> Writes the graph of the referenced canvas as an SVG image
 * into the export file.
 */

public class EZExportGraphDialogInternal extends TSESaveAsImageDialog {

	public static final String COPYRIGHT = 
			"\n\nLicensed Materials - Property of IBM\n" +
	        "5737-B16\n" +
	        "© Copyright IBM Corp. 2003, 2016.\n" +
	        "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
	        "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static Logger L = LoggerFactory.getLogger(EZExportGraphDialogInternal.class);
	private File exportFile = null;
	private TSEGraphManager graphManager = null;

	/**
	 * The constructor.
	 *
	 * @param graphManager graph manager used for the export
	 * @param parent       parent frame
	 * @param title        title for the dialog
	 * @param canvas       referenced canvas
	 * @param imageType    image type
	 * @param file         file the image is written to
	 */
	public EZExportGraphDialogInternal(final TSEGraphManager graphManager, final Frame parent, final String title, final TSSwingCanvas canvas, final int imageType, File file) {
		this(graphManager, parent, title, canvas, imageType);
		fileName.setText(file.getName());
		exportFile = file;
	}

	/**
	 * The constructor.
	 *
	 * @param graphManager graph manager used for the export
	 * @param parent       parent frame
	 * @param title        title for the dialog
	 * @param canvas       referenced canvas
	 * @param imageType    image type
	 */
	public EZExportGraphDialogInternal(final TSEGraphManager graphManager, final Frame parent, final String title, final TSSwingCanvas canvas, final int imageType) {
		super(parent, title, canvas, imageType);
		this.graphManager = graphManager;
	}
	
	public EZExportGraphDialogInternal(final Frame parent, final String title, final TSSwingCanvas canvas, final int imageType) {
		super(parent, title, canvas, imageType);
	}
	
	public void setGraphManager(TSEGraphManager graphManager) {
		this.graphManager = graphManager;
		getCanvas().setGraphManager(graphManager);
	}
	
	public void setExportFile(File exportFile) {
		this.exportFile = exportFile;
	}

	/**
	 * Action for the OK button. Generates the output image based on
	 * export parameters.
	 */
	public boolean onOK() {
		FileOutputStream fos = null;
		boolean retVal = true;
		boolean deleteFileON = false;
		if (!(TSLicenseManager.checkLicense(TSVisualizationFeatures.IMAGE_EXPORT_CLIENT)) && !(TSLicenseManager.checkLicense(TSVisualizationFeatures.IMAGE_EXPORT_SERVER))) {
			callBack(new TSLicenseRuntimeException());
			retVal = false;
		} else {
			// Otherwise, proceed with the image export
			try {
				fos = new FileOutputStream(exportFile);
				TSPreferenceData pd = new TSPreferenceData();
				TSSVGImageCanvasPreferenceTailor svgImageCanvasPreference = new TSSVGImageCanvasPreferenceTailor(pd);
				double height = getCanvas().getGraph().getFrameBounds()
						.getHeight();
				double width = getCanvas().getGraph().getFrameBounds()
						.getWidth();
				svgImageCanvasPreference.setWidth(new Double(width).intValue());
				svgImageCanvasPreference.setHeight(new Double(height)
						.intValue());
				svgImageCanvasPreference.setExportAll();
				svgImageCanvasPreference.setScaleByPages();
				svgImageCanvasPreference.setImageColumns(1);
				svgImageCanvasPreference.setImageRows(1);

				TSRenderingPreferenceTailor rule = new TSRenderingPreferenceTailor(svgImageCanvasPreference.getPreferenceData());
				rule.setDrawSelectedOnly(false); // This is to disable the function of export selected item only
				// keep the display canvas' node/edge drawing order in the export
				TSRenderingPreferenceTailor displayCanvasRendering = new TSRenderingPreferenceTailor(getCanvas().getPreferenceData());
				rule.setDrawNodesBeforeEdges(displayCanvasRendering.isDrawNodesBeforeEdges());
				rule.setDrawSelectionState(false);

				TSSVGImageCanvas canvas = new TSSVGImageCanvas(graphManager, fos);
				canvas.setDisplayCanvas(getCanvas());
				canvas.setPreferenceData(pd);
				canvas.paint();

			} catch (FileNotFoundException fnfe) {
				L.debug("File not found exception.");
				L.debug("Cannot_write_file: {}", exportFile.getAbsolutePath());
				retVal = false;
			} catch (OutOfMemoryError ome) {
				L.debug("Memory_exceeded.");
				L.debug("Cannot_write_file: {}", exportFile.getAbsolutePath());
				deleteFileON = true;
				retVal = false;
			} catch (Exception ae) {
				L.debug("Cannot_write_file: {}", exportFile.getAbsolutePath());
				deleteFileON = true;
				retVal = false;
			}

			try {
				if (fos != null) {
					fos.close();
					if (deleteFileON) {
						if (exportFile != null)
							exportFile.delete();
					}
				}
			} catch (IOException ie) {
				L.debug("Cannot_write_file: {}", exportFile.getAbsolutePath());
				retVal = false;
			}
		}
		return retVal;
	}	
}
