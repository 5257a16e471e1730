package com.ez.report.application.ui;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Labels of the statement-groups tree: the groups' display names.
 */
public class StmtTreeViewLabelProvider extends LabelProvider {
}
