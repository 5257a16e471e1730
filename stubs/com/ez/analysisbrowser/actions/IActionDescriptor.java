// Stand-in for the host analysis browser's action descriptor: what an analysis adds to the browser's context menu.
package com.ez.analysisbrowser.actions;

import org.eclipse.jface.action.MenuManager;

public interface IActionDescriptor {
	void contributeContextMenu(MenuManager menuMgr, IActionContext context);
}
