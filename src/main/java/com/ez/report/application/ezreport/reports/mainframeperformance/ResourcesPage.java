/*
 * Lists the named resources of the kinds ticked on the previous page, each time the page is shown,
 * so the user can pick among them. setVisible reads the three type flags from the wizard. It
 * queries the project database under a shared lock inside a long-running wizard operation. It then
 * hands the rows to the selection group through the wizard value named by availablePropName.
 * Programs, jobs and CICS transactions are tagged with the codes 21, 22 and 23, and the same codes
 * choose the type entries shown beside them.
 */
package com.ez.report.application.ezreport.reports.mainframeperformance;

import com.ez.common.model.BaseResourceInput;
import com.ez.common.ui.listselection.ImageObj4Wizard;
import com.ez.common.ui.listselection.Listable;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.LockType;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.model.BaseMainframeResourceInput;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.IMFRunnable;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.BaseMainframeResource4GUI;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.SelectProgramsPage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Selects the program, job and CICS transaction resources.
 */
public class ResourcesPage<T extends Listable> extends SelectProgramsPage<Listable> {
	/**
	 * The class copyright info.
	 */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of ExampleSoft\n5737-B16\n\u00a9 Copyright ExampleSoft 2003, 2021.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with ExampleSoft.\n\n";

	private static final Logger L = LoggerFactory.getLogger(ResourcesPage.class);
	
	/**
	 * Each query returns one column of distinct names. Jobs whose RTJobID is -1 are left out, and
	 * CICS codes appear only when they have joined performance rows.
	 */
	private static String jobsQuery = "SELECT DISTINCT JobName FROM  MFJobInfo WHERE RTJobID <> -1";
	private static String prgsQuery = "SELECT DISTINCT ProgramName FROM MFJCLStepInfo";
	private static String cicsQuery = "SELECT DISTINCT MFCICSTransaction.TransCode FROM MFCICSTransactionPerformance INNER JOIN MFCICSTransaction ON MFCICSTransactionPerformance.CICSTransID = MFCICSTransaction.TransID";
	
	/**
	 * Copied from the wizard on each show so the database runnable can read them. The
	 * type-selection page must have stored them first, because unboxing a missing value throws.
	 */
	private Boolean prgtypeSelected;
	private Boolean jobtypeSelected;
	private Boolean cicstypeSelected;

	public ResourcesPage(String pageName, boolean useFilters) {
		super(pageName, useFilters);
	}
	
	@Override
	public void setVisible(boolean visible) {
		
		super.setVisible(visible);
		
		List<BaseMainframeResource4GUI> resources = new ArrayList<>();
	
		// Clearing runs on both show and hide, so rows from an earlier visit never carry over.
		propertiesGroup.clearUILists();
		wizard.set(availablePropName, null);
		
		if(visible) {
			prgtypeSelected = (Boolean) wizard.getValue("prg_resource");
			jobtypeSelected = (Boolean) wizard.getValue("job_resource");
			cicstypeSelected = (Boolean) wizard.getValue("cics_resource");
			//get names from db and put them in list
			getResourcesFromDB(resources);
			
			List<ImageObj4Wizard> imagesObjsList = new ArrayList<>();
			
			// Type entries follow the same program, job, CICS order and codes as the rows loaded
			// above.
			if(prgtypeSelected) {
				getTypeForResource(imagesObjsList, 21);
			}
			if(jobtypeSelected) {
				getTypeForResource(imagesObjsList, 22);
			}
			if(cicstypeSelected) {
				getTypeForResource(imagesObjsList, 23);
			}
			
			if (propertiesGroup != null) {
				propertiesGroup.setAvailableImages(imagesObjsList);
				propertiesGroup.setAvailable(wizard.getList(availablePropName));
			}
		}	
	}
	
	/**
	 * Adds one type entry pairing the code with its externalized label and icon.
	 */
	private void getTypeForResource(List imagesObjsList, int resType) {
		String textType = Utils.getExternalizedType(resType);
		ImageDescriptor image_desc = com.ez.mainframe.gui.utils.Utils.getImageDescType(resType);
		ImageObj4Wizard imageObj = new ImageObj4Wizard(resType, textType, image_desc);
		imagesObjsList.add(imageObj);
	}
	
	 /**
     * Loads the resources of the selected types from the database.
     */
    private void getResourcesFromDB(List<BaseMainframeResource4GUI> resources) {
        // Rows are appended to the caller's list inside the locked runnable. The list reaches the
        // selection group only through the wizard value availablePropName, which setVisible reads
        // after this call.
        wizard.runLongOperation(new PrepareReportWizard.LongOperation() {

            public Wizard getWizard() {
                return wizard;
            }

            public void runOperation(IProgressMonitor pmonitor) throws Exception {
                pmonitor.beginTask(Messages.getString(ResourcesPage.class, "task.name"), IProgressMonitor.UNKNOWN); //$NON-NLS-1$

                String prjName = wizard.getProject();

                IMFConnectionService connService = (IMFConnectionService) ServiceUtils.getService(IMFConnectionService.class);
                IMFProjectHandler ph = connService.getProjectHandler(prjName, null);
                ph.executeWithLock(ph, new IMFRunnable() {

                    public void run(EZSourceConnection conn, IProgressMonitor monitor) {
                    	if (prgtypeSelected) {
                    		String[][] programFiles = conn.executeSQL(prgsQuery);
                    		if (programFiles != null) {
                    			 BaseResourceInput prg = null;
                    			 for(String[] prgFile : programFiles) {
                    				 String prgName = prgFile[0];
                    				 // Blank program names are skipped; job and CICS rows are
                    				 // added without this check.
                    				 if (!prgName.trim().isEmpty()) {
                    					 
                    					 prg = new BaseMainframeResourceInput(prgFile[0], Integer.valueOf(21));
                    					 resources.add(new BaseMainframeResource4GUI(prg));
                    				 }
                    			 }
                    		}
                    	}
                    	
                    	if (jobtypeSelected) {
                    		 String[][] jobFiles = conn.executeSQL(jobsQuery);
                    		 if (jobFiles != null) {
                    			 BaseResourceInput job = null;
                    			 for(String[] jobFile : jobFiles) {
                    				 job = new BaseMainframeResourceInput(jobFile[0], Integer.valueOf(22));
                    				 resources.add(new BaseMainframeResource4GUI(job));
                    			 }
                    		 }
                    	}
                    	
                    	if (cicstypeSelected) {
                    		 String[][] cicsFiles = conn.executeSQL(cicsQuery);
                    		 if (cicsFiles != null) {
                    			 BaseResourceInput cics = null;
                    			 for(String[] cicsFile : cicsFiles) {
                    				cics = new BaseMainframeResourceInput(cicsFile[0], Integer.valueOf(23));
                    				resources.add(new BaseMainframeResource4GUI(cics));
                    			 }
                    		 }
                    	}
                    	// The list is stored even when empty. If it is empty and acceptNoRes does
                    	// not allow that, the error text is copied to a final local and set on the
                    	// display thread through asyncExec.
                    	wizard.set(availablePropName, resources);
                		if ((resources == null || resources.isEmpty()) && (!acceptNoRes())) {
                			// we set the error message
                			final String cpy = localErrMsg;
                			Display.getDefault().asyncExec(new Runnable() {
                				public void run() {
                					setErrorMessage(cpy);
                				}

                			});
                		}
                    }
                }, LockType.Shared, pmonitor);
                pmonitor.done();
            }
        });
    }
}
