package com.ez.report.application.ezreport.reports.impact;

import com.ez.internal.utils.CSVWriter;
import com.ez.report.generation.common.datasource.ObjectForSubreport;

/**
 * Builds the rows of the field renaming details from the rows of their procedures and writes them to the CSV file.
 * A row becomes an {@link ObjectForSubreport} whose {@code exp}, {@code elGroup} and {@code parent} are the cells
 * the details list prints and whose {@code expVal} is the source link "path,language,line" (or the path):
 * <ul>
 * <li>0, statements (0 variable id, 1 variable, 2 statement, 3 program, 4 path, 5 language, 6 line): the statement,
 * its program and the variable;</li>
 * <li>1, programs (0 variable id, 1 variable, 2 program, 3 path): the program and the variable;</li>
 * <li>2, source files (0 variable id, 1 variable, 2 path, 3 language, 4 line): the source file and the variable.</li>
 * </ul>
 */
public class DSFieldFactory {

	/**
	 * @param kind the details list: 0 statements, 1 programs, 2 source files
	 * @param row the procedure row
	 * @param groupPrefix the prefix of the row's group (the variable)
	 * @param csv the CSV file of the report, or null
	 * @return the row of the list
	 */
	public ObjectForSubreport createObj(int kind, String[] row, String groupPrefix, CSVWriter csv) {
		ObjectForSubreport obj = new ObjectForSubreport();
		String[] cells;
		switch (kind) {
		case 0:
			obj.setExp(row[2]);
			obj.setElGroup(row[3]);
			obj.setParent(row[1]);
			obj.setExpVal(row[4] + "," + row[5] + "," + row[6]);
			cells = new String[] { row[2], row[3], row[1] };
			break;
		case 1:
			obj.setExp(row[2]);
			obj.setElGroup(row[1]);
			obj.setExpVal(row[3]);
			cells = new String[] { row[2], row[1] };
			break;
		default:
			obj.setExp(row[2]);
			obj.setParent(row[1]);
			obj.setExpVal(row[2] + "," + row[3] + "," + row[4]);
			cells = new String[] { row[2], row[1] };
			break;
		}
		if (csv != null) {
			csv.write(cells);
		}
		return obj;
	}
}
