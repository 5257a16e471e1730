package com.ez.report.application.ezreport.reports.summary.programSummary;

import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.datasource.SubreportDataSource;
import com.ez.report.generation.common.utils.Triplet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as a JasperReports data source with one row per application name, visited in sorted order.
 * For each row it exposes the name and three subreport data sources taken from that application's
 * Triplet. The constructor copies and sorts the map keys once, nextItem moves through them, and
 * getFieldValue looks up the current name's Triplet by field name. A null map yields no rows.
 */
public class SummaryDS extends AbstractReportDataSource {
	public static final String COPYRIGHT= "\n\nLicensed Materials - Property of Example Vendor\n" //$NON-NLS-1$
												+ "5737-B16\n"  //$NON-NLS-1$
												+ "© Copyright Example Vendor 2003, 2016.\n" //$NON-NLS-1$
												+ "US Government Users Restricted Rights - Use, duplication or disclosure\n" //$NON-NLS-1$
												+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"; //$NON-NLS-1$
	
	private static final Logger L = LoggerFactory.getLogger(SummaryDS.class);
	
	/**
	 * Stays null when the constructor receives a null map, which makes nextItem return false at
	 * once.
	 */
	protected Iterator<String> it = null;
	private String currentApplication = null;
	private Map<String, Triplet<SubreportDataSource, SubreportDataSource, SubreportDataSource>> summaryMap;
	
	public SummaryDS(Map<String, Triplet<SubreportDataSource, SubreportDataSource, SubreportDataSource>> summDS) {
		summaryMap=summDS;
		if (summaryMap != null) {
			// The keys are copied before sorting, so names added to the map later are not visited;
			// for example, keys "PAY" and "ACC" are visited as ACC and then PAY.
			List<String> ordered = new ArrayList<String>(summaryMap.keySet());
			Collections.sort(ordered);
			this.it=ordered.iterator();
		}
	}
	
	public boolean nextItem() throws JRException {
		// Once the names run out, currentApplication is reset to null and every later call also
		// returns false.
		currentApplication = (it != null && it.hasNext()) ? (String)it.next() : null;
		if (currentApplication != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		if (field.getName().equals("totalSummaryDataSource")) {
			value = getTotalSummaryDataSource( currentApplication );
		}
		if (field.getName().equals("avgSummaryDataSource")) {
			value = getAvgSummaryDataSource( currentApplication );
		}
		if (field.getName().equals("app_name")) {
			value = currentApplication;
		}
		if (field.getName().equals("programTypesDataSource")) {
			value = getPrgTypesDataSource( currentApplication );
		}
		
		return value;
	}
	
	private SubreportDataSource getPrgTypesDataSource(String application) {
		return summaryMap.get(application).getThird();
	}

	private SubreportDataSource getAvgSummaryDataSource(String application) {
		return summaryMap.get(application).getSecond();
	}
	
	private SubreportDataSource getTotalSummaryDataSource( String application ) {
		return summaryMap.get(application).getFirst();
	}

}
