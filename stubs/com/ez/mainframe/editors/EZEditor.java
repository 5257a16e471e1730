// Stand-in for the host's source editor base: the product's editors are not part of this plug-in; only the
// type, its actions and the scroll-to-line action the reports call are here.
package com.ez.mainframe.editors;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.part.EditorPart;

public abstract class EZEditor extends EditorPart {
	private final Map<String, IAction> actions = new HashMap<String, IAction>();

	public IAction getAction(String actionId) {
		return actions.get(actionId);
	}

	protected void setAction(String actionId, IAction action) {
		actions.put(actionId, action);
	}

	public static class CustomScrollLinesAction extends Action {
		private int lineToJump;

		public void setLineToJump(int line) {
			lineToJump = line;
		}

		public int getLineToJump() {
			return lineToJump;
		}
	}
}
