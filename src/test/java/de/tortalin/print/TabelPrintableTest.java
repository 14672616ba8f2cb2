package de.tortalin.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/** Regeln, auf denen die Seiten des Berichts beruhen */
public class TabelPrintableTest {

	private final PageFormat a4 = new PageFormatDinA4();

	private final Graphics g = new BufferedImage(600, 850, BufferedImage.TYPE_INT_RGB).getGraphics();

	private static Vector[] cells(int columns, int rows) {
		Vector[] table = new Vector[columns];
		for (int c = 0; c < columns; c++) {
			table[c] = new Vector();
			for (int r = 0; r < rows; r++) {
				table[c].add("Zelle " + c + " - " + r);
			}
		}
		return table;
	}

	private static Vector names(int columns) {
		Vector names = new Vector();
		for (int c = 0; c < columns; c++) {
			names.add("Spalte mit langem Namen " + c);
		}
		return names;
	}

	private int pages(int rows) {
		return new TabelPrintable(cells(1, rows), names(1), "Titel", "Seite").getPageCount(a4);
	}

	@Test
	public void tallTableGoesOnOverFurtherPages() throws Exception {
		// Zeilen pro Seite: eine Zeile mehr braucht die zweite Seite
		int rowsOnPage = 1;
		while (pages(rowsOnPage + 1) == 1) {
			rowsOnPage++;
		}
		assertEquals(2, pages(2 * rowsOnPage));
		assertEquals(3, pages(2 * rowsOnPage + 1));

		TabelPrintable p = new TabelPrintable(cells(1, 2 * rowsOnPage + 1), names(1), "Titel", "Seite");
		assertEquals(Printable.PAGE_EXISTS, p.print(g, a4, 2));
		assertEquals(Printable.NO_SUCH_PAGE, p.print(g, a4, 3));
	}

	@Test
	public void startPageShiftsThePageIndex() throws Exception {
		TabelPrintable p = new TabelPrintable(cells(1, 10), names(1), "Titel", "Seite");
		p.setStartPage(5);
		assertEquals(Printable.PAGE_EXISTS, p.print(g, a4, 5));
		assertEquals(0, p.getIndexForPage());
		assertEquals(Printable.NO_SUCH_PAGE, p.print(g, a4, 6));
	}

	@Test
	public void jTableGivesTheSamePagesAsItsCells() {
		Vector[] cells = cells(12, 100);
		Vector names = names(12);
		DefaultTableModel model = new DefaultTableModel();
		for (int c = 0; c < cells.length; c++) {
			model.addColumn(names.get(c), cells[c]);
		}
		int pages = new TabelPrintable(cells, names, "Titel", "Seite").getPageCount(a4);
		assertTrue(pages > 3);
		assertEquals(pages, new TabelPrintable(new JTable(model), "Titel", "Seite").getPageCount(a4));
	}
}
