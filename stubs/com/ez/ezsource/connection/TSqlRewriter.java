// Stand-in helper (no host-product counterpart): rewrites the few T-SQL constructs of the reports' inline SQL that
// H2 in MSSQLServer mode does not accept (temp tables, SELECT ... INTO #x, CONVERT(..., 21), IF OBJECT_ID ... DROP).
package com.ez.ezsource.connection;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rules, in order:
 * <ol>
 * <li>trailing {@code ;} stripped;</li>
 * <li>{@code IF OBJECT_ID('tempdb..#x') IS NOT NULL DROP TABLE #x} &rarr; {@code DROP TABLE IF EXISTS x};</li>
 * <li>{@code CONVERT(varchar(n), e, 20|21|120|121)} &rarr; {@code FORMATDATETIME(e,'yyyy-MM-dd HH:mm:ss.SSS')};</li>
 * <li>{@code SELECT ... INTO #x FROM ...} &rarr; {@code CREATE LOCAL TEMPORARY TABLE x AS SELECT ... FROM ...};</li>
 * <li>{@code CREATE TABLE #x} &rarr; {@code CREATE LOCAL TEMPORARY TABLE x} (visible to this session only);</li>
 * <li>{@code DROP TABLE #x} &rarr; {@code DROP TABLE IF EXISTS x};</li>
 * <li>any other {@code #x} outside string literals &rarr; {@code x}.</li>
 * </ol>
 */
final class TSqlRewriter {

	private static final Pattern TRAILING_SEMICOLONS = Pattern.compile("[\\s;]+$");
	private static final Pattern IF_OBJECT_ID_DROP = Pattern.compile(
			"(?is)^\\s*IF\\s+OBJECT_ID\\s*\\(\\s*N?'(?:tempdb\\.[^.']*\\.)?#*(\\w+)'\\s*(?:,\\s*N?'\\w+'\\s*)?\\)"
					+ "\\s+IS\\s+NOT\\s+NULL\\s+(?:BEGIN\\s+)?DROP\\s+TABLE\\s+#*\\w+\\s*;?\\s*(?:END)?\\s*$");
	private static final Pattern SELECT_INTO_TEMP = Pattern.compile(
			"(?is)^\\s*SELECT\\s+(.+?)\\s+INTO\\s+#+(\\w+)\\s+(FROM\\s.*)$");
	private static final Pattern CREATE_TEMP = Pattern.compile("(?i)\\bCREATE\\s+TABLE\\s+#+");
	private static final Pattern DROP_TEMP = Pattern.compile("(?i)\\bDROP\\s+TABLE\\s+#+(\\w+)");
	private static final Pattern HASH_NAME = Pattern.compile("#+(?=[A-Za-z_])");
	private static final Pattern CONVERT_START = Pattern.compile("(?i)\\bCONVERT\\s*\\(");
	private static final Pattern CHAR_TYPE = Pattern.compile("(?is)^\\s*n?(var)?char\\s*(\\(\\s*\\d+\\s*\\))?\\s*$");
	private static final Pattern DATE_STYLE = Pattern.compile("^\\s*(20|21|120|121)\\s*$");

	private TSqlRewriter() {
	}

	static String rewrite(String sql) {
		if (sql == null) {
			return null;
		}
		String s = TRAILING_SEMICOLONS.matcher(sql).replaceFirst("");
		Matcher m = IF_OBJECT_ID_DROP.matcher(s);
		if (m.matches()) {
			return "DROP TABLE IF EXISTS " + m.group(1);
		}
		s = rewriteConvert(s);
		m = SELECT_INTO_TEMP.matcher(s);
		if (m.matches()) {
			s = "CREATE LOCAL TEMPORARY TABLE " + m.group(2) + " AS SELECT " + m.group(1) + " " + m.group(3);
		}
		return outsideLiterals(s);
	}

	/** Applies the temp-table name rules to the parts of the statement that are not string literals. */
	private static String outsideLiterals(String s) {
		StringBuilder out = new StringBuilder(s.length());
		int i = 0;
		while (i < s.length()) {
			int q = s.indexOf('\'', i);
			if (q < 0) {
				out.append(rewriteNames(s.substring(i)));
				break;
			}
			out.append(rewriteNames(s.substring(i, q)));
			int end = q + 1;
			while (end < s.length()) {
				if (s.charAt(end) == '\'') {
					if (end + 1 < s.length() && s.charAt(end + 1) == '\'') {
						end += 2;
						continue;
					}
					break;
				}
				end++;
			}
			end = Math.min(end + 1, s.length());
			out.append(s, q, end);
			i = end;
		}
		return out.toString();
	}

	private static String rewriteNames(String part) {
		String p = CREATE_TEMP.matcher(part).replaceAll("CREATE LOCAL TEMPORARY TABLE ");
		p = DROP_TEMP.matcher(p).replaceAll("DROP TABLE IF EXISTS $1");
		return HASH_NAME.matcher(p).replaceAll("");
	}

	/** CONVERT(varchar(n), e, 21) -> FORMATDATETIME(e, 'yyyy-MM-dd HH:mm:ss.SSS'); e may contain parentheses. */
	private static String rewriteConvert(String s) {
		StringBuilder out = new StringBuilder();
		int from = 0;
		Matcher m = CONVERT_START.matcher(s);
		while (m.find(from)) {
			int open = m.end() - 1;
			int close = matchingParen(s, open);
			if (close < 0) {
				break;
			}
			List<String> args = splitArgs(s.substring(open + 1, close));
			out.append(s, from, m.start());
			if (args.size() == 3 && CHAR_TYPE.matcher(args.get(0)).matches() && DATE_STYLE.matcher(args.get(2)).matches()) {
				out.append("FORMATDATETIME(").append(rewriteConvert(args.get(1).trim()))
						.append(", 'yyyy-MM-dd HH:mm:ss.SSS')");
			} else {
				out.append(s, m.start(), close + 1);
			}
			from = close + 1;
		}
		out.append(s.substring(from));
		return out.toString();
	}

	private static int matchingParen(String s, int open) {
		int depth = 0;
		boolean inLiteral = false;
		for (int i = open; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\'') {
				inLiteral = !inLiteral;
			} else if (!inLiteral && c == '(') {
				depth++;
			} else if (!inLiteral && c == ')') {
				depth--;
				if (depth == 0) {
					return i;
				}
			}
		}
		return -1;
	}

	private static List<String> splitArgs(String inner) {
		List<String> args = new ArrayList<String>();
		int depth = 0;
		boolean inLiteral = false;
		int start = 0;
		for (int i = 0; i < inner.length(); i++) {
			char c = inner.charAt(i);
			if (c == '\'') {
				inLiteral = !inLiteral;
			} else if (!inLiteral && c == '(') {
				depth++;
			} else if (!inLiteral && c == ')') {
				depth--;
			} else if (!inLiteral && depth == 0 && c == ',') {
				args.add(inner.substring(start, i));
				start = i + 1;
			}
		}
		args.add(inner.substring(start));
		return args;
	}

	/** Procedure family: lower-cased name without trailing _selective / _ucmdb suffixes (any order). */
	static String procedureFamily(String proc) {
		String f = proc == null ? "" : proc.trim().toLowerCase(Locale.ROOT);
		boolean changed = true;
		while (changed) {
			changed = false;
			if (f.endsWith("_selective")) {
				f = f.substring(0, f.length() - "_selective".length());
				changed = true;
			}
			if (f.endsWith("_ucmdb")) {
				f = f.substring(0, f.length() - "_ucmdb".length());
				changed = true;
			}
		}
		return f;
	}
}
