/*
 * Wraps a coding standards input so it can be listed through the shared resource GUI base class
 * without a type image.
 */
package com.ez.report.application.ezreport.reports.codingrules.ui;

import com.ez.common.ui.BaseResourceInput4GUI;
import com.ez.report.application.ezreport.reports.codingrules.CSInput;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * GUI wrapper over a coding standards resource input.
 */
public class CSInput4GUI extends BaseResourceInput4GUI {

   public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Ltd.\n5737-B16\n© Copyright Acme Ltd. 2003, 2016.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
            + "restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n"; 

   public CSInput4GUI(CSInput resInput) {
      super(resInput);
   }

   @Override
   public ImageDescriptor getTypeImageDescriptor() {
      // Returning null means no icon is supplied for this kind of input.
      return null;
   }

}
