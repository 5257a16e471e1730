/*
 * The common contract for report builders. Callers set the project, inputs, indicator and model
 * through the setters, call execute, then read the model and the filled document. During a run the
 * builder gathers log messages and, for each extra file type, the paths of exported files, which
 * the caller fetches afterwards. dispose clears the model and input references.
 */
package com.ez.report.application.reports;

import com.ez.common.model.LogMessage;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.generation.common.ExtraFileType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * Builds one report from its inputs: the contract both report executors use.
 */
public abstract class AbstractBuilder {
	protected AbstractReport report;
	protected Map<String, Object> inputs;
	protected String project;
	protected String indicator;
	/**
	 * A concurrent queue, so messages can be added and read from different threads.
	 */
	protected Queue<LogMessage> messages = new ConcurrentLinkedQueue<LogMessage>();
	/**
	 * The list for a type is created on its first addExportedFile call, so a type with no files
	 * has no key in the returned map.
	 */
	private final Map<ExtraFileType, List<String>> extraFiles = new EnumMap<ExtraFileType, List<String>>(ExtraFileType.class);

	public abstract IStatus execute(IProgressMonitor monitor);

	public abstract AbstractReport getReportModel();

	public abstract JasperPrint getReportDocument();

	public void setProject(String project) {
		this.project = project;
	}

	public void setInputs(Map<String, Object> inputs) {
		this.inputs = inputs;
	}

	public void setIndicator(String indicator) {
		this.indicator = indicator;
	}

	public void setModel(AbstractReport model) {
		this.report = model;
	}

	public Queue<LogMessage> getMessages() {
		return messages;
	}

	protected void addExportedFile(ExtraFileType type, String path) {
		List<String> files = extraFiles.get(type);
		if (files == null) {
			files = new ArrayList<String>();
			extraFiles.put(type, files);
		}
		files.add(path);
	}

	public Map<ExtraFileType, List<String>> getExtraFilesToExport() {
		return extraFiles;
	}

	/**
	 * Frees what the generation needed once the report is shown.
	 */
	public void cleanMemory() {
	}

	/**
	 * Releases the builder when its report is closed.
	 */
	public void dispose() {
		report = null;
		inputs = null;
	}
}
