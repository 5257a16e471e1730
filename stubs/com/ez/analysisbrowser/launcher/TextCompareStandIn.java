// Stand-in for the workbench's text compare viewer (whose editors plug-in needs a running workbench): shows the left
// and the right text side by side, read in the charset their elements give, with the lines that differ marked.
package com.ez.analysisbrowser.launcher;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.IEncodedStreamContentAccessor;
import org.eclipse.compare.IStreamContentAccessor;
import org.eclipse.compare.IViewerCreator;
import org.eclipse.compare.rangedifferencer.IRangeComparator;
import org.eclipse.compare.rangedifferencer.RangeDifference;
import org.eclipse.compare.rangedifferencer.RangeDifferencer;
import org.eclipse.compare.structuremergeviewer.ICompareInput;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TextCompareStandIn implements IViewerCreator {
	private static final Logger L = LoggerFactory.getLogger(TextCompareStandIn.class);

	@Override
	public Viewer createViewer(Composite parent, CompareConfiguration config) {
		// The configuration is ignored: both sides are read-only, with no merge, copy or ancestor
		// pane, unlike the compare plug-in's text merge viewer, which lets changes be edited and
		// copied across.
		return new SideBySide(parent);
	}

	private static class Lines implements IRangeComparator {
		final String[] lines;

		Lines(String text) {
			lines = text.isEmpty() ? new String[0] : text.split("\r?\n", -1);
		}

		@Override
		public int getRangeCount() {
			return lines.length;
		}

		@Override
		public boolean rangesEqual(int thisIndex, IRangeComparator other, int otherIndex) {
			return lines[thisIndex].equals(((Lines) other).lines[otherIndex]);
		}

		@Override
		public boolean skipRangeComparison(int length, int maxLength, IRangeComparator other) {
			return false;
		}
	}

	static class SideBySide extends Viewer {
		private final SashForm control;
		private final StyledText left;
		private final StyledText right;
		private Object input;

		SideBySide(Composite parent) {
			control = new SashForm(parent, SWT.HORIZONTAL);
			left = new StyledText(control, SWT.READ_ONLY | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
			right = new StyledText(control, SWT.READ_ONLY | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		}

		@Override
		public Control getControl() {
			return control;
		}

		@Override
		public Object getInput() {
			return input;
		}

		@Override
		public ISelection getSelection() {
			return StructuredSelection.EMPTY;
		}

		/**
		 * Selection requests are ignored and getSelection always gives an empty selection, unlike
		 * the text merge viewer, which reports and sets text selections.
		 */
		@Override
		public void setSelection(ISelection selection, boolean reveal) {
		}

		@Override
		public void setInput(Object input) {
			this.input = input;
			refresh();
		}

		@Override
		public void refresh() {
			ICompareInput compare = input instanceof ICompareInput ? (ICompareInput) input : null;
			String leftText = compare != null ? text(compare.getLeft()) : "";
			String rightText = compare != null ? text(compare.getRight()) : "";
			left.setText(leftText);
			right.setText(rightText);
			Lines leftLines = new Lines(leftText);
			Lines rightLines = new Lines(rightText);
			Color changed = new Color(255, 232, 170);
			for (RangeDifference difference : RangeDifferencer.findDifferences(leftLines, rightLines)) {
				mark(left, difference.leftStart(), difference.leftLength(), changed);
				mark(right, difference.rightStart(), difference.rightLength(), changed);
			}
		}

		private static void mark(StyledText text, int start, int length, Color color) {
			if (length > 0) {
				text.setLineBackground(start, length, color);
			}
		}

		private static String text(Object element) {
			if (!(element instanceof IStreamContentAccessor)) {
				return "";
			}
			try (InputStream in = ((IStreamContentAccessor) element).getContents()) {
				if (in == null) {
					return "";
				}
				String charset = element instanceof IEncodedStreamContentAccessor
						? ((IEncodedStreamContentAccessor) element).getCharset() : null;
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				in.transferTo(bytes);
				return bytes.toString(charset != null ? Charset.forName(charset) : Charset.defaultCharset());
			} catch (Exception e) {
				L.warn("cannot read {}", element, e);
				return String.valueOf(e.getMessage());
			}
		}
	}
}
