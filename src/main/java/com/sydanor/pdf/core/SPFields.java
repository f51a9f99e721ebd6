/*
 * Gives access to the document's AcroForm: it finds fields by walking the whole field tree,
 * creates new top-level fields of a chosen kind and lists the rectangles of unsigned signature
 * fields. form creates and attaches an empty AcroForm when the document has none, so every method,
 * even one that only reads, leaves the catalog with a form. Field kinds pass to and from SPField
 * as ordinals of FieldType.
 */
package com.sydanor.pdf.core;

import com.sydanor.pdf.engine.SPEngine;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDAcroForm;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDCheckBox;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDComboBox;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDField;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDRadioButton;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDSignatureField;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDTextField;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The form fields of a document (its AcroForm).
 */
public class SPFields {

    /**
     * These ordinals are what SPField.getType returns: UNKNOWN is 0, through SIGNATURE at 7.
     */
    public enum FieldType {UNKNOWN, PUSH_BTN, CHECK_BTN, RADIO_BTN, COMBOX, LISTBOX, TEXT, SIGNATURE}

    private final long nativeDoc;

    public SPFields(long nativeDoc) {
        this.nativeDoc = nativeDoc;
    }

    static SPFields of(long nativeDoc) {
        return new SPFields(nativeDoc);
    }

    PDAcroForm form() {
        PDDocument document = SPEngine.document(nativeDoc);
        PDAcroForm form = document.getDocumentCatalog().getAcroForm();
        // The new form is stored in the catalog, so later calls find it instead of making another.
        if (form == null) {
            form = new PDAcroForm(document);
            document.getDocumentCatalog().setAcroForm(form);
        }
        return form;
    }

    /**
     * The field tree holds parent fields as well as terminal ones, in tree order; getRootField and
     * SPField.getNext both step through this list.
     */
    List<PDField> all() {
        List<PDField> fields = new ArrayList<>();
        for (PDField field : form().getFieldTree()) {
            fields.add(field);
        }
        return fields;
    }

    /**
     * Compares by identity, so only a dictionary from this document's own objects matches; no
     * match gives null.
     */
    PDField fieldOf(COSDictionary dictionary) {
        for (PDField field : all()) {
            if (field.getCOSObject() == dictionary) {
                return field;
            }
        }
        return null;
    }

    public SPField createFormField(FieldType type) {
        PDAcroForm form = form();
        PDField field;
        try {
            switch (type) {
                case SIGNATURE:
                    field = new PDSignatureField(form);
                    // A signature field sets SigFlags to say that signatures exist and that the
                    // file may only be appended to.
                    form.setSignaturesExist(true);
                    form.setAppendOnly(true);
                    break;
                case CHECK_BTN:
                    field = new PDCheckBox(form);
                    break;
                case RADIO_BTN:
                    field = new PDRadioButton(form);
                    break;
                case COMBOX:
                    field = new PDComboBox(form);
                    break;
                // UNKNOWN, PUSH_BTN, LISTBOX and TEXT all become text fields.
                default:
                    field = new PDTextField(form);
                    break;
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Without Kids the field's dictionary serves as its own widget until SPField.addWidget
        // swaps in a real one.
        field.getCOSObject().removeItem(com.tom_roush.pdfbox.cos.COSName.KIDS);
        // Added at the top level of the form, with no name.
        form.getFields().add(field);
        SPEngine.modified(nativeDoc);
        return new SPField(nativeDoc, field);
    }

    /** The first field; the others follow through SPField.getNext(). */
    public SPField getRootField() {
        List<PDField> fields = all();
        return fields.isEmpty() ? null : new SPField(nativeDoc, fields.get(0));
    }

    /** The rectangles of the signature fields not signed yet. */
    public List<SPRect> getUnsignedFieldsRects(boolean rebuild) {
        List<SPRect> rects = new ArrayList<>();
        for (PDField field : all()) {
            // A signature field counts as unsigned while its value is null; widgets without a
            // rectangle are skipped.
            if (field instanceof PDSignatureField && ((PDSignatureField) field).getValue() == null) {
                for (PDAnnotationWidget widget : field.getWidgets()) {
                    if (widget.getRectangle() != null) {
                        rects.add(new SPRect(widget.getRectangle().getLowerLeftX(), widget.getRectangle().getLowerLeftY(),
                                widget.getRectangle().getUpperRightX(), widget.getRectangle().getUpperRightY()));
                    }
                }
            }
        }
        return rects;
    }
}
