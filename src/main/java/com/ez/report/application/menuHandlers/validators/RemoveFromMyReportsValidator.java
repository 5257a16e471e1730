package com.ez.report.application.menuHandlers.validators;

import com.ez.report.application.tree.TreeObject;
import com.ez.report.application.tree.TreeParent;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.TreeSelection;

public class RemoveFromMyReportsValidator extends ValidatorOnTreeViewer {

	@Override
	public boolean canShow() {
		return true;
	}

	@Override
	public boolean isEnabled() {
		TreeSelection selection = (TreeSelection) parentTreeViewer.getSelection();
		//unless proved otherwise, the validator is valid
		boolean ret = true;
		
		if (selection.isEmpty()) {
			ret = false;
		}
		
		Object obj = selection.getFirstElement();
		if (obj instanceof TreeParent) {
			if(((TreeParent) obj).getChildren().length == 0) {
				return true;
			} else {
				return false;
			}
		}

		if (ret && obj instanceof TreeObject  &&
				!(obj instanceof TreeParent)) { // the selected object is a leaf setting
			TreeParent selParent = ((TreeObject) obj).getParent();
			Set reportsSet = myReportsMap.keySet();
			if (reportsSet == null || reportsSet.isEmpty()) {
					ret = false;
			}
			
			if (ret) {
				Iterator it = reportsSet.iterator();
				if (!reportsSet.contains(selParent.getName())) {
						ret = false;
				}

				while (ret && it.hasNext()) {
					String repName = (String) it.next(); //a key of the my reports map
					if (repName.equals(selParent.getName())) {//it matches the name of the parent of selection
						List settList = (List) myReportsMap.get(repName);
						if (settList == null || settList.isEmpty()) {
								ret = false;
						}
						
						if (ret) {
							if (!settList.contains(((TreeObject) obj).getName()))//if was not added we cannot
													// remove
								ret = false;
						}
					}
				}
			}
		}

		return ret;
	}

}
