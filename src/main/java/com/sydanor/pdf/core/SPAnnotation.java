/*
 * Wraps one PDFBox annotation on one page of a document reached through the nativeDoc handle, and
 * edits its dictionary entries, its default appearance (/DA) and its appearance streams. Setters
 * reach the dictionary through dict(), which reports the document to SPEngine.modified first,
 * while getters read the annotation directly. Image, form, blend-mode and slice settings are kept
 * on the SPField.Appearance found for the annotation. writeLook turns those settings into a normal
 * appearance through writeAppearance, while updateAppearance lets PDFBox build the look from the
 * annotation's own properties.
 */
package com.sydanor.pdf.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.sydanor.pdf.engine.SPEngine;
import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSFloat;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.common.PDStream;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationLine;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDField;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * An annotation of a page: its rectangle, its look (appearance streams) and, for a widget, its field.
 */
public class SPAnnotation {

    public enum Appearance_Type {SIG, NORMAL}

    public enum Image_Type {PNG, JPG}

    /**
     * Handle through which SPEngine supplies the PDDocument and is told of changes.
     */
    private final long nativeDoc;
    /**
     * Besides getPageIndex, used by delete to find the page whose annotation list is rewritten.
     */
    private final int pageIndex;
    private final PDAnnotation annotation;

    SPAnnotation(long nativeDoc, int pageIndex, PDAnnotation annotation) {
        this.nativeDoc = nativeDoc;
        this.pageIndex = pageIndex;
        this.annotation = annotation;
    }

    /**
     * A bare dict() call in a setter is there only to report the change before it is made.
     */
    private COSDictionary dict() {
        SPEngine.modified(nativeDoc);
        return annotation.getCOSObject();
    }

    private PDDocument document() {
        return SPEngine.document(nativeDoc);
    }

