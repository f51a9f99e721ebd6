/*
 * Wraps one AcroForm field of the document open under nativeDoc and reads or changes its name,
 * kind, value, widgets and signature, marking the document modified after each change. A static
 * weak map keeps an Appearance per annotation or field dictionary. clone stores the first widget's
 * look under the new field's own dictionary, and addWidget later moves it onto the first widget
 * attached, so clone must come before addWidget for the look to carry over. Other fields are found
 * by walking the form's field tree through SPFields and comparing dictionaries by identity.
 */
package com.sydanor.pdf.core;

import android.graphics.Bitmap;

import com.sydanor.pdf.engine.SPEngine;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDCheckBox;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDChoice;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDComboBox;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDField;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDRadioButton;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDSignatureField;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDTerminalField;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDTextField;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDVariableText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A form field: its kind, value, widgets and, for a signature field, its signature.
 */
public class SPField {

    /** The look given to an annotation or widget, kept so that a move or a clone draws it again. */
    static class Appearance {
        Bitmap image;
        byte[] form;
        PDRectangle formBox;
        String blendMode;
        float sliceOffset = 0;
        float sliceWidth = 1;

        /**
         * Copies image, form, form box and blend mode by reference, so the copy shares the same
         * Bitmap and byte array; its slice values keep their defaults of 0 and 1.
         */
        Appearance copy() {
            Appearance copy = new Appearance();
            copy.image = image;
            copy.form = form;
            copy.formBox = formBox;
            copy.blendMode = blendMode;
            return copy;
        }

        void setForm(PDRectangle box, byte[] content) {
            formBox = box;
            form = content;
        }

        void placed(SPAnnotation annotation) {
            annotation.writeLook(this);
        }
    }

    /**
     * Keyed by annotation or field dictionary; as a WeakHashMap it drops an entry once its
     * dictionary is no longer strongly reachable. Every access shown goes through the
     * SPField.class lock.
     */
    private static final Map<COSDictionary, Appearance> looks = new WeakHashMap<>();

    /**
     * Never returns null: the first request for an annotation creates and stores an empty look,
     * and later callers share and change that same instance.
     */
    static synchronized Appearance appearanceOf(PDAnnotation annotation) {
        Appearance look = looks.get(annotation.getCOSObject());
        if (look == null) {
            look = new Appearance();
            looks.put(annotation.getCOSObject(), look);
        }
        return look;
    }

    private final long nativeDoc;
    final PDField field;

    SPField(long nativeDoc, PDField field) {
        this.nativeDoc = nativeDoc;
        this.field = field;
    }

    private PDDocument document() {
        return SPEngine.document(nativeDoc);
    }

    List<PDAnnotationWidget> widgets() {
        return field.getWidgets();
    }

    void addWidget(PDAnnotationWidget widget) {
        // Works on a copy because setWidgets replaces the whole list of kids.
        List<PDAnnotationWidget> widgets = new ArrayList<>(field.getWidgets());
        // A field made by createFormField has no Kids, so getWidgets reports the field's own
        // dictionary as a widget without a rectangle; that placeholder is dropped so the real
        // widget becomes the only kid instead of the second.
        if (widgets.size() == 1 && widgets.get(0).getCOSObject() == field.getCOSObject() && widgets.get(0).getRectangle() == null) {
            widgets.clear();
        }
        widget.getCOSObject().setItem(COSName.PARENT, field.getCOSObject());
        widgets.add(widget);
        ((PDTerminalField) field).setWidgets(widgets);
        synchronized (SPField.class) {
            // A look left by clone under the field's dictionary moves to this widget; because it
            // is removed, only the first widget added after clone gets it.
            Appearance pending = looks.remove(field.getCOSObject());
            if (pending != null) {
                looks.put(widget.getCOSObject(), pending);
            }
        }
    }

    public void setName(String name) {
        field.setPartialName(name);
        SPEngine.modified(nativeDoc);
    }

    public String getName() {
        return field.getPartialName();
    }

    /** The field after this one, or null. */
    public SPField getNext() {
        // Each call rebuilds the flattened field tree and scans it, so stepping through n fields
        // costs about n squared comparisons; the last field, or one not in the tree, gives null.
        List<PDField> all = new SPFields(nativeDoc).all();
        for (int i = 0; i < all.size() - 1; i++) {
            if (all.get(i).getCOSObject() == field.getCOSObject()) {
                return new SPField(nativeDoc, all.get(i + 1));
            }
        }
        return null;
    }

    /**
     * Returns an ordinal of SPFields.FieldType, e.g. 4 for a combo box and 6 for a text field.
     * Push buttons and list boxes fall to UNKNOWN, 0.
     */
    public int getType() {
        SPFields.FieldType type;
        if (field instanceof PDSignatureField) {
            type = SPFields.FieldType.SIGNATURE;
        } else if (field instanceof PDCheckBox) {
            type = SPFields.FieldType.CHECK_BTN;
        } else if (field instanceof PDRadioButton) {
            type = SPFields.FieldType.RADIO_BTN;
        } else if (field instanceof PDComboBox) {
            type = SPFields.FieldType.COMBOX;
        } else if (field instanceof PDTextField) {
            type = SPFields.FieldType.TEXT;
        } else {
            type = SPFields.FieldType.UNKNOWN;
        }
        return type.ordinal();
    }

