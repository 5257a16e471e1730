package com.ez.report.application.reports;

import com.ez.report.application.model.AbstractReport;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.IStatus;

/**
 * Told by a builder when its report has been built.
 */
public interface FinishListener {
	IStatus reportFinished(AbstractReport model, JasperPrint print, boolean writeModel, IStatus status);
}
