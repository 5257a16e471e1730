// Stand-in for the host's source editors (COBOL, PL/I, Natural, Assembler, ADS, JCL and the default editor): a
// plain window showing the member's text, read-only, that jumps to a line.
package com.ez.mainframe.editors;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IURIEditorInput;
import org.eclipse.ui.PartInitException;

public class SourceWindowEditor extends EZEditor {
	private final URI uri;
	private final String editorId;
	private StyledText text;

	private SourceWindowEditor(URI uri, String editorId) {
		this.uri = uri;
		this.editorId = editorId;
		setAction("CUSTOM_SCROLL_LINE_UP", new CustomScrollLinesAction() {
			@Override
			public void run() {
				showLine(getLineToJump());
			}
		});
	}

	/**
	 * Opens the member of the editor input in a window of its own.
	 */
	public static SourceWindowEditor open(Shell parent, IEditorInput input, String editorId) throws PartInitException {
		SourceWindowEditor editor = new SourceWindowEditor(((IURIEditorInput) input).getURI(), editorId);
		Shell shell = new Shell(parent, SWT.SHELL_TRIM);
		shell.setLayout(new FillLayout());
		editor.createPartControl(shell);
		shell.setText(Paths.get(editor.uri).getFileName() + " (" + editorId + ")");
		shell.setSize(800, 600);
		shell.open();
		return editor;
	}

	@Override
	public void createPartControl(Composite parent) {
		text = new StyledText(parent, SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL);
		text.setFont(new Font(parent.getDisplay(), "Monospace", 10, SWT.NORMAL));
		try {
			text.setText(new String(Files.readAllBytes(Paths.get(uri)), StandardCharsets.ISO_8859_1));
		} catch (IOException e) {
			text.setText("Cannot read " + uri + ": " + e.getMessage());
		}
	}

	/** Shows the line (1-based) at the top and selects it. */
	public void showLine(int line) {
		if (line > 0 && line <= text.getLineCount()) {
			text.setTopIndex(line - 1);
			int start = text.getOffsetAtLine(line - 1);
			int end = line < text.getLineCount() ? text.getOffsetAtLine(line) - 1 : text.getCharCount();
			text.setSelection(start, end);
		}
	}

	public String getEditorId() {
		return editorId;
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	/**
	 * init keeps neither the site nor the input, unlike the IEditorPart contract, under which init
	 * stores both; this editor takes its file only from open.
	 */
	@Override
	public void init(IEditorSite site, IEditorInput input) {
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public void setFocus() {
		text.setFocus();
	}
}
