/*
 * Swing action that prints the preview's current Pageable. It copies each page's printable and
 * format into a Book, gives the Book to the default printer job, and prints only when the user
 * confirms the print dialog.
 */
package de.tortalin.print;

import java.awt.event.ActionEvent;
import java.awt.print.Book;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.AbstractAction;

 public class PrintAction extends AbstractAction {

   private Preview preview;


   public PrintAction(Preview preview) {

     this.preview = preview;
   }


   public void actionPerformed(ActionEvent event) {

     PrinterJob printJob = PrinterJob.getPrinterJob();
     Pageable document = preview.getPageable();
     Book book = new Book();

     // The page count is read from the preview's Pageable on every loop pass.
     for (int i = 0; i < document.getNumberOfPages(); i++) {
       book.append(document.getPrintable(i), document.getPageFormat(i));
     }

     printJob.setPageable(book);

     if (printJob.printDialog()) {

       try {
         printJob.print();
       }
       catch (PrinterException e) {
         // A failed print is only reported on standard error.
         System.err.println("Printing error: " + e);
       }
     }
   }
 }
