// Stand-in for the host analysis browser's base action descriptor of an analysis type: contributes nothing unless
// a subclass does.
package com.ez.analysisbrowser.actions;

import com.ez.workspace.analysis.EZAnalysisType;

import org.eclipse.jface.action.MenuManager;

public class DescriptorAdapter implements IActionDescriptor {
	protected final EZAnalysisType analysisType;

	public DescriptorAdapter(EZAnalysisType analysisType) {
		this.analysisType = analysisType;
	}

	public void contributeContextMenu(MenuManager menuMgr, IActionContext context) {
	}
}
