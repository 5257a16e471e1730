package com.ez.mainframe.reports.gui;

import com.ez.mainframe.reports.EZExportGraphDialogInternal;
import com.ez.report.application.reports.AbstractReportBuilder;
import com.tomsawyer.graphicaldrawing.TSEGraphManager;
import com.tomsawyer.interactive.service.TSEAllOptionsServiceInputData;
import com.tomsawyer.interactive.swing.TSSwingCanvas;
import com.tomsawyer.licensing.TSLicenseManager;
import com.tomsawyer.service.TSServiceOutputData;
import com.tomsawyer.service.layout.TSHierarchicalLayoutInputTailor;
import com.tomsawyer.service.layout.client.TSApplyLayoutResults;
import com.tomsawyer.service.layout.client.TSLayoutProxy;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractReportBuilderWithTS extends AbstractReportBuilder
{
   public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Software\n5737-B16\n\u00a9 Copyright Acme Software 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Software.\n\n";

   private static final Logger L = LoggerFactory.getLogger(AbstractReportBuilderWithTS.class);

   protected EZExportGraphDialogInternal tsSaveAsWindow;
   Frame frame = null;

   protected void initializeTS()
   {
      // With noTS=true nothing is created, so tsSaveAsWindow and frame stay null.
      boolean noTS = Boolean.parseBoolean(System.getProperty("noTS", "false"));
      if(noTS == false) {
         TSLicenseManager.setUserName(System.getProperty("user.name"));
         TSLicenseManager.axSuzszgQomlyiri();

         frame = new Frame();
         // 2 selects the SVG export format
         tsSaveAsWindow = new EZExportGraphDialogInternal(frame, "title", new TSSwingCanvas(), 2);
      }
   }

   /**
    * The parameter shadows the frame field. Only the frame passed in is disposed, and the field
    * keeps its reference.
    */
   protected void uninitializeTS(Frame frame)
   {
      if (tsSaveAsWindow != null) {
         tsSaveAsWindow.dispose();
         tsSaveAsWindow = null;
      }
      if(frame != null)
         frame.dispose();
   }
   
   /**
    * Exports the TomSawyer current graph to SVG file
    *
    * @param svgFile the file where the export is done
    * @param gManager - the TS Graph Manager containing the graph to export
    */
   protected void exportToSVGFile(final File svgFile, final TSEGraphManager gManager)
   {
      // Requires initializeTS to have run without -DnoTS=true; otherwise tsSaveAsWindow is null
      // here.
      tsSaveAsWindow.setGraphManager(gManager);  // Set graph to the newly loaded file
      tsSaveAsWindow.setExportFile(svgFile);
      boolean exportResult = tsSaveAsWindow.onOK();
      // The result is only logged; the post-processing below runs even when the export fails.
      L.debug("export result: {}", exportResult);

      generateAdditionalSVG(svgFile.getAbsolutePath());
   }

   protected void doHierarchicalLayout(TSEGraphManager gManager)
   {
      doHierarchicalLayout(gManager, 3);
   }

   /**
    * Order matters: applyConstraints sees the configured style before the first run. If
    * applyRouting returns true, the same inputData is run and applied a second time.
    */
   protected void doHierarchicalLayout(TSEGraphManager gManager, int levelDirection)
   {
      TSLayoutProxy layoutProxy = new TSLayoutProxy();
      // define the input for the layout
      TSEAllOptionsServiceInputData inputData = new TSEAllOptionsServiceInputData(gManager);
      // choose the layout style tailor
      TSHierarchicalLayoutInputTailor hierarchicalLayoutInputTailor = new TSHierarchicalLayoutInputTailor(inputData);
      // set graph on which to perform the layout
      hierarchicalLayoutInputTailor.setGraph(gManager.getMainDisplayGraph());

      // set the direction of the node's placement for each level
      hierarchicalLayoutInputTailor.setLevelDirection(levelDirection);
      hierarchicalLayoutInputTailor.setLevelAlignment(1);
      // set the type of edges returned by this layout
      hierarchicalLayoutInputTailor.setOrthogonalRouting(false);
      // set the node size policy
      hierarchicalLayoutInputTailor.setKeepNodeSizes(true);
      // tells the tailor to do all necessary adaptations to the input
      hierarchicalLayoutInputTailor.setAsCurrentLayoutStyle();
      // defines the minimum horizontal spacing between nodes
      hierarchicalLayoutInputTailor.setConstantHorizontalSpacingBetweenNodes(20);
      // defines the minimum vertical spacing between nodes
      hierarchicalLayoutInputTailor.setConstantVerticalSpacingBetweenNodes(20);
      // defines the minimum horizontal spacing between edges
      hierarchicalLayoutInputTailor.setHorizontalSpacingBetweenEdges(20);
      // defines the minimum vertical spacing between edges
      hierarchicalLayoutInputTailor.setVerticalSpacingBetweenEdges(20);

      applyConstraints(inputData, gManager);

      // run the layout
      TSServiceOutputData outputData = new TSServiceOutputData();
      layoutProxy.run(inputData, outputData);

      // apply the result of the layout to your graph
      TSApplyLayoutResults applyResults = new TSApplyLayoutResults();
      applyResults.apply(inputData, outputData);

      if(applyRouting(inputData, gManager))
      {
         // run the layout
         outputData = new TSServiceOutputData();
         layoutProxy.run(inputData, outputData);
         // apply the result of the layout to your graph
         applyResults = new TSApplyLayoutResults();
         applyResults.apply(inputData, outputData);
      }
   }

   /**
    * By default this returns false, so the layout runs only once.
    */
   protected boolean applyRouting(TSEAllOptionsServiceInputData inputData, TSEGraphManager gManager)
   {
      return false;
   }

   /**
    * This default adds no constraints.
    */
   protected void applyConstraints(TSEAllOptionsServiceInputData inputData, TSEGraphManager gmanager)
   {
   }


   private void generateAdditionalSVG(String fileName)
   {
      String line;
      if(fileName != null)
      {
         String fileName4Copy = removeExtension(fileName);
         try
         {
            // read the file
            FileReader is = new FileReader(fileName);
            BufferedReader br = new BufferedReader(is);
            fileName4Copy = fileName4Copy.concat("_visio.svg");

            line = "";
            // The whole file is held in memory because the same path is rewritten below. Opening
            // the PrintWriter truncates the file, so reading must finish first.
            List<String> svgLines = new ArrayList<String>();
            // for each line in the file replace the text
            while ((line = br.readLine()) != null)
            {
               line = removeAllInLine(line , "clip-path:url(#clipPath");
               // do not clip the lines - workaround for the Visio issue
               svgLines.add(line);
            }
            // close the reader of the input file
            br.close();
            // write the changed svgLines back to the file
            PrintWriter pw = new PrintWriter(fileName);
            Iterator<String> it = svgLines.iterator();
            while (it.hasNext())
            {
               String svgLine = it.next();
               pw.println(svgLine);
            }
            pw.close();
         }
         catch (FileNotFoundException e)
         {
            // This catch must come before the IOException catch because FileNotFoundException is a
            // subclass. Both the reader and the writer can throw it.
            L.error("Cannot create SVG compatible copy for MS Visio", e);
         }
         catch (IOException e)
         {
            L.error("Cannot read SVG file {}", fileName, e);
         }
      }
   }

   /**
    * Removes every occurrence of the given text, up to the next ';' or '"',
    * from lines that describe a &lt;line&gt; element.
    */
   private String removeAllInLine(String line , String text)
   {
      // Each pass removes one occurrence and shortens the line, so the loop ends. Example: `<line
      // style="stroke:#000;clip-path:url(#clipPath1);fill:none"/>` becomes `<line
      // style="stroke:#000;fill:none"/>`. The ';' that ends the match is removed too, but a
      // closing '"' is kept.
      boolean goOut = false;
      while(!goOut && (line.indexOf(text) >= 0))
      {
         int x = line.indexOf(text);
         int nextCol = line.indexOf(";",x);
         int nextEndStr = line.indexOf("\"",x);
         // If either ';' or '"' is absent, indexOf gives -1, so min is -1 and the test below stops
         // the loop.
         int min = Math.min(nextCol, nextEndStr);
         if(x >= min)
         {
            goOut = true;
         }
         else
         {
            String start = line.substring(0,x);
            String end = line.substring(min == nextEndStr ? min : min+1, line.length());
            // Only the text before the match is checked. If it has no "<line ", this occurrence
            // and every later one in the line stay unchanged.
            if(!start.contains("<line ")) // only <line> elements are changed
               goOut = true;
            else
               line = start.concat(end);
         }
      }
      return line;
   }

   @Override
   public void dispose()
   {
      super.dispose();

      // do this on UI thread in case of async parent
      Display.getDefault().asyncExec(new Runnable()
      {
         public void run()
         {
            // The window may already be gone: uninitializeTS can null it, or noTS skipped creating
            // it. This runs later on the UI thread, after dispose has returned.
            if (tsSaveAsWindow != null) {
               tsSaveAsWindow.dispose();
               tsSaveAsWindow = null;
            }
         }
      });
   }
}
