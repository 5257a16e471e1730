/*
 * Adapter factory that turns a CyclomaticAnalysis into a CyclomaticDescriptor when an
 * IActionDescriptor is requested.
 */
package com.ez.report.application.ezreport.reports.cyclomatic;

import com.ez.analysisbrowser.actions.IActionDescriptor;

import org.eclipse.core.runtime.IAdapterFactory;

/**
 * Adapts a CyclomaticAnalysis to its action descriptor.
 */
public class CyclomaticDescriptorFactory implements IAdapterFactory
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n"
		+ "5737-B16\n" + "\u00A9 Copyright Example Vendor 2003, 2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	/*
	 * @see org.eclipse.core.runtime.IAdapterFactory#getAdapter(java.lang.Object, java.lang.Class)
	 */
	@Override
	public Object getAdapter(Object adaptableObject, @SuppressWarnings("rawtypes") Class adapterType)
	{
		// The adapter type is matched by class identity. The adaptable object is cast without a
		// check, so any object other than a CyclomaticAnalysis throws ClassCastException here. Any
		// other adapter type yields null.
		if (adapterType == IActionDescriptor.class)
			return new CyclomaticDescriptor((CyclomaticAnalysis) adaptableObject);
		else
			return null;
	}

	/*
	 * @see org.eclipse.core.runtime.IAdapterFactory#getAdapterList()
	 */
	@Override
	public Class[] getAdapterList()
	{
		// Advertises IActionDescriptor as the only adapter type, matching the single branch in
		// getAdapter.
		return new Class[] { IActionDescriptor.class };
	}

}
