/*
 * Supplies JasperReports field values for program detail rows. Each lookup reads one public field
 * from the superclass's current row, cast to ProgDetailsObj, and passes any unknown name to the
 * superclass. The constructor gives the type to the superclass and the rows to setList.
 * getReportTemplate loads the compiled subCols3-layout6 layout that renders these rows.
 */
package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import com.ez.report.generation.common.utils.Utils;

import java.io.InputStream;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the data in detail.<br>
 * The details are rendered with the <b>subCols3-layout6</b> template.
 */
public class ProgramDetailsDS extends DetailsDataSource {

	public static final String COPYRIGHT = "\n\n" + "Licensed Materials - Property of Contoso\n" //$NON-NLS-1$ //$NON-NLS-2$
            + "5737-B16\n" + "\u00A9 Copyright Contoso Ltd. 2003, 2016.\n" + //$NON-NLS-1$ //$NON-NLS-2$
            "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
            "restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n"; //$NON-NLS-1$

	private static final Logger L = LoggerFactory.getLogger(ProgramDetailsDS.class);

	/**
	 * Rows passed in list must be ProgDetailsObj instances, because every branch of getFieldValue
	 * except leftTooltip casts currentValue to that type.
	 */
	public ProgramDetailsDS(String title, List list, int type) {
		super(type);
		setList(list);
	}

	/**
	 * Return the value of a field
	 */
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		// Names are compared with exact, case-sensitive equals. For example, "isLast" returns the
		// row's isLast field, while "IsLast" matches nothing here and goes to the superclass.
		Object value = null;
		if (field.getName().equals("groupName")) { //$NON-NLS-1$
			value = ((ProgDetailsObj) currentValue).grName;
		} else if (field.getName().equals("leftTooltip")) { //$NON-NLS-1$
			// This is the only branch that reads without a cast, so leftTooltip must be reachable
			// through currentValue's declared type.
			value = currentValue.leftTooltip;
		} else if (field.getName().equals("middleTooltip")) { //$NON-NLS-1$
			value = ((ProgDetailsObj) currentValue).middleTooltip;
		} else if (field.getName().equals("rightTooltip")) { //$NON-NLS-1$
			value = ((ProgDetailsObj) currentValue).rightTooltip;
		} else if (field.getName().equals("call1FwDirection")) { //$NON-NLS-1$
			value = ((ProgDetailsObj) currentValue).call1FwDirection;
		} else if (field.getName().equals("call1BkwDirection")) { //$NON-NLS-1$
			value = ((ProgDetailsObj) currentValue).call1BkwDirection;
		} else if (field.getName().equals("call2BkwDirection")) { //$NON-NLS-1$
			value = ((ProgDetailsObj) currentValue).call2BkwDirection;
		} else if (field.getName().equals("call2FwDirection")) { //$NON-NLS-1$
			value = ((ProgDetailsObj) currentValue).call2FwDirection;
		} else if (field.getName().equals("flow1BkwDirection")) { //$NON-NLS-1$
			value = ((ProgDetailsObj) currentValue).flow1BkwDirection;
		} else if (field.getName().equals("flow1FwDirection")) { //$NON-NLS-1$
			value = ((ProgDetailsObj) currentValue).flow1FwDirection;
		} else if (field.getName().equals("flow2FwDirection")) { //$NON-NLS-1$
			value = ((ProgDetailsObj) currentValue).flow2FwDirection;
		} else if (field.getName().equals("flow2BkwDirection")) { //$NON-NLS-1$
			value = ((ProgDetailsObj) currentValue).flow2BkwDirection;
		} else if (field.getName().equals("isLast")) { //$NON-NLS-1$
			value = ((ProgDetailsObj) currentValue).isLast;
		} else if (field.getName().equals("resourceLink")) { //$NON-NLS-1$
			value = ((ProgDetailsObj) currentValue).resourceLink;
		} else {
			// The superclass resolves any name not handled above, and it may also answer with
			// null.
			value = super.getFieldValue(field);
		}
		// A null result is only logged at debug level and is still returned to the report engine.
		if (value == null) {
			L.debug("null value for field: {}", field.getName()); //$NON-NLS-1$
		}
		return value;
	}

	/**
	 * The stream from the plugin resource lookup is returned as is, with no null check.
	 */
	public InputStream getReportTemplate() {
		InputStream rs = Utils.getResourceStreamFromPlugin("reports/subCols3-layout6.jasper", null); //$NON-NLS-1$
		return rs;
	}
}
