/*
 * IDMS program input that sorts by name and then by type, and that counts as equal only by
 * listable name.
 */
package com.ez.report.application.ezreport.reports.wu.idmsUtils;

import com.ez.report.application.model.ProgramInput;

public class IDMSInput extends ProgramInput {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n© Copyright IBM Corp. 2003, 2016." +
            "\nUS Government Users Restricted Rights - Use, duplication or disclosure" +
            "\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    public IDMSInput(String name) {
        super(name);
    }

    public IDMSInput(String name, Integer type) {
        super(name, type);
    }

    /*
      * (non-Javadoc)
      * @see com.ez.report.application.model.ProgramInput#compareTo(java.lang.Object)
      */
    @Override
    public int compareTo(Object o) {
        int res = 0;
        // Anything that is not an IDMSInput compares as 0.
        if (o instanceof IDMSInput) {
            final IDMSInput o2 = (IDMSInput) o;
            res = name.compareTo(o2.name);
            if (res == 0) {
                final Integer type2 = o2.type;
                if ((type != null) && (type2 != null)) {
                    // Types are compared in reverse when names tie. For "P" with types 1 and 2,
                    // Integer.compareTo gives -1, so res is 1 and type 2 sorts first. If either
                    // type is null, the two stay equal.
                    res = -type.compareTo(type2);
                }
            }
        }
        return res;
    }

    /*
      * (non-Javadoc)
      * @see com.ez.report.application.model.ProgramInput#equals(java.lang.Object)
      */
    @Override
    public boolean equals(Object arg0) {
        if (arg0 instanceof IDMSInput) {
            final IDMSInput other = (IDMSInput) arg0;
            // Equality needs both listable names non-null, so an input without one is not equal
            // even to itself.
            if ((getListableName() != null) && (other.getListableName() != null)) {
                return getListableName().equals(other.getListableName());
            }
        }
        return false;
    }
}
