/*
 * Builds small PDF files in the Robolectric application's cache directory for the reader tests,
 * using the Android port of PDFBox. make puts one page per given string, draws that string on its
 * page and adds an outline item pointing at the page, then encrypts the file only when a password
 * is given. makeForm writes a single page whose AcroForm holds a text field and a check box, each
 * widget placed on the page through place, which tests also call for widgets they add to documents
 * they load. Each builder initialises PDFBox's resource loader before it creates anything.
 */
package com.sydanor.pdf;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDAcroForm;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDCheckBox;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDTextField;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Test documents: pages with a line of text each, an outline, optionally a password. */
public final class Pdfs {

    /** A page with a text field "name" at (72,600) 200x24 and a check box "agree" at (72,550) 20x20. */
    public static File makeForm(String name) throws Exception {
        // The loader is initialised on every call, so neither builder depends on which one a test
        // calls first.
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage();
            document.addPage(page);
            PDAcroForm form = new PDAcroForm(document);
            document.getDocumentCatalog().setAcroForm(form);
            PDResources resources = new PDResources();
            // The font is registered under the resource name Helv so the default appearance below
            // can refer to it: "/Helv 12 Tf 0 g" selects it at 12 points and sets the fill to
            // black.
            resources.put(COSName.getPDFName("Helv"), PDType1Font.HELVETICA);
            form.setDefaultResources(resources);
            form.setDefaultAppearance("/Helv 12 Tf 0 g");
            // A new field comes with one widget, so index 0 is the widget that gets the rectangle
            // and the page.
            PDTextField text = new PDTextField(form);
            text.setPartialName("name");
            place(page, text.getWidgets().get(0), new PDRectangle(72, 600, 200, 24));
            PDCheckBox box = new PDCheckBox(form);
            box.setPartialName("agree");
            PDAnnotationWidget boxWidget = box.getWidgets().get(0);
            place(page, boxWidget, new PDRectangle(72, 550, 20, 20));
            // The check box's normal appearance is a dictionary keyed by state, Yes and Off, each
            // an empty 20x20 stream matching the widget's size.
            COSDictionary states = new COSDictionary();
            for (String state : new String[]{"Yes", "Off"}) {
                PDAppearanceStream look = new PDAppearanceStream(document);
                look.setBBox(new PDRectangle(20, 20));
                states.setItem(state, look);
            }
            PDAppearanceDictionary appearance = new PDAppearanceDictionary();
            appearance.getCOSObject().setItem(COSName.N, states);
            boxWidget.setAppearance(appearance);
            // The box starts in the Off state, so a test that finds it checked knows the reader
            // changed it.
            boxWidget.setAppearanceState("Off");
            // Only fields added to the form's field list are found by getField when the saved file
            // is read back.
            form.getFields().add(text);
            form.getFields().add(box);
            document.save(file);
        }
        return file;
    }

    /**
     * Sets the widget's rectangle in user space, links it to its page and lists it in the page's
     * annotations, so a reader finds it from the page.
     */
    static void place(PDPage page, PDAnnotationWidget widget, PDRectangle rect) throws Exception {
        widget.setRectangle(rect);
        widget.setPage(page);
        page.getAnnotations().add(widget);
    }

    /**
     * A null password leaves the file unencrypted; with no page texts the document gets no pages
     * and an empty outline.
     */
    public static File make(String name, String password, String... pageTexts) throws Exception {
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (PDDocument document = new PDDocument()) {
            PDDocumentOutline outline = new PDDocumentOutline();
            for (String text : pageTexts) {
                PDPage page = new PDPage();
                document.addPage(page);
                // The content stream is closed at the end of each page, before the next page is
                // made.
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA, 24);
                    // Each string is drawn in 24-point Helvetica starting 72 units from the left
                    // and 700 up.
                    content.newLineAtOffset(72, 700);
                    content.showText(text);
                    content.endText();
                }
                PDOutlineItem item = new PDOutlineItem();
                item.setTitle(text);
                item.setDestination(page);
                outline.addLast(item);
            }
            document.getDocumentCatalog().setDocumentOutline(outline);
            if (password != null) {
                // The same string serves as user and owner password, and a default
                // AccessPermission is used, so opening needs that one password.
                document.protect(new StandardProtectionPolicy(password, password, new AccessPermission()));
            }
            document.save(file);
        }
        return file;
    }
}
