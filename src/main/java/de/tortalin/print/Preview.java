package de.tortalin.print;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

/**
 * Zeigt eine Seite eines Pageable als Vorschau
 */
public class Preview extends JPanel {

	/** kleinster Zoom */
	private static final double MIN_ZOOM = 0.1;

	/** Dokument der Vorschau */
	private Pageable pageable;

	/** Seitenformat der Vorschau */
	private PageFormat format;

	/** aktuelle Seite */
	private int index = 0;

	/** Zoomstufe */
	private double zoom = 1.0;

	public Preview(Pageable pageable) {
		this.pageable = pageable;

		// auf dem eigenen Format des Dokuments neu aufbauen
		setPageFormat(pageable.getPageFormat(0));
	}

	/** bl\u00e4ttert um step Seiten, bleibt zwischen erster und letzter Seite */
	public void moveIndex(int step) {
		// Clamps to at most the last page, then to at least 0, so an empty document (0 pages)
		// still leaves index at 0 rather than -1.
		index = Math.max(0, Math.min(index + step, pageable.getNumberOfPages() - 1));
	}

	/** ver\u00e4ndert die Zoomstufe um step */
	public void changeZoom(double step) {
		// Zoom never drops below 0.1, so the preferred size stays positive however often zoom out
		// is pressed.
		zoom = Math.max(MIN_ZOOM, zoom + step);
		revalidate();
	}

	public PageFormat getPageFormat() {
		return format;
	}

	/** setzt das Format und baut das Dokument darauf neu auf */
	public void setPageFormat(PageFormat format) {
		this.format = format;
		// Only a PrintableWrapper is laid out again for the new format; any other Pageable keeps
		// its pages, and the format only changes size and painting.
		if (pageable instanceof PrintableWrapper) {
			((PrintableWrapper)pageable).initPageable(format);
		}

		// auf eine vorhandene Seite zur\u00fcck
		moveIndex(0);
		// The preferred size depends on the format, so the scroll pane has to lay out again.
		revalidate();
		repaint();
	}

	public Pageable getPageable() {
		return pageable;
	}

	/** Gr\u00f6\u00dfe der Seite mal Zoom, damit die ScrollPane scrollt */
	public Dimension getPreferredSize() {
		// For example, a page 600 wide at zoom 1.5 gives 900 pixels.
		return new Dimension((int)(format.getWidth() * zoom), (int)(format.getHeight() * zoom));
	}

	/** malt das wei\u00dfe Blatt und die aktuelle Seite darauf */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Scaling is done on a copy, so it does not carry over to the Graphics that Swing paints
		// the rest with.
		Graphics2D g2 = (Graphics2D)g.create();
		g2.scale(zoom, zoom);
		g2.setColor(Color.white);
		g2.fill(new Rectangle2D.Double(0, 0, format.getWidth(), format.getHeight()));
		g2.setColor(Color.black);
		try {
			pageable.getPrintable(index).print(g2, format, index);
		} catch (PrinterException e) {
			// A failing page is only logged, and the white sheet stays empty.
			System.err.println("Preview error: " + e);
		}
		g2.dispose();
	}
}
