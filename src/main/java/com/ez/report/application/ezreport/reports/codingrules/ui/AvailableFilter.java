/*
 * Filters a rule tree that two kinds of tree viewer share. Viewers tagged with "AVAILABLE" data
 * show every element except those in a hide set, and any other viewer shows only the elements in a
 * show set. Each viewer that runs the filter is remembered. setToHide rebuilds both sets from a
 * list of selected COBOL rules and then refreshes and expands every remembered viewer on the UI
 * thread. The hide set grows upward from the selection through getVisibleChildren, which gathers
 * the leaf rules under a group.
 */
package com.ez.report.application.ezreport.reports.codingrules.ui;

import com.ez.codingrules.Rule;
import com.ez.codingrules.cobol.CobolRule;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Display;

public class AvailableFilter extends ViewerFilter {

   public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Ltd.\n5737-B16\n\u00a9 Copyright Acme Ltd. 2003, 2018.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
            + "restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

   /**
    * Read by viewers that carry "AVAILABLE" data; this raw-typed set holds both rules and groups.
    */
   private Set toHide = new HashSet();
   /**
    * Read by every other viewer: only elements in this set are shown there.
    */
   private Set toShow = new HashSet();
   /**
    * Filled by filter, so setToHide refreshes only viewers that have filtered at least once.
    */
   private Set<TreeViewer> viewers = new HashSet<TreeViewer>();

   @Override
   public boolean isFilterProperty(Object element, String property) {
      return super.isFilterProperty(element, property);
   }

   @Override
   public boolean select(Viewer viewer, Object parentElement, Object element) {
      // Any non-null value under the "AVAILABLE" key selects the hide set; the value itself is
      // never read.
      if (viewer.getData("AVAILABLE") != null)
         return !toHide.contains(element);
      else
         return toShow.contains(element);
   }

   @Override
   public Object[] filter(Viewer viewer, Object parent, Object[] elements) {
      // The cast requires a TreeViewer, and the set keeps each viewer once however often it
      // filters.
      viewers.add((TreeViewer) viewer);
      return super.filter(viewer, parent, elements);
   }

   public void setToHide(List<CobolRule> selected) {
      // show the selected rules together with all their ancestor groups
      toShow.clear();
      toShow.addAll(selected);
      for (CobolRule s : selected) {
         Set<Rule> parents = s.getParents();
         toShow.addAll(parents);
         for (Rule parent : parents) {
            Set<Rule> prts = new HashSet<Rule>();
            Set<Rule> parentParents = parent.getParents();
            prts.addAll(parentParents);
            // Walks ancestors one level at a time until a level has no parents, so a rule under
            // group A, inside B, inside C puts A, B and C into the show set.
            while (!prts.isEmpty()) {
               Set<Rule> prtsPrt = new HashSet<Rule>();
               toShow.addAll(prts);
               for (Rule pp : prts)
                  prtsPrt.addAll(pp.getParents());

               prts.clear();
               prts.addAll(prtsPrt);
            }
         }
      }
      // hide the selected rules and every ancestor group whose visible leaves are all hidden
      toHide.clear();
      toHide.addAll(selected);
      for (CobolRule s : selected) {
         Set<Rule> parents = s.getParents();
         for (Rule parent : parents) {
            // A group is hidden once every leaf rule under it is in the hide set; a group with
            // leaves R1 and R2 is hidden when both are selected, but not when only R1 is.
            if (!toHide.contains(parent) && toHide.containsAll(getVisibleChildren(parent)))
               toHide.add(parent);

            Set<Rule> prts = new HashSet<Rule>();
            Set<Rule> parentParents = parent.getParents();
            prts.addAll(parentParents);
            // Each pass re-checks only the groups added in the previous pass, and the loop ends as
            // soon as a pass adds nothing.
            while (!prts.isEmpty()) {
               Set<Rule> prtsPrt = new HashSet<Rule>();
               for (Rule pp : prts) {
                  if (!toHide.contains(pp) && toHide.containsAll(getVisibleChildren(pp))) {
                     toHide.add(pp);
                     prtsPrt.add(pp);
                  }
               }
               prts.clear();
               prts.addAll(prtsPrt);
            }
         }

      }
      // syncExec blocks the caller until the UI thread has refreshed and expanded each viewer, so
      // the viewers reflect the new sets when this method returns.
      Display.getDefault().syncExec(new Runnable() {

         @Override
         public void run() {
            for (TreeViewer viewer : viewers) {
               if (viewer != null) {
                  viewer.refresh();
                  viewer.expandAll();
               }
            }
         }
      });
   }

   /**
    * Collects the non-group descendants of a group, recursing through nested groups; it returns
    * null when the rule is not a group or has no children, so a nested empty group adds nothing.
    */
   private Set<Rule> getVisibleChildren(Rule parent) {
      Set<Rule> children = parent.getChildren();
      Set<Rule> visible = (parent.isGroup() && children != null && children.size() > 0) ? new HashSet<Rule>() : null;
      if (visible != null) {
         for (Rule child : children) {
            if (child.isGroup()) {
               Set<Rule> v = getVisibleChildren(child);
               if (v != null)
                  visible.addAll(v);

            } else {
               visible.add(child);
            }
         }
         return visible;
      }
      return visible;
   }
}
