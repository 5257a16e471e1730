package com.ez.report.generation.common;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Shows or stores the document a report generation produced.
 */
public interface ReportOutputProvider {
	void setDocument(JasperPrint reportDocument);

	GenerationStatus showResults(IProgressMonitor monitor);
}
