package de.tortalin.print;

import java.awt.BorderLayout;
import java.awt.print.Pageable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * Dialog mit der Vorschau eines Pageable und den Kn\u00f6pfen zum Bl\u00e4ttern, Zoomen und Drucken
 */
public class PreviewDialog extends JDialog {

	public PreviewDialog(String title, JFrame owner, Pageable pageable) {
		// Non-modal, so the owner window stays usable while the preview is open.
		super(owner, title, false);

		Preview preview = new Preview(pageable);

		JToolBar bar = new JToolBar();
		// Browsing moves one page and zooming moves 0.1, both relative to the current state.
		addButton(bar, "previous", new BrowseAction(preview, -1));
		addButton(bar, "next", new BrowseAction(preview, 1));
		addButton(bar, "zoom in", new ZoomAction(preview, 0.1));
		addButton(bar, "zoom out", new ZoomAction(preview, -0.1));
		addButton(bar, "page format", new PageFormatAction(preview));
		addButton(bar, "print", new PrintAction(preview));

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(bar, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(preview), BorderLayout.CENTER);

		// Gr\u00f6\u00dfe zeigt eine Seite bei Zoom 1
		pack();
		// Closing disposes the dialog instead of only hiding it, so each preview opens a new
		// dialog.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}

	/** die Actions haben keinen Namen, der Knopf bekommt seinen Text hier */
	private void addButton(JToolBar bar, String text, AbstractAction action) {
		// The name has to be set before the JButton is built, because the button takes its text
		// from the action.
		action.putValue(Action.NAME, text);
		bar.add(new JButton(action));
	}
}
