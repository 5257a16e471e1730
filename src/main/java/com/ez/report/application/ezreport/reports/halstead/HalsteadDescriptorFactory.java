/*
 * Adapts Halstead analysis objects to action descriptors, so a caller asking for an
 * IActionDescriptor gets a new HalsteadDescriptor wrapping the analysis.
 */
package com.ez.report.application.ezreport.reports.halstead;

import com.ez.analysisbrowser.actions.IActionDescriptor;

import org.eclipse.core.runtime.IAdapterFactory;

public class HalsteadDescriptorFactory implements IAdapterFactory
	{
		public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n" +
											   "5737-B16\n" +
											   "© Copyright Example Corp. 2003, 2016.\n" +
											   "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
											   "restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
		public HalsteadDescriptorFactory()
			{}

		@Override
		public Object getAdapter(Object adaptableObject, @SuppressWarnings("rawtypes") Class adapterType)
			{
			// Any other requested type yields null. The adaptable object must be a
			// HalsteadAnalysis, or the cast fails.
			return (adapterType == IActionDescriptor.class ? new HalsteadDescriptor((HalsteadAnalysis) adaptableObject) : null);
			}

		@Override
		public Class<?>[] getAdapterList()
			{
			return new Class<?>[]{IActionDescriptor.class};
			}
	}
