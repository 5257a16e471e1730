/*
 * Decides when the IMS segments report wizard may finish, based on the selections stored under
 * named lists.
 */
package com.ez.report.application.ezreport.reports.wu.imssegmentsvsprograms;

import com.ez.report.application.ui.wizard.PrepareReportWizard;

import java.util.List;

/**
 * Wizard preparing the IMS segments vs programs report.
 */
public class IMSSegmentReportWizard extends PrepareReportWizard
{
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5737-B16\n" +
			"© Copyright Sample Vendor 2003, 2017.\n" +
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
			"restricted by GSA ADP Schedule Contract with Sample Vendor.";
	
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#canFinish()
	 */
	@Override
	public boolean canFinish()
	{
		// Away from the segments page, finishing needs at least one selected database.
		List lst = (List) getList("selected_databases");
		boolean ret = (lst != null && !lst.isEmpty());

		// On the segments page the segment check replaces the database check, so at least one
		// segment must be selected there.
		if (this.getContainer().getCurrentPage() == this.getPage("segments_page"))
		{
			lst = (List) getList("selected_segments");
			ret = (lst != null && !lst.isEmpty());
		}

		return ret;
	} // canFinish

}