    public int getType() {
        // A subtype not listed in SPAnnotSubtype gives ordinal 0.
        return SPAnnotSubtype.of(annotation.getSubtype()).ordinal();
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public SPRect getRect() {
        PDRectangle rect = annotation.getRectangle();
        return rect == null ? new SPRect() : new SPRect(rect.getLowerLeftX(), rect.getLowerLeftY(), rect.getUpperRightX(), rect.getUpperRightY());
    }

    /** [llx, lly, urx, ury] in user space. */
    public void setRect(float[] rect) {
        dict();
        // PDRectangle takes an origin plus a size: [10, 20, 110, 70] becomes x 10, y 20, width
        // 100, height 50.
        annotation.setRectangle(new PDRectangle(rect[0], rect[1], rect[2] - rect[0], rect[3] - rect[1]));
        // Runs after the rectangle is set, so the kept look is placed with the new rectangle in
        // force.
        SPField.appearanceOf(annotation).placed(this);
    }

    /** The field of a widget, or null. */
    public SPField getAssociatedField() {
        if (!(annotation instanceof PDAnnotationWidget)) {
            return null;
        }
        // A widget that belongs to a field with several widgets hangs under it as /Parent;
        // otherwise the widget dictionary is itself the field.
        COSDictionary parent = annotation.getCOSObject().getCOSDictionary(COSName.PARENT);
        PDField field = SPFields.of(nativeDoc).fieldOf(parent == null ? annotation.getCOSObject() : parent);
        return field == null ? null : new SPField(nativeDoc, field);
    }

    public void delete() {
        try {
            // Copied because setAnnotations below replaces the page's whole list.
            List<PDAnnotation> annotations = new ArrayList<>(document().getPage(pageIndex).getAnnotations());
            // Compared by dictionary identity, so only this very annotation is removed, not an
            // equal-looking one.
            annotations.removeIf(a -> a.getCOSObject() == annotation.getCOSObject());
            document().getPage(pageIndex).setAnnotations(annotations);
            SPEngine.modified(nativeDoc);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setBlendMode(String mode) {
        // Nothing is reported here. The mode takes effect only when an appearance is next written,
        // as the GS0 graphics state.
        SPField.appearanceOf(annotation).blendMode = mode;
    }

    public void setTitle(String title) {
        dict().setString(COSName.T, title);
    }

    public void setContents(String contents) {
        dict();
        annotation.setContents(contents);
    }

    public String getContents() {
        return annotation.getContents();
    }

    public void setRotation(int rotation) {
        dict().setInt(COSName.ROTATE, rotation);
    }

    public void setBorderWidth(float width) {
        COSDictionary border = new COSDictionary();
        border.setFloat(COSName.W, width);
        // Replaces the whole /BS dictionary, so any border setting other than width is dropped.
        dict().setItem(COSName.BS, border);
    }

    public void setColor(float[] rgb) {
        COSArray color = new COSArray();
        for (float c : rgb) {
            color.add(new COSFloat(c));
        }
        dict().setItem(COSName.C, color);
    }

    /** The text colour, kept in /DA (a FreeText's /C is its fill). */
    public void setFontColor(float r, float g, float b) {
        // Keeps the current size, because setDefaultAppearance rewrites all of /DA.
        setDefaultAppearance(getFontSize(), r, g, b);
    }

    /** The text colour as an Android colour. */
    public int getFontColor() {
        float[] rgb = defaultAppearance("rg", 3);
        // rg operands run from 0 to 1: 0.5 scales to 127.5 and rounds to 128. With no rg operator
        // the colour is black.
        return rgb == null ? Color.BLACK : Color.rgb(Math.round(rgb[0] * 255), Math.round(rgb[1] * 255), Math.round(rgb[2] * 255));
    }

    public void setFontSize(int size) {
        // Read before /DA is rewritten. The round trip through an Android colour rounds each
        // component to a step of 1/255.
        int color = getFontColor();
        setDefaultAppearance(size, Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f);
    }

    public float getFontSize() {
        float[] size = defaultAppearance("Tf", 1);
        return size == null ? 12 : size[0];
    }

    /** The count operands before the operator in /DA, or null where /DA has no such operator. */
    private float[] defaultAppearance(String operator, int count) {
        String da = annotation.getCOSObject().getString(COSName.DA);
        // Tokens are split on single spaces, and those read as operands must parse as floats. A
        // null /DA yields no tokens.
        String[] parts = da == null ? new String[0] : da.split(" ");
        // Starting at count leaves room for count operands before the operator. With "/Helv 12 Tf
        // 0 0 1 rg", "rg" at index 6 gives 0, 0, 1 from indices 3 to 5, and "Tf" at index 2 gives
        // 12.
        for (int i = count; i < parts.length; i++) {
            if (operator.equals(parts[i])) {
                float[] operands = new float[count];
                for (int j = 0; j < count; j++) {
                    operands[j] = Float.parseFloat(parts[i - count + j]);
                }
                return operands;
            }
        }
        return null;
    }

    private void setDefaultAppearance(float size, float r, float g, float b) {
        // Always names /Helv. The size is written as a whole number, so 12.6 is stored as 13 and
        // getFontSize then reads 13.
        dict().setString(COSName.DA, String.format(Locale.US, "/Helv %.0f Tf %.3f %.3f %.3f rg", size, r, g, b));
    }

    /** Strokes as x,y pairs in user space; counts[i] points in stroke i. */
    public void setInkList(float[][] strokes, int[] counts, int strokeCount) {
        COSArray inkList = new COSArray();
        for (int s = 0; s < strokeCount; s++) {
            COSArray stroke = new COSArray();
            // counts[s] = 3 reads six floats. The arrays may be longer than needed, and strokes
            // past strokeCount are ignored.
            for (int i = 0; i < counts[s] * 2; i++) {
                stroke.add(new COSFloat(strokes[s][i]));
            }
            inkList.add(stroke);
        }
        dict().setItem(COSName.INKLIST, inkList);
    }

    /** The two ends of a line, in user space. */
    public void setLine(float x1, float y1, float x2, float y2) {
        // The cast below requires a Line annotation.
        dict();
        ((PDAnnotationLine) annotation).setLine(new float[]{x1, y1, x2, y2});
    }

    /** Builds the look of the annotation from its properties; a FreeText's rect grows to fit its text. */
    public void updateAppearance() {
        dict();
        if (getType() == SPAnnotSubtype.SP_ANNOT_FREE_TEXT.ordinal() && getContents() != null) {
            float size = getFontSize();
            float width = 0;
            // A limit of -1 keeps trailing empty strings, so a final newline counts as one more
            // line.
            String[] lines = getContents().split("\n", -1);
            for (String line : lines) {
                try {
                    // Helvetica widths are in thousandths of the font size: 500 units at size 12
                    // is 6 wide.
                    width = Math.max(width, PDType1Font.HELVETICA.getStringWidth(line) / 1000 * size);
                } catch (IOException | IllegalArgumentException e) {
                    // A line the font cannot measure is estimated at one font size per character.
                    width = Math.max(width, line.length() * size);
                }
            }
            PDRectangle rect = annotation.getRectangle();
            // With size 12 and two lines, the height is 2 x 14.4 + 4 = 32.8.
            float height = lines.length * size * 1.2f + 4;
            // The top edge and left edge stay put, and the rect only grows: when the old width or
            // height is larger, it wins.
            annotation.setRectangle(new PDRectangle(rect.getLowerLeftX(), rect.getUpperRightY() - Math.max(height, rect.getHeight()),
                    Math.max(width + 4, rect.getWidth()), Math.max(height, rect.getHeight())));
        }
        // PDFBox builds the appearance streams from the annotation's properties, after any
        // FreeText growth.
        annotation.constructAppearances(document());
    }

    /** The look given as a content stream for a form of width x height. */
    public void setFormAppearance(Appearance_Type type, float width, float height, byte[] content) {
        // The form box starts at the origin, so the content draws in its own width x height space.
        SPField.appearanceOf(annotation).setForm(new PDRectangle(width, height), content);
        SPField.appearanceOf(annotation).placed(this);
    }

    /** The look given as a content stream in the page's coordinates. */
    public void setFormApByAbsoluteCoordinate(float llx, float lly, float urx, float ury, byte[] content) {
        // Set first, so the stream written next, in a new appearance dictionary, is the one left
        // as the normal appearance.
        setRect(new float[]{llx, lly, urx, ury});
        // The bounding box sits at llx, lly rather than at the origin, so the content keeps page
        // coordinates.
        writeAppearance(new PDRectangle(llx, lly, urx - llx, ury - lly), content, null, SPField.appearanceOf(annotation).blendMode);
    }

    /** The look of the annotation is the image file. */
    public void setImageAppearance(Appearance_Type type, Image_Type imageType, String imagePath) {
        // BitmapFactory returns null for a file it cannot decode.
        SPField.appearanceOf(annotation).image = BitmapFactory.decodeFile(imagePath);
        SPField.appearanceOf(annotation).placed(this);
    }

    /**
     * A cross-page seal: this annotation shows the slice of the image from offset (a fraction of
     * the image's width) that is width wide; isTop marks the annotation that holds the whole.
     */
    public void setCrossPageSeal(float offset, float width, int isTop) {
        SPField.Appearance appearance = SPField.appearanceOf(annotation);
        appearance.sliceOffset = offset;
        appearance.sliceWidth = width;
        appearance.placed(this);
    }

    /** Writes the annotation's normal appearance from the look kept for it. */
    void writeLook(SPField.Appearance look) {
        PDRectangle rect = annotation.getRectangle();
        if (rect == null) {
            return;
        }
        PDRectangle box = new PDRectangle(rect.getWidth(), rect.getHeight());
        // An image wins over a form when both are kept.
        if (look.image != null) {
            // The width the whole image would need so that a sliceWidth fraction of it fills the
            // box.
            float fullWidth = box.getWidth() / look.sliceWidth;
            // The clip keeps the drawing inside the box. cm scales the image's unit square to
            // fullWidth x height and shifts it left by sliceOffset x fullWidth. With a box width
            // of 50, sliceWidth 0.25 and sliceOffset 0.5, the image is 200 wide and shifted by
            // 100, so its third quarter shows.
            String content = String.format(Locale.US, "q 0 0 %.3f %.3f re W n %.3f 0 0 %.3f %.3f 0 cm /Im0 Do Q",
                    box.getWidth(), box.getHeight(), fullWidth, box.getHeight(), -look.sliceOffset * fullWidth);
            writeAppearance(box, content.getBytes(), look.image, look.blendMode);
        } else if (look.form != null) {
            writeAppearance(look.formBox, look.form, null, look.blendMode);
        }
    }

    private void writeAppearance(PDRectangle box, byte[] content, Bitmap image, String blendMode) {
        try {
            PDAppearanceStream stream = new PDAppearanceStream(document());
            stream.setBBox(box);
            PDResources resources = new PDResources();
            String prefix = "";
            // The blend mode lives in an extended graphics state named GS0, and the prefix applies
            // it before any of the content draws.
            if (blendMode != null) {
                PDExtendedGraphicsState state = new PDExtendedGraphicsState();
                state.getCOSObject().setName(COSName.BM, blendMode);
                resources.put(COSName.getPDFName("GS0"), state);
                prefix = "/GS0 gs\n";
            }
            if (image != null) {
                // Registered as Im0, the name writeLook's slice content draws with /Im0 Do.
                resources.put(COSName.getPDFName("Im0"), LosslessFactory.createFromImage(document(), image));
            }
            stream.setResources(resources);
            PDStream pdStream = stream.getContentStream();
            try (OutputStream out = pdStream.createOutputStream()) {
                out.write(prefix.getBytes());
                out.write(content);
            }
            // A new dictionary holding only a normal appearance replaces the earlier one, together
            // with any rollover and down appearances.
            PDAppearanceDictionary appearance = new PDAppearanceDictionary();
            appearance.setNormalAppearance(stream);
            annotation.setAppearance(appearance);
            // Reported here because writeAppearance does not go through dict().
            SPEngine.modified(nativeDoc);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
