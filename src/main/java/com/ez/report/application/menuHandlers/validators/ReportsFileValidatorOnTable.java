/*
 * Applies the inherited generated-reports visibility check and enables the action only when every
 * selected row has a report in the first comma-separated field of its generated-reports properties
 * entry, and that report's ReportInformation has properties. The properties file is reloaded on
 * each call through the inherited loadGeneratedConfig.
 */
package com.ez.report.application.menuHandlers.validators;

import com.ez.report.generation.common.ReportsRepository;
import com.ez.report.generation.common.model.ReportInformation;

import org.eclipse.swt.widgets.TableItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportsFileValidatorOnTable extends GeneratedReportsTableValidator {
	
	private static final Logger L = LoggerFactory.getLogger(ReportsFileValidatorOnTable.class);

	@Override
	public boolean canShow() {
		
		return super.canShow();
	}

	@Override
	public boolean isEnabled() {
		boolean ret = true;
		TableItem[] titems = parentTable.getSelection();
		if (titems == null || titems.length == 0) {
			ret = false;
		} else {
			
			loadGeneratedConfig();
			for (int i = 0; i < titems.length; i++) {
				TableItem item = titems[i];
				
				// As in the inherited canShow, a missing key or a value with fewer than three
				// fields disables the action, yet the loop continues; for "IND1, report, PRJA" the
				// indicator read is IND1.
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
						String repIndicator = values[0].trim(); // indicator of report
						
						ReportInformation repInfo = ReportsRepository.getReportInformation(repIndicator);
						if(!repInfo.hasProperties()) {
							ret = false;
							// A single report without properties settles the result, so the
							// remaining rows are skipped.
							break;
						}
					}
				}
			}
		}

		return ret;

	}

}
