/*
 * Decides whether a menu on a table of generated reports is shown and enabled. When the flag is
 * set, canShow asks the current connection for the opened project's name and releases the
 * connection afterwards. It then reloads a properties file and requires every selected row's entry
 * to name that project in its third comma-separated field. isEnabled only checks that some row is
 * selected. loadGeneratedConfig replaces generatedPropFile, which canShow reads right after
 * calling it.
 */
package com.ez.report.application.menuHandlers.validators;

import com.ez.ezsource.connection.EZSourceAuthorizationConnectionException;
import com.ez.ezsource.connection.EZSourceAuthorizatonException;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.ezsource.connection.ProjectInfo;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;
import com.ez.mainframe.model.MappingConstants;
import com.ez.mainframe.reports.gui.internal.EZReportErrorLog;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.utils.Utils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.eclipse.swt.widgets.TableItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Validator class for a table
 */
public class GeneratedReportsTableValidator extends ValidatorOnTable {

	private static final Logger L = LoggerFactory.getLogger(GeneratedReportsTableValidator.class);

	/**
	 * When false, canShow returns true without checking the connection or the selection.
	 */
	public boolean isDependentOnOpenProject = true;

	/**
	 * Replaced by a new Properties on each load; if the file cannot be read it stays empty, so
	 * every lookup gives null.
	 */
	protected Properties generatedPropFile;

	private String generatedRepsConfig;

	@Override
	public boolean canShow() {
		boolean ret = false;

		if (isDependentOnOpenProject) {
			// evaluate the property of openProject menu in order to use it only
			// if there is a project opened
			EZSourceConnection bridge = null;
			ProjectInfo pi = null;
			// Any of the three caught exceptions leaves pi null, so canShow returns false; the
			// finally block releases the bridge whether or not getProjectInfo succeeded.
			try {
				bridge = EZSourceConnectionManager.getCurrent();
				pi = bridge.getProjectInfo();
			} catch (EZSourceAuthorizationConnectionException e) {
				L.error("Service connection error: ", e); //$NON-NLS-1$
				EZReportErrorLog.err(MappingConstants.NO_CONNECTION_TO_LICENSE_MSG,e);
			} catch (EZSourceAuthorizatonException e) {
				L.error("Service connection error: ", e); //$NON-NLS-1$
				EZReportErrorLog.err(MappingConstants.LICENSE_OPERATION_DENIED_MSG,e);
			} catch (EZSourceConnectionException e) {
				L.error("Service connection error: ", e); //$NON-NLS-1$
				EZReportErrorLog.err(Messages.getString(GeneratedReportsTableValidator.class, "bridge.error.msg"),e);
			} finally {
				if (bridge != null) {
					EZSourceConnectionManager.release(bridge);
				}
			}

			String openedPrj = null;
			if (pi != null) {
				openedPrj = pi.getProjectName();
			}
			if (openedPrj != null && !openedPrj.equals("")) {

				ret = true;
				TableItem[] titems = parentTable.getSelection();
				if (titems == null || titems.length == 0) {
					ret = false;
				} else {
					
					// Reloaded on each call so entries written since the last check are seen.
					loadGeneratedConfig();
					for (int i = 0; i < titems.length; i++) {
						TableItem item = titems[i];
						
						// Rows are keyed by their text; a missing entry rejects the selection but
						// the loop goes on.
						String reportValues = generatedPropFile.getProperty(item.getText()); 
						if( reportValues == null) {
							L.error("NULL values in generated.properties for report: " + item.getText());
							ret = false;
						} else {
							String[] values = reportValues.split(",");
							if(values == null || values.length < 3) {
								L.error("Wrong values [" +reportValues+"] in generated.properties for report: " + item.getText());
								ret = false;
							} else {
								// Example: the value "a, b, Proj" splits into three fields, and
								// the trimmed "Proj" is compared with the opened project ignoring
								// case.
								String prjName = values[2].trim(); // name of the project
								
								// Once ret is false nothing sets it back to true, so stopping here
								// cannot change the result.
								if(!openedPrj.equalsIgnoreCase(prjName)) {
									ret = false;
									break;
								}
								
							}
						}
					}
				}
			}
		} else {
			ret = true;
		}
		return ret;
	}

	@Override
	public boolean isEnabled() {
		boolean ret = true;
		TableItem[] titems = parentTable.getSelection();
		if (titems == null || titems.length == 0) {
			ret = false;
		}

		return ret;
	}


	/**
	 * Failures to open or read the file are only logged, leaving the properties empty.
	 */
	protected void loadGeneratedConfig() {
		//load the generated reports configuration file
		generatedRepsConfig = Utils.getGeneratedFileProperties();

		FileInputStream stream = null;
		generatedPropFile = new Properties();
		try {
			stream = new FileInputStream(generatedRepsConfig);
			generatedPropFile.load(stream);
		} catch (FileNotFoundException e) {
			L.error("error at loading generated report config file", e);
		} catch (IOException e) {
			L.error("error at loading generated report config file", e);
		} finally {
			if (stream != null)
				try {
					stream.close();
				} catch (IOException e) {
					L.warn("could not close inputstream ", e);
				}
		}
	}		
}
