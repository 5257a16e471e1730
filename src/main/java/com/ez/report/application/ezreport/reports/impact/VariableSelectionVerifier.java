/*
 * Decides whether a list item may be picked as a variable, returning null when allowed or a
 * localized error message when not. The item's string array supplies the filler flag (column 5)
 * and the field value (column 4). An item without an array counts as a category. A filler value of
 * -1 is rejected. When records are not accepted, any field value other than -1 is rejected too.
 */
package com.ez.report.application.ezreport.reports.impact;

import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ui.wizard.SelectSingleFromListPage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Verifies if a variable can be selected.
 * 
 */
public class VariableSelectionVerifier implements SelectSingleFromListPage.SelectionVerifier
{
   public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Software\n5737-B16\n© Copyright Acme Software 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Software.\n\n"; 
   private static final Logger LOG = LoggerFactory.getLogger(VariableSelectionVerifier.class);
   /**
    * When false, items whose field column is not -1 are refused.
    */
   private boolean acceptRecord = false;

   public VariableSelectionVerifier(boolean acceptRecord)
   {
      this.acceptRecord = acceptRecord;
   }

   public String checkSelectionOK(SelectSingleFromListPage.ListItem listItem)
   {
      // Any ListItem that is not an ArrayListItem makes this cast throw ClassCastException.
      SelectSingleFromListPage.ArrayListItem item = (SelectSingleFromListPage.ArrayListItem)listItem;
      String[] obj = item.getStringArray();
      
      int filler = 0, field = 0;
      // Stays true only when the item has no string array.
      boolean category = true;
      try
      {
         if (obj != null)
         {
            category = false;
            filler = Integer.valueOf(obj[5]);  // get the filler
            field = Integer.valueOf(obj[4]);   // get the field
         }
      }
      catch (NumberFormatException ex)
      {
         // If column 5 fails to parse, both values stay 0 and the item is allowed. If only column
         // 4 fails, filler is already set and field stays 0.
         LOG.error("wrong filler or field for listItem={}", listItem.getObject(), ex);
      }
      String message = null;
      if(category)
      {
         message = Messages.getString(VariableSelectionVerifier.class, "notSelect.category.errorMessage"); 
      }
      else
      {
         if (filler == -1)
         {
            message = Messages.getString(VariableSelectionVerifier.class, "notSelect.filler.errorMessage");
         }
         // Checked after the filler test, so this message replaces the filler one. Example: filler
         // -1, field 3 and acceptRecord false return the record message.
         if(!acceptRecord && field != -1)
         {
            message = Messages.getString(VariableSelectionVerifier.class, "notSelect.record.errorMessage"); 
         }
      }

      return message;
   }
}
