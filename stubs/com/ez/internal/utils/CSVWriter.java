// Stand-in for the host's CSV writer: comma-separated rows, fields quoted when they need it.
package com.ez.internal.utils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

public class CSVWriter {
	private final PrintWriter out;

	public CSVWriter(File file) throws IOException {
		out = new PrintWriter(file, StandardCharsets.UTF_8);
	}

	public void write(String[] fields) {
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < fields.length; i++) {
			if (i > 0) {
				line.append(',');
			}
			String field = fields[i] == null ? "" : fields[i];
			if (field.indexOf(',') >= 0 || field.indexOf('"') >= 0 || field.indexOf('\n') >= 0) {
				field = '"' + field.replace("\"", "\"\"") + '"';
			}
			line.append(field);
		}
		out.println(line);
	}

	public void writeLine(String line) {
		out.println(line);
	}

	public void close() {
		out.close();
	}
}
