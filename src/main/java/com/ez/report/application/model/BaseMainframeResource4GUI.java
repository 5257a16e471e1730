package com.ez.report.application.model;

import com.ez.common.model.BaseResourceInput;
import com.ez.common.ui.BaseResourceInput4GUI;
import com.ez.common.ui.listselection.Listable;
import com.ez.mainframe.data.utils.Utils;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * A mainframe report input wrapped as an item of the wizard's selection lists: the type text is the mainframe name
 * of the input's type code, or the DDCL element type of an input named after it (a DDCL root).
 */
public class BaseMainframeResource4GUI extends BaseResourceInput4GUI {
	private static final long serialVersionUID = 1L;

	public BaseMainframeResource4GUI(BaseResourceInput resInput) {
		super(resInput);
	}

	@Override
	public String getTypeText() {
		if (resInput instanceof Listable) {
			return ((Listable) resInput).getTypeText();
		}
		Integer type = getTypeCode();
		if (type == null) {
			return null;
		}
		String ddclType = Utils.getExternalizedType4DDCLComponent(type);
		return ddclType.equals(resInput.getName()) ? ddclType : Utils.getExternalizedType(type);
	}

	@Override
	public ImageDescriptor getTypeImageDescriptor() {
		return resInput instanceof Listable ? ((Listable) resInput).getTypeImageDescriptor() : null;
	}
}
