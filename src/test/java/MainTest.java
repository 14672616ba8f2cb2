/*
 * Runs the application as its Main class assembles it, on the Swing event thread, and checks
 * start, printing and preview. Each test builds a fresh Main and looks up components by type and
 * button text. It reads the report through Main's private field myPrin and disposes every window
 * afterwards. The preview tests expect that painting the Preview prints the current page of the
 * report, so that the report's getIndexForPage follows the page that was browsed to.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.tortalin.print.PageFormatDinA4;
import de.tortalin.print.Preview;
import de.tortalin.print.PreviewDialog;
import de.tortalin.print.TabelPrintable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Start, Druck und Vorschau so, wie Main sie zusammensetzt (braucht ein Display, z.B. Xvfb) */
public class MainTest {

    private Main main;

    @Before
    public void start() throws Exception {
        // Swing components are built on the event thread, and invokeAndWait blocks until main is
        // assigned, so every test sees a finished window.
        SwingUtilities.invokeAndWait(() -> main = new Main());
    }

    @After
    public void stop() {
        // Disposed windows no longer count as showing, so the next test's openPreview only finds
        // its own dialog.
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    /**
     * Depth-first search that returns the first match in component order, or null. A text filter
     * casts to AbstractButton, so it only works when type is a button class.
     */
    private static Component find(Container c, Class type, String text) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText()))) {
                return k;
            }
            // Every Swing component is a Container, so the search also descends into toolbars and
            // scroll panes.
            Component f = k instanceof Container ? find((Container) k, type, text) : null;
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    private TabelPrintable report() throws Exception {
        // The field is private, so it is read by reflection; renaming it makes getDeclaredField
        // throw NoSuchFieldException.
        Field f = Main.class.getDeclaredField("myPrin");
        f.setAccessible(true);
        return (TabelPrintable) f.get(main);
    }

    private void click(Container c, String text) throws Exception {
        // If no button carries the text, b is null and the test fails with a NullPointerException.
        AbstractButton b = (AbstractButton) find(c, AbstractButton.class, text);
        SwingUtilities.invokeAndWait(b::doClick);
    }

    @Test
    public void startShowsTableAndButtons() {
        assertTrue(main.isShowing());
        assertNotNull(find(main.getContentPane(), JTable.class, null));
        assertNotNull(find(main.getContentPane(), AbstractButton.class, "preview"));
        assertNotNull(find(main.getContentPane(), AbstractButton.class, "print"));
    }

    @Test
    public void reportPrintsThreeA4Pages() throws Exception {
        TabelPrintable p = report();
        PageFormat a4 = new PageFormatDinA4();
        assertEquals(3, p.getPageCount(a4));
        Graphics g = new BufferedImage(600, 850, BufferedImage.TYPE_INT_RGB).getGraphics();
        for (int i = 0; i < 3; i++) {
            // Pages 0 to 2 exist; index 3 is one past the last page.
            assertEquals(Printable.PAGE_EXISTS, p.print(g, a4, i));
        }
        assertEquals(Printable.NO_SUCH_PAGE, p.print(g, a4, 3));
    }

    private PreviewDialog openPreview() throws Exception {
        // PreviewDialog is built non-modal, so the click returns; the showing dialog is then
        // picked from all open windows, or null if none is showing.
        click(main.getContentPane(), "preview");
        for (Window w : Window.getWindows()) {
            if (w instanceof PreviewDialog && w.isShowing()) {
                return (PreviewDialog) w;
            }
        }
        return null;
    }

    @Test
    public void previewButtonsBrowseAndZoom() throws Exception {
        PreviewDialog dialog = openPreview();
        Preview preview = (Preview) find(dialog.getContentPane(), Preview.class, null);
        Graphics g = new BufferedImage(600, 850, BufferedImage.TYPE_INT_RGB).getGraphics();
        // blättern bleibt zwischen erster und letzter Seite
        String[] steps = {"next", "next", "next", "previous", "previous", "previous"};
        // Expected index after each step: the third "next" stays at 2 because moveIndex clamps to
        // numberOfPages - 1, and the last "previous" stays at 0.
        int[] pages = {1, 2, 2, 1, 0, 0};
        for (int i = 0; i < steps.length; i++) {
            click(dialog.getContentPane(), steps[i]);
            // Painting prints the current page of the pageable, which is what sets the report's
            // index checked below.
            SwingUtilities.invokeAndWait(() -> preview.paint(g));
            assertEquals(pages[i], report().getIndexForPage());
        }
        // The preferred width is the format width times zoom; one zoom in gives 1.1, two zoom outs
        // then give 0.9, so the width first grows and then ends below the start.
        int width = preview.getPreferredSize().width;
        click(dialog.getContentPane(), "zoom in");
        assertTrue(preview.getPreferredSize().width > width);
        click(dialog.getContentPane(), "zoom out");
        click(dialog.getContentPane(), "zoom out");
        assertTrue(preview.getPreferredSize().width < width);
    }

    @Test
    public void landscapeLaysOutThePagesThatPrintUses() throws Exception {
        Preview preview = (Preview) find(openPreview().getContentPane(), Preview.class, null);
        PageFormat landscape = new PageFormatDinA4();
        landscape.setOrientation(PageFormat.LANDSCAPE);
        TabelPrintable report = report();
        Pageable document = preview.getPageable();
        // auf dem Event-Thread wie der Knopf, sonst zählt das Malen der Vorschau zugleich die Seiten
        int[] pages = new int[2];
        // setPageFormat passes the format to initPageable when the document is a PrintableWrapper,
        // so the page count is read right after it in the same runnable.
        SwingUtilities.invokeAndWait(() -> {
            preview.setPageFormat(landscape);
            pages[0] = report.getPageCount(landscape);
            pages[1] = document.getNumberOfPages();
        });
        assertEquals(PageFormat.LANDSCAPE, document.getPageFormat(0).getOrientation());
        assertEquals(pages[0], pages[1]);
        // The landscape layout must differ from the three portrait A4 pages, proving that the
        // pages were really rebuilt.
        assertNotEquals(3, pages[1]);
    }
}
