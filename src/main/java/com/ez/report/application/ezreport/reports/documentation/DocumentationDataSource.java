/*
 * Serves JasperReports with one Object4Report per detail section, taken from the list handed to
 * the constructor. Each successful nextItem call removes the head of that same list, so the list
 * is consumed in order and is empty once iteration ends. getFieldValue answers detail fields from
 * the record taken last. The summary and legend fields always return the same shared groups,
 * whatever the current record.
 */
package com.ez.report.application.ezreport.reports.documentation;

import com.ez.report.application.reports.all.Object4Report;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.datasource.ElementGroupInfo;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class functions as a datasource for documentation report.
 */
public class DocumentationDataSource extends AbstractReportDataSource {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n© Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$

    private static final Logger L = LoggerFactory.getLogger(DocumentationDataSource.class);

    protected Object4Report currentValue;
    private List<Object4Report> list;
    private ElementGroupInfo summaryElem;
    private ElementGroupInfo legends;

    public DocumentationDataSource(List<Object4Report> list, ElementGroupInfo summaryElem) {
        super();

        this.list = list;
        this.summaryElem = summaryElem;
    }

    public void setLegends(ElementGroupInfo legend) {
        this.legends = legend;
    }

    public boolean nextItem() throws JRException {
        // The head is removed rather than indexed, so no position counter is kept; three entries
        // give three true results, then false. A null element also ends iteration early.
        currentValue = (list.size() > 0) ? list.remove(0) : null;
        if (currentValue != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Object getFieldValue(JRField field) throws JRException {

        Object value = null;

        if (field.getName().equals("summaryDataSource")) { //$NON-NLS-1$
            value = summaryElem;
        } else if (field.getName().equals("detailName")) { //$NON-NLS-1$
            value = currentValue.getDetailName();
        } else if (field.getName().equals("detailsDataSource")) { //$NON-NLS-1$
            value = currentValue.getElemDetails();
        }

        else if (field.getName().equals("legendDataSource")) { //$NON-NLS-1$
            value = legends;
        } else if (field.getName().equals("detailTOC")) { //$NON-NLS-1$
            // When a record has no table-of-contents text, its detail name is used as the entry.
            value = currentValue.getDetailTOC() != null ? currentValue.getDetailTOC() : currentValue.getDetailName();
        }

        return value;
    }

}
