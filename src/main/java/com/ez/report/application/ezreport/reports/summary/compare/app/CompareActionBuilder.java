/*
 * Builds the report builder for the compare applications report from the wizard's values, and
 * hands out the manager that fills the compare model. instantiateBuilder copies the target project
 * and the two application names into a new builder. getCompareManager creates a
 * CompareApplicationsManager on first use.
 */
package com.ez.report.application.ezreport.reports.summary.compare.app;

import com.ez.report.application.ezreport.reports.summary.compare.AbstractCompareBuilder;
import com.ez.report.application.ezreport.reports.summary.compare.AbstractCompareJob;
import com.ez.report.application.ezreport.reports.summary.compare.CompareBuilder;
import com.ez.report.application.ezreport.reports.summary.compare.CompareManager;
import com.ez.report.application.reports.AbstractBuilder;

import java.util.Map;

public class CompareActionBuilder extends AbstractCompareBuilder {

   public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n" + //$NON-NLS-1$ //$NON-NLS-2$
                                           "© Copyright Example Vendor Ltd. 2003, 2016.\n" + //$NON-NLS-1$
                                           "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
                                           "restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n"; //$NON-NLS-1$

   /**
    * Constructs a builder for a compare report model.
    * @param reportName name of the compare report
    * @param settings the report settings
    * @param job the compare job this builder belongs to
    */
   public CompareActionBuilder(String reportName, String settings, AbstractCompareJob job) {
      super(reportName, settings, job);
   }

   /**
    * The casts need the new ReportBuilder to be a CompareBuilder. The three keys read here are the
    * same keys CompareApplicationsAnalysis compares in parametersEquals. With null wizard values
    * the compare fields are left unset, but the builder is still created.
    */
   @Override
   protected AbstractBuilder instantiateBuilder(Map<String, Object> wizardValues) {
      reportBuilder = new ReportBuilder(reportName, null);
      if (wizardValues != null) {
         ((CompareBuilder) reportBuilder).setSecondProject((String) wizardValues.get("target project")); //$NON-NLS-1$
         ((CompareBuilder) reportBuilder).setLeftApplication((String) wizardValues.get("source application")); //$NON-NLS-1$
         ((CompareBuilder) reportBuilder).setRightApplication((String) wizardValues.get("target application")); //$NON-NLS-1$
      }
      // Runs whether or not wizardValues is null, so the builder always receives the same map,
      // even a null one.
      reportBuilder.setInputs(wizardValues);
      return reportBuilder;
   }

   /**
    * Creates the manager once and keeps it in the inherited field, so each later call returns the
    * same instance.
    */
   @Override
   public CompareManager getCompareManager() {
      if (compareManager == null) {
         compareManager = new CompareApplicationsManager();
      }
      return compareManager;
   }

}
