package com.ez.report.application.reports;

import com.ez.report.application.model.AbstractReport;
import com.ez.report.generation.common.GenerationStatus;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.IStatus;

/**
 * A finish listener that is told the outcome as a {@link GenerationStatus} and leaves the builder's status as it is.
 */
public class BuilderFinishAdapter implements FinishListener {

	@Override
	public IStatus reportFinished(AbstractReport model, JasperPrint print, boolean writeModel, IStatus status) {
		GenerationStatus gs = status.isOK() ? GenerationStatus.OK : status.getSeverity() == IStatus.CANCEL ? GenerationStatus.CANCELED
				: GenerationStatus.ERROR;
		reportFinished(model, print, writeModel, gs);
		return status;
	}

	public void reportFinished(AbstractReport model, JasperPrint print, boolean mustWrite, GenerationStatus status) {
	}
}