    public boolean isReadOnly() {
        return field.isReadOnly();
    }

    /** The page of the field's first widget, or -1. */
    public int getPageIndex() {
        // The first widget that has a page reference decides, even if later widgets sit on other
        // pages.
        for (PDAnnotationWidget widget : widgets()) {
            PDPage page = widget.getPage();
            if (page != null) {
                return document().getPages().indexOf(page);
            }
        }
        return -1;
    }

    public SPRect getRect() {
        // Reads only the first widget, which must carry a rectangle.
        PDRectangle rect = widgets().get(0).getRectangle();
        return new SPRect(rect.getLowerLeftX(), rect.getLowerLeftY(), rect.getUpperRightX(), rect.getUpperRightY());
    }

    /** Ticks a check box or radio button that is not ticked, and the other way round. */
    public void checkButtonState() {
        try {
            if (field instanceof PDCheckBox) {
                PDCheckBox box = (PDCheckBox) field;
                if (box.isChecked()) {
                    box.unCheck();
                } else {
                    box.check();
                }
            } else if (field instanceof PDRadioButton) {
                PDRadioButton radio = (PDRadioButton) field;
                // The first export name in that collection's iteration order is the one picked.
                List<String> options = new ArrayList<>(radio.getOnValues());
                // Off with at least one on value selects the first, e.g. Off with on values A and
                // B becomes A; any other value, or no on values, becomes Off.
                radio.setValue("Off".equals(radio.getValue()) && !options.isEmpty() ? options.get(0) : "Off");
            }
            SPEngine.modified(nativeDoc);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getValue() {
        return field.getValueAsString();
    }

    /**
     * Sets the value and the look of the field; a value the field's font cannot show is kept, and
     * readers are asked to draw the field themselves.
     */
    public void setValue(String value) {
        try {
            field.setValue(value);
        } catch (IllegalArgumentException e) {
            // The raw string goes straight into V, with no appearance stream built for it.
            field.getCOSObject().setString(COSName.V, value);
            new SPFields(nativeDoc).form().setNeedAppearances(true);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        SPEngine.modified(nativeDoc);
    }

    public String[] getComboxContent() {
        // Any choice field gives its display strings; other kinds give an empty array, never null.
        return field instanceof PDChoice ? ((PDChoice) field).getOptionsDisplayValues().toArray(new String[0]) : new String[0];
    }

    public boolean isMulitiline() {
        return field instanceof PDTextField && ((PDTextField) field).isMultiline();
    }

    public SPFieldInfo getFieldInfo() {
        SPFieldInfo info = new SPFieldInfo();
        if (field instanceof PDTextField) {
            // A negative max length becomes 0, the no-limit value of SPFieldInfo.
            info.mMaxlen = Math.max(0, ((PDTextField) field).getMaxLen());
        }
        if (field instanceof PDVariableText) {
            // Q holds 0, 1 or 2 for left, centre and right.
            info.mHalign = ((PDVariableText) field).getQ();
        }
        return info;
    }

    /** Removes the field and its widgets from the document. */
    public void delete() {
        try {
            // Each widget leaves its page's annotation list, matched by dictionary identity;
            // widgets without a page reference are skipped.
            for (PDAnnotationWidget widget : widgets()) {
                PDPage page = widget.getPage();
                if (page != null) {
                    List<PDAnnotation> annotations = new ArrayList<>(page.getAnnotations());
                    annotations.removeIf(a -> a.getCOSObject() == widget.getCOSObject());
                    page.setAnnotations(annotations);
                }
            }
            // The form's top-level field list is filtered by dictionary identity and written back.
            List<PDField> fields = new ArrayList<>(new SPFields(nativeDoc).form().getFields());
            fields.removeIf(f -> f.getCOSObject() == field.getCOSObject());
            new SPFields(nativeDoc).form().setFields(fields);
            SPEngine.modified(nativeDoc);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new field of the same kind, with the look of this one's first widget for its widgets. */
    @Override
    public SPField clone() {
        // Goes through getType, so an UNKNOWN field (0) reaches createFormField's default and
        // becomes a text field; the copy takes no name or value from this field.
        SPField copy = new SPFields(nativeDoc).createFormField(SPFields.FieldType.values()[getType()]);
        if (!widgets().isEmpty()) {
            synchronized (SPField.class) {
                // Stored under the copy's field dictionary, since the copy has no widget yet;
                // addWidget moves it onto the first widget attached. appearanceOf takes the same
                // class lock again, which Java allows.
                looks.put(copy.field.getCOSObject(), appearanceOf(widgets().get(0)).copy());
            }
        }
        return copy;
    }

    /** The signature that signs this field, made unsigned; null for another kind of field. */
    public SPSignature createSignature() {
        // Made for any signature field, signed or not.
        return field instanceof PDSignatureField ? new SPSignature(nativeDoc, (PDSignatureField) field) : null;
    }

    /** The signature of a signed field, or null. */
    public SPSignature getSignature() {
        // A signature field without a signature dictionary gives null.
        if (field instanceof PDSignatureField && ((PDSignatureField) field).getSignature() != null) {
            return new SPSignature(nativeDoc, (PDSignatureField) field);
        }
        return null;
    }
}
