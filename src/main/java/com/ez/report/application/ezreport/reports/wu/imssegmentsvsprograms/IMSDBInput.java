package com.ez.report.application.ezreport.reports.wu.imssegmentsvsprograms;

import com.ez.common.model.BaseResourceInput;
import com.ez.common.ui.listselection.Listable;
import com.ez.mainframe.gui.utils.Utils;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * IMS database input.
 */
public class IMSDBInput extends BaseResourceInput implements Listable
{
	public static final String COPYRIGHT =
		"\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n" + 
		"© Copyright Sample Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\n" + 
		"restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	/**
	 * serial
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @param name
	 * @param type
	 */
	public IMSDBInput(final String name, final Integer type)
	{
		super(name, type);
		// Inputs built here have no resource ID, so equals falls back to name and type.
		resourceID = null;
	} // IMSDBInput

	/**
	 * @param _resourceName
	 * @param _resourceType
	 * @param _resourceID
	 */
	public IMSDBInput(final String _resourceName, final Integer _resourceType, final Integer _resourceID)
	{
		super(_resourceName, _resourceType, _resourceID);
	} // IMSDBInput

	public ImageDescriptor getTypeImageDescriptor()
	{
		return Utils.getImageDescType4IMSDatabase(type);
	} // getTypeImageDescriptor

	public String getTypeText()
	{
		return Utils.getExternalizedType4IMSDatabase(type);
	}

	@Override
	public String toString()
	{
		return this.name;
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj) return true;
		if (!(obj instanceof IMSDBInput)) return false;
		final IMSDBInput o2 = (IMSDBInput) obj;
		boolean ret = false;
		// When both sides carry a resource ID, the ID alone decides equality, so inputs with the
		// same ID but different names or types are equal.
		if (this.resourceID != null && o2.resourceID != null)
		{
			ret = this.resourceID.equals(o2.resourceID);
		}
		else
		{
			// When either ID is missing, names match ignoring case and the types must be equal;
			// two null names count as equal.
			if (this.name != null)
				ret = this.name.equalsIgnoreCase(o2.name);
			else
				ret = (o2.name == null);
			if (ret)
			{
				// continue check with type
				if (this.type != null)
					ret = this.type.equals(o2.type);
				else
					ret = (o2.type == null);
			} // if (ret)
		}
		return ret;
	} // equals

	@Override
	public int hashCode()
	{
		// equals may match inputs whose resource ID, name or type differ,
		// so none of them can take part in the hash code
		return 1;
	} // hashCode

	@Override
	public int compareTo(final Object o)
	{
		int res = super.compareTo(o);
		if (res == 0)
		{
			if (o instanceof BaseResourceInput)
			{
				final BaseResourceInput other = (BaseResourceInput) o;
				// The resource ID breaks ties only when the base comparison returns zero and both
				// IDs are set.
				if (this.resourceID != null && other.getResourceID() != null)
				{
					res = this.resourceID.compareTo(other.getResourceID());
				}
			}
		}
		return res;

	}
} // IMSDBInput
