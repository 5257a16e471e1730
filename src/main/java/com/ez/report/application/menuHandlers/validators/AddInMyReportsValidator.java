package com.ez.report.application.menuHandlers.validators;

import com.ez.report.application.tree.TreeObject;
import com.ez.report.application.tree.TreeParent;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.TreeSelection;

public class AddInMyReportsValidator extends ValidatorOnTreeViewer {

	@Override
	public boolean canShow() {
		return true;
	}

	@Override
	public boolean isEnabled() {
		boolean ret = true;
		TreeSelection sel = (TreeSelection) parentTreeViewer.getSelection();
		if (sel.isEmpty()) {
			ret = false;
		}

		Object obj = sel.getFirstElement();
		// avoid a TreeParent already stored with the default entry in my reports map
		if (ret && obj instanceof TreeParent && myReportsMap.containsKey(((TreeParent) obj).getName())) {
			List list = (List) myReportsMap.get(((TreeParent) obj).getName());
			if (list.contains("default")) {
				ret = false;
			}
		}
		// if every thing ok so far test if the selected element was already added
		if (ret && obj instanceof TreeObject) {
			TreeParent selParent = ((TreeObject) obj).getParent();

			Set reportsSet = myReportsMap.keySet();
			if (reportsSet != null && !reportsSet.isEmpty()) {
				Iterator it = reportsSet.iterator();
				while (ret && it.hasNext()) {
					String repName = (String) it.next();
					if (repName.equals(selParent.getName())) {
						List settList = (List) myReportsMap.get(repName);
						if (settList != null && !settList.isEmpty()) {
							if (settList.contains(((TreeObject) obj).getName())) {// the selected setting was already
												// added, so we make add in my
												// reports invalidate
								ret = false;
							}
						}
					}
				}
			}

		}

		return ret;
	}
}
