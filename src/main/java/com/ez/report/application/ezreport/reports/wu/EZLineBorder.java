/*
 * A JFreeChart line border preset to a white colour, a 1-pixel stroke and 1-unit insets on every
 * side.
 */
package com.ez.report.application.ezreport.reports.wu;

import java.awt.BasicStroke;
import java.awt.Color;

import org.jfree.chart.block.LineBorder;
import org.jfree.ui.RectangleInsets;

public class EZLineBorder  extends LineBorder
{
  public EZLineBorder() {

    super(Color.white, new BasicStroke(1f), new RectangleInsets(1d, 1d, 1d, 1d));
  }
}
