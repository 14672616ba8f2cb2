/*
 * Builds a Swing window that shows a computed 100 by 30 table with preview and print buttons, and
 * also builds a separate nine-column string table that is handed to TabelPrintable with a title
 * and page label. The on-screen JTable is display only: both buttons work on myPrin. Preview wraps
 * myPrin with an A4 format in a PrintableWrapper and opens a PreviewDialog. Print prepares myPrin
 * for A4, puts its pages into a Book and runs the system print dialog.
 */
import de.tortalin.print.PageFormatDinA4;
import de.tortalin.print.PreviewDialog;
import de.tortalin.print.PrintableWrapper;
import de.tortalin.print.TabelPrintable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Book;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class Main extends JFrame implements ActionListener {

    private JButton print;
    private JButton preview;
    private JTable jTable;
    private PrintableWrapper wrap;
    private TabelPrintable myPrin;


    public Main() {
        // Einfacher Zusammenbau des UI

        getContentPane().setLayout(new BorderLayout());



         // Both buttons share this frame as listener, so actionPerformed tells them apart by
         // comparing the event source.
         print = new JButton("print");
        print.addActionListener(this);



        preview = new JButton("preview");
        preview.addActionListener(this);



        JPanel b = new JPanel(new FlowLayout(FlowLayout.RIGHT));


        b.add(preview);

        b.add(print);
        getContentPane().add(b, BorderLayout.SOUTH);



        // Column 0 and the last column (index 29) show the row index, and every other cell shows
        // row times column, e.g. row 3, column 4 gives 12.
        AbstractTableModel m = new AbstractTableModel() {

            @Override
            public int getColumnCount() {
                return 30;
            }

            @Override
            public int getRowCount() {
                return 100;
            }

            @Override
            public Object getValueAt(int rowIndex, int colIndex) {
                if (colIndex == 0) {
                    return new Integer(rowIndex);
                }
                if (colIndex == this.getColumnCount() - 1) {
                    return new Integer(rowIndex);
                }
                return new Integer(rowIndex * colIndex);
            }

        };

        jTable = new JTable(m);
        jTable.getTableHeader().setVisible(true);

        JScrollPane sp = new JScrollPane(jTable);

        getContentPane().add(sp, BorderLayout.CENTER); // der Test



        Vector<String> columnNames =  new Vector<String>();
        columnNames.add("eins tertertertdfdfgdfgdfgdfgdfe");
        columnNames.add("zwei fdgfgfdgfdgdgdfgfgdfgdf");
        columnNames.add("drei fdgfgfdgfdgdgdfgfgdfgdf");
        columnNames.add("vier erterterter");
        columnNames.add("fünf erterterter");
        columnNames.add("sechs erterterter");
        columnNames.add("sieben ertertertertr");
        columnNames.add("acht erterterter");
        columnNames.add("neun ertertertertr");


        // One Vector per column name, nine in all, each with 35 string cells labelled by the outer
        // and inner index, e.g. i=2, j=5 gives "Reihe 2 - 5".
        Vector[] table = new Vector[columnNames.size()];
        int reihen = 35;
        for (int i = 0; i < table.length; i++) {
            Vector vec = new Vector();
            for (int j = 0; j < reihen; j++) {
                String cell = "Reihe " + i + " - " + j;
                if (j > reihen) {
                    vec.add(new Integer(i + j));
                } else {
                    vec.add(cell);
                }
            }
            table[i] = vec;
        }

        // Hier wird der Drucker vollständig verwendet und mit Kopf und Fuss versehen
        this.myPrin = new TabelPrintable(table, columnNames, "Testbericht", "Seite");


        setSize(300, 600);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setVisible(true);
    }

    private void loadLogger() {
    }

    public void actionPerformed(ActionEvent event) {

        if (event.getSource() == preview) {
            // A new wrapper and A4 format are made on each click, so every preview starts from a
            // fresh page format.
            PrintableWrapper pw = new PrintableWrapper(myPrin,
                new PageFormatDinA4());

            new PreviewDialog("Test mit Wrapper", null, pw).setVisible(true);

        }
        if (event.getSource() == print) {
            PrinterJob printJob = PrinterJob.getPrinterJob();
            Book book = new Book();
            // The printable is prepared for the A4 format before its page count is taken for the
            // book, and all three A4 instances here have the same geometry.
            myPrin.initPrintable(new PageFormatDinA4());

            book.append(myPrin, new PageFormatDinA4(),
                myPrin.getPageCount(new PageFormatDinA4()));


            printJob.setPageable(book);

            // A cancelled dialog prints nothing, and a print failure is only written to standard
            // error.
            if (printJob.printDialog()) {
                try {
                    printJob.print();
                } catch (PrinterException e) {
                    System.err.println("Printing error: " + e);
                }
            }
        }


    }

    public static void main(String[] args) {
        new Main();
    }


}
