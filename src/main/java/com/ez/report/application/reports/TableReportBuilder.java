package com.ez.report.application.reports;

import com.ez.common.model.BaseResourceInput;
import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.model.TableReport;
import com.ez.report.generation.common.ExtraFileType;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.datasource.TableDataSource;
import com.ez.report.generation.common.utils.RGB;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds a table report on the selected programs: one row per program (or per part of a program) with its measures,
 * computed from the rows of the report's repository procedures and from the report's settings (the {@code .properties} file that its settings
 * dialog saves under the project's folder). Where the report has thresholds, each program gets its level (the first
 * level up to the first threshold, the second up to the second, the third above) in the colour of the settings.
 * <p>
 * Row fields: {@code name}, {@code type}, {@code c1}..{@code c6} (the measures), {@code level}, {@code color},
 * {@code details}; the template is {@code reports/tableReport.jasper}.
 */
public abstract class TableReportBuilder extends AbstractReportBuilder {
	private static final Logger L = LoggerFactory.getLogger(TableReportBuilder.class);
	private static final String[] THRESHOLD_KEYS = { "simpleThresholdPreference", "mediumThresholdPreference" };
	private static final String[] COLOR_KEYS = { "simpleColorPreference", "mediumColorPreference", "complexColorPreference" };

	protected final String settingsName;
	protected Properties settings;
	private String procedure;

	protected TableReportBuilder(String settingsName) {
		this.settingsName = settingsName != null ? settingsName : "default";
	}

	/** @return the analysis type that names the folder of the report's settings */
	protected abstract AnalysisType getAnalysisType();

	protected abstract int getIdentifier();

	/** @return the message keys of the titles of the measure columns c1, c2, ... */
	protected abstract String[] getColumnKeys();

	/**
	 * @return the rows of the report (fields name, type, c1.., and metric, the value the levels compare), from the
	 *         rows of the procedures it {@link #query(String, IProgressMonitor) queries}
	 */
	protected abstract List<Map<String, Object>> computeRows(IProgressMonitor monitor);

	/**
	 * @return the rows of the procedure for the selected programs
	 */
	protected String[][] query(String proc, IProgressMonitor monitor) {
		procedure = proc;
		SingleQueryResult result = queryForData(monitor);
		return result.data != null ? result.data : new String[0][];
	}

	@Override
	protected String getProcedure() {
		return procedure;
	}

	@Override
	protected String getSelectiveProcedure() {
		return procedure;
	}

	/** @return the default thresholds of the levels, null when the report has no levels */
	protected Integer[] getDefaultThresholds() {
		return null;
	}

	/** @return the default colours of the three levels */
	protected RGB[] getDefaultColors() {
		return null;
	}

	@Override
	protected String getReportTemplatePath() {
		return "reports/tableReport.jasper";
	}

	/**
	 * @return the settings the report uses: its settings file in the project's folder over the default file
	 */
	protected Properties readSettings() {
		String folder = Utils.getProjectPathName(project) + File.separator + getAnalysisType().toString() + File.separator;
		Properties result = new Properties();
		result.putAll(Utils.readSettings(new File(folder + "default.properties")));
		result.putAll(Utils.readSettings(new File(folder + settingsName + ".properties")));
		return result;
	}

	@Override
	public Map<String, Object> getReportParameters(IProgressMonitor pmonitor) {
		super.getReportParameters(pmonitor);
		parameters.put("report.title", getReportModel().getTitle());
		parameters.put("report.description", Messages.getString(getClass(), "report.description"));
		parameters.put("name.lbl", Messages.getString(getClass(), "name.lbl"));
		parameters.put("type.lbl", Messages.getString(getClass(), "type.lbl"));
		String[] keys = getColumnKeys();
		for (int i = 0; i < keys.length; i++) {
			parameters.put("c" + (i + 1) + ".lbl", Messages.getString(getClass(), keys[i]));
		}
		@SuppressWarnings("unchecked")
		Set<BaseResourceInput> inputs = (Set<BaseResourceInput>) getReportModel().getProperty("inputs");
		buildInputs4Appendix(inputs);
		return parameters;
	}

