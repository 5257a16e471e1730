package com.ez.report.generation.common;

import com.ez.report.application.reports.AbstractBuilder;
import com.ez.report.generation.common.model.ReportInformation;
import com.ez.report.generation.common.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Catalogue of the reports by their number (the identifier of the report model): read from
 * {@code reports.properties} beside this class, one line per report:
 * {@code <number>=<name>,<icon>,<bundle>,<builder class>,<input provider class>,<has settings files>}.
 */
public class ReportsRepository {
	private static final Logger L = LoggerFactory.getLogger(ReportsRepository.class);
	private static final Map<String, ReportInformation> REPORTS = load();

	private static Map<String, ReportInformation> load() {
		Map<String, ReportInformation> reports = new HashMap<String, ReportInformation>();
		Properties entries = new Properties();
		try (InputStream in = ReportsRepository.class.getResourceAsStream("reports.properties")) {
			entries.load(in);
		} catch (IOException | NullPointerException e) {
			L.error("cannot read the reports catalogue", e);
		}
		for (String number : entries.stringPropertyNames()) {
			String[] values = entries.getProperty(number).split(",", -1);
			reports.put(number, new ReportInformation(values[0], values[1], values[2], values[3], values[4],
					Boolean.parseBoolean(values[5])));
		}
		return reports;
	}

	/**
	 * @return the numbers of the catalogued reports, in ascending order
	 */
	public static java.util.SortedSet<Integer> getIndicators() {
		java.util.SortedSet<Integer> indicators = new java.util.TreeSet<Integer>();
		for (String number : REPORTS.keySet()) {
			indicators.add(Integer.valueOf(number));
		}
		return indicators;
	}

	public static ReportInformation getReportInformation(String indicator) {
		return REPORTS.get(indicator);
	}

	public static ReportInformation getReportInformation(int identifier) {
		return getReportInformation(String.valueOf(identifier));
	}

	/**
	 * @return a new builder of the report, or null when the report is unknown or has no builder
	 */
	public static AbstractBuilder getBuilder(String reportName, String propFile, String indicator) {
		ReportInformation info = getReportInformation(indicator);
		if (info == null || info.getBuilderName().isEmpty()) {
			L.warn("no builder for report {}", indicator);
			return null;
		}
		return (AbstractBuilder) Utils.instantiate(info.getBuilderName(), new Class<?>[] { String.class, String.class },
				new Object[] { reportName, propFile });
	}
}
