/*
 * Extends the compare configuration with image handling. Images come from a lazily created local
 * resource manager that is released on dispose, and kind images are built by laying an add, delete
 * or change overlay over a base image.
 */
package com.ez.report.application.ezreport.reports.summary.compare;

import com.ez.mainframe.reports.gui.internal.Activator;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.structuremergeviewer.Differencer;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.graphics.Image;

/**
 * The content merge viewer configuration for compare view. It contains customized images for
 * the table lines in compare view.
 */
public class EZCompareConfiguration extends CompareConfiguration {
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

  /**
   * Indexed by the diff kind masked to its low four bits; only the addition, deletion and change
   * slots are filled, and the rest stay null.
   */
  private static ImageDescriptor[] overlayImageDescriptors = new ImageDescriptor[16];

  private boolean fDisposed;
  private ResourceManager fResourceManager;

  static {
    overlayImageDescriptors[Differencer.ADDITION] = Activator.getImageDescriptor("icons/compare/add_ov.gif");
    overlayImageDescriptors[Differencer.DELETION] = Activator.getImageDescriptor("icons/compare/del_ov.gif");
    overlayImageDescriptors[Differencer.CHANGE] = Activator.getImageDescriptor("icons/compare/chg_ov.gif");
  }

  /**
   * Creates the manager on first use and returns null once the configuration is disposed.
   */
  private ResourceManager getResourceManager() {
    if (fDisposed) {
      return null;
    }
    if (fResourceManager == null) {
      fResourceManager = new LocalResourceManager(JFaceResources.getResources());
    }
    return fResourceManager;
  }

  @Override
  public void dispose() {
    // The flag is set first so getResourceManager stops handing out the manager being disposed;
    // disposing it frees the images it created.
    fDisposed = true;
    if (fResourceManager != null) {
      fResourceManager.dispose();
    }
    super.dispose();
  }

  @Override
  public Image getImage(Image base, int kind) {
    // Masking keeps kind within 0 to 15, the array's index range. For example, a change (3) marked
    // as pseudo-conflict (16) gives 19 & 15 = 3, the change overlay.
    kind &= 0x0F;
    ImageDescriptor id = new ImageDescriptorWithOverlay(base, overlayImageDescriptors[kind], 22, false);
    ResourceManager rm = getResourceManager();
    return rm.createImage(id);
  }

  public Image getImage(ImageDescriptor desc) {
    ResourceManager rm = getResourceManager();
    return rm.createImage(desc);
  }

  /**
   * Releases an image that getImage created from the same descriptor.
   */
  public void destroyImage(ImageDescriptor desc) {
    ResourceManager rm = getResourceManager();
    rm.destroyImage(desc);
  }
}
