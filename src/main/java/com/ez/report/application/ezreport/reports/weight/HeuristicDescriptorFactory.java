/*
 * Adapts HeuristicAnalysis objects to IActionDescriptor by wrapping each one in a new
 * HeuristicDescriptor, and advertises IActionDescriptor as its only adapter type.
 */
package com.ez.report.application.ezreport.reports.weight;

import com.ez.analysisbrowser.actions.IActionDescriptor;

import org.eclipse.core.runtime.IAdapterFactory;

/**
 * Adapts HeuristicAnalysis objects to action descriptors.
 *
 */
public class HeuristicDescriptorFactory  implements IAdapterFactory
{
  public static final String COPYRIGHT =
    "\n\nLicensed Materials - Property of Examplesoft\n" +
    "5737-B16\n" +
    "© Copyright Examplesoft Ltd. 2003, 2016.\n" +
    "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
    "restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";

  @SuppressWarnings("rawtypes")
  public Object getAdapter(Object adaptableObject, Class adapterType) {
    // Any other requested type yields null. The cast throws ClassCastException if the adaptable
    // object is not a HeuristicAnalysis.
    if (adapterType == IActionDescriptor.class) {
      return new HeuristicDescriptor((HeuristicAnalysis)adaptableObject);
    }
    return null;
  }

  @SuppressWarnings("rawtypes")
  public Class[] getAdapterList() {
    return new Class[] {IActionDescriptor.class};
  }
}