	@Override
	public AbstractReportDataSource getDataSource(IProgressMonitor monitor) {
		settings = readSettings();
		List<Map<String, Object>> rows = computeRows(monitor);
		Integer[] thresholds = thresholds();
		String[] levels = null;
		int[] counts = new int[3];
		if (thresholds != null) {
			levels = new String[] { Messages.getString(getClass(), "level.0"), Messages.getString(getClass(), "level.1"),
					Messages.getString(getClass(), "level.2") };
			String[] colors = colors();
			for (Map<String, Object> row : rows) {
				double metric = ((Number) row.get("metric")).doubleValue();
				int level = metric <= thresholds[0] ? 0 : metric <= thresholds[1] ? 1 : 2;
				counts[level]++;
				row.put("level", levels[level]);
				row.put("color", colors[level]);
			}
			parameters.put("level.lbl", Messages.getString(getClass(), "level.lbl"));
			parameters.put("thresholds.text", Messages.getString(getClass(), "thresholds.text",
					new Object[] { settingsName, levels[0], thresholds[0], levels[1], thresholds[1], levels[2] }));
		}
		StringBuilder summary = new StringBuilder(Messages.getString(getClass(), "summary.programs",
				new Object[] { rows.size() }));
		for (int i = 0; levels != null && i < levels.length; i++) {
			summary.append('\n').append(Messages.getString(getClass(), "summary.level", new Object[] { levels[i], counts[i] }));
		}
		parameters.put("summary.text", summary.toString());
		writeCSV(rows, levels != null);
		return new TableDataSource(rows);
	}

	private Integer[] thresholds() {
		Integer[] defaults = getDefaultThresholds();
		if (defaults == null) {
			return null;
		}
		Integer[] result = new Integer[2];
		for (int i = 0; i < 2; i++) {
			try {
				result[i] = Integer.valueOf(settings.getProperty(THRESHOLD_KEYS[i], defaults[i].toString()).trim());
			} catch (NumberFormatException e) {
				L.warn("threshold {} of {} is not a number: {}", THRESHOLD_KEYS[i], settingsName, settings.getProperty(THRESHOLD_KEYS[i]));
				result[i] = defaults[i];
			}
		}
		return result;
	}

	/** @return the colours of the levels as #rrggbb */
	private String[] colors() {
		RGB[] defaults = getDefaultColors();
		String[] result = new String[3];
		for (int i = 0; i < 3; i++) {
			String value = settings.getProperty(COLOR_KEYS[i]);
			String[] parts = value != null ? value.split(",") : new String[0];
			RGB rgb = defaults[i];
			if (parts.length == 3) {
				rgb = new RGB(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
			}
			result[i] = String.format("#%02x%02x%02x", rgb.red, rgb.green, rgb.blue);
		}
		return result;
	}

	private void writeCSV(List<Map<String, Object>> rows, boolean withLevels) {
		csvFile = createTempCSVFile();
		CSVWriter csv = initTempCSVFile();
		if (csv == null) {
			return;
		}
		writeCSVHeader(csv, getReportModel().getTitle());
		String[] keys = getColumnKeys();
		List<String> header = new ArrayList<String>();
		header.add((String) parameters.get("name.lbl"));
		header.add((String) parameters.get("type.lbl"));
		for (int i = 0; i < keys.length; i++) {
			header.add((String) parameters.get("c" + (i + 1) + ".lbl"));
		}
		if (withLevels) {
			header.add((String) parameters.get("level.lbl"));
		}
		csv.write(header.toArray(new String[0]));
		for (Map<String, Object> row : rows) {
			List<String> line = new ArrayList<String>();
			line.add((String) row.get("name"));
			line.add((String) row.get("type"));
			for (int i = 0; i < keys.length; i++) {
				line.add((String) row.get("c" + (i + 1)));
			}
			if (withLevels) {
				line.add((String) row.get("level"));
			}
			csv.write(line.toArray(new String[0]));
		}
		csv.close();
		addExportedFile(ExtraFileType.CSV, csvFile.getAbsolutePath());
	}

	@Override
	public AbstractReport getReportModel() {
		if (report == null) {
			report = new TableReport(project, getIdentifier(), Messages.getString(getClass(), "report.title"));
			report.setInput(inputs.get("selected resources"));
			addAppendixProperties(report);
			setOwnerInfos(inputs);
		}
		return report;
	}

	/** @return the row of a program: its name and type (the name of its type code) */
	protected static Map<String, Object> newRow(String name, String typeCode) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("name", name);
		row.put("type", Utils.getExternalizedType(typeCode != null ? Integer.valueOf(typeCode) : null));
		return row;
	}

	protected static String format(double value) {
		return String.format(Locale.ROOT, "%.2f", value);
	}
}
