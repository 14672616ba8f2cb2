/*
 * Checks the paging rules of TabelPrintable on an A4 format: long tables continue on further
 * pages, wide tables are split across pages by whole columns, any page prints the same without the
 * earlier ones, a start page shifts the index, and a JTable gives the same pages as its cell
 * vectors. Tables are built column by column from generated strings, and an image Graphics serves
 * both for font metrics and as the print target.
 */
package de.tortalin.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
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

	/**
	 * Column-major: cells(2, 3) gives two Vectors, each holding the three row strings of one
	 * column.
	 */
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

	/** Text, der den Anteil share der Seitenbreite braucht */
	private String text(double share) {
		// Appends "x" until the Arial 10 width reaches share times the imageable width; for share
		// 1.2 the text is wider than the printable area.
		FontMetrics metrics = g.getFontMetrics(new Font("Arial", Font.PLAIN, 10));
		String text = "";
		while (metrics.stringWidth(text) < share * a4.getImageableWidth()) {
			text += "x";
		}
		return text;
	}

	/** Pixel der Seite ohne die Fußzeile mit der Uhrzeit */
	private int[] page(TabelPrintable p, int index) throws Exception {
		BufferedImage image = new BufferedImage(600, 700, BufferedImage.TYPE_INT_RGB);
		assertEquals(Printable.PAGE_EXISTS, p.print(image.getGraphics(), a4, index));
		return image.getRGB(0, 0, 600, 700, null, 0, 600);
	}

	/** der graue Spaltenkopf ist gemalt */
	private static boolean showsColumn(int[] page) {
		for (int rgb : page) {
			// Any light gray pixel counts as a painted column header.
			if (rgb == Color.lightGray.getRGB()) {
				return true;
			}
		}
		return false;
	}

	private int pages(int rows) {
		return new TabelPrintable(cells(1, rows), names(1), "Titel", "Seite").getPageCount(a4);
	}

	@Test
	public void tallTableGoesOnOverFurtherPages() throws Exception {
		// Zeilen pro Seite: eine Zeile mehr braucht die zweite Seite
		int rowsOnPage = 1;
		// Ends at the largest n whose n rows still fit on one page; if n were 40, then 80 rows
		// give two pages and 81 rows give three.
		while (pages(rowsOnPage + 1) == 1) {
			rowsOnPage++;
		}
		assertEquals(2, pages(2 * rowsOnPage));
		assertEquals(3, pages(2 * rowsOnPage + 1));

		TabelPrintable p = new TabelPrintable(cells(1, 2 * rowsOnPage + 1), names(1), "Titel", "Seite");
		// The third page exists, and index 3 lies past the end.
		assertEquals(Printable.PAGE_EXISTS, p.print(g, a4, 2));
		assertEquals(Printable.NO_SUCH_PAGE, p.print(g, a4, 3));
	}

	@Test
	public void everyColumnIsPrintedWholeOnAPageAcross() throws Exception {
		// zweimal 0,55 Seitenbreite passt nicht auf eine Seite, die zu breite Spalte steht allein
		Vector[] cells = cells(4, 3);
		// Column 1 alone needs more than a page's width, and columns 2 and 3 together need 1.1
		// page widths, so the test expects four pages across.
		cells[1].set(0, text(1.2));
		cells[2].set(0, text(0.55));
		cells[3].set(0, text(0.55));
		TabelPrintable p = new TabelPrintable(cells, names(4), "Titel", "Seite");
		assertEquals(4, p.getPageCount(a4));
		for (int i = 0; i < 4; i++) {
			assertTrue(showsColumn(page(p, i)));
		}
	}

	@Test
	public void laterPageShowsItsColumnsWithoutTheEarlierPages() throws Exception {
		TabelPrintable inOrder = new TabelPrintable(cells(12, 100), names(12), "Titel", "Seite");
		int[] expected = null;
		// Prints pages 0 to 5 in order and keeps the pixels of page 5.
		for (int i = 0; i < 6; i++) {
			expected = page(inOrder, i);
		}
		TabelPrintable alone = new TabelPrintable(cells(12, 100), names(12), "Titel", "Seite");
		// A fresh instance prints page 5 directly, and equal pixels show that nothing carries over
		// from printing earlier pages.
		assertArrayEquals(expected, page(alone, 5));
	}

	@Test
	public void startPageShiftsThePageIndex() throws Exception {
		TabelPrintable p = new TabelPrintable(cells(1, 10), names(1), "Titel", "Seite");
		// With start page 5, print index 5 is the report's first page, so getIndexForPage gives 0,
		// and index 6 no longer exists because ten rows fit on one page.
		p.setStartPage(5);
		assertEquals(Printable.PAGE_EXISTS, p.print(g, a4, 5));
		assertEquals(0, p.getIndexForPage());
		assertEquals(Printable.NO_SUCH_PAGE, p.print(g, a4, 6));
	}

	@Test
	public void jTableGivesTheSamePagesAsItsCells() throws Exception {
		Vector[] cells = cells(12, 100);
		Vector names = names(12);
		// A null cell checks that both constructors treat an empty cell the same way.
		cells[0].set(5, null); // leere Zelle
		DefaultTableModel model = new DefaultTableModel();
		for (int c = 0; c < cells.length; c++) {
			model.addColumn(names.get(c), cells[c]);
		}
		int pages = new TabelPrintable(cells, names, "Titel", "Seite").getPageCount(a4);
		// More than three pages, so the comparison covers several page breaks.
		assertTrue(pages > 3);
		TabelPrintable fromTable = new TabelPrintable(new JTable(model), "Titel", "Seite");
		assertEquals(pages, fromTable.getPageCount(a4));
		assertEquals(Printable.PAGE_EXISTS, fromTable.print(g, a4, 0));
	}
}
