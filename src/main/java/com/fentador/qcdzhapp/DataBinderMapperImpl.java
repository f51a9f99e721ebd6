/*
 * Picks the data-binding class for this module's two layouts. getDataBinder turns a layout
 * resource id into a local constant and checks the root view's tag against the one expected string
 * for that layout. On a match it builds the binding; on a mismatch it throws. getLayoutId maps a
 * tag back to its resource id, and convertBrIdToString maps a BR id to its name using the same
 * numbers as BR. collectDependencies returns the data-binding library's base adapters mapper as
 * this mapper's only dependency.
 */
package com.fentador.qcdzhapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fentador.qcdzhapp.databinding.ActivityPdfListBindingImpl;
import com.fentador.qcdzhapp.databinding.ItemPdfLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 so that the 0 default of the lookup table can mean "not found"; only
   * 1 and 2 are ever put into the table, so constants 3 to 6 never match.
   */
  private static final int LAYOUT_ACTIVITYPDFLIST = 1;

  private static final int LAYOUT_ITEMPDFLAYOUT = 2;

  private static final int LAYOUT_LIBACTIVITYCHOOSEFILE = 3;

  private static final int LAYOUT_LIBBASETITLEBARLAYOUT = 4;

  private static final int LAYOUT_LIBPHOTOFRAGMENT = 5;

  private static final int LAYOUT_LIBVIDEOFRAGMENT = 6;

  /**
   * Maps layout resource ids to local constants 1 and 2 (the lib_* layouts of a module that is
   * not part of this app are left out). SparseIntArray.get returns 0 for an
   * unknown key, so 0 means "not a layout of this module".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pdf_list, LAYOUT_ACTIVITYPDFLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pdf_layout, LAYOUT_ITEMPDFLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For any layout id outside this module the lookup gives 0, and the method falls through to
    // return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag must be set for a known layout; without it the method cannot choose a
      // binding class and throws.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPDFLIST: {
          // Each layout accepts only its "_0" tag, so any other tag for a known layout throws
          // rather than returning null.
          if ("layout/activity_pdf_list_0".equals(tag)) {
            return new ActivityPdfListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pdf_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPDFLAYOUT: {
          if ("layout/item_pdf_layout_0".equals(tag)) {
            return new ItemPdfLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pdf_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This is the multi-root variant, and its switch has no cases: for a known layout it only
    // checks that the first view has a tag, then returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0, 1 or 2.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Sole dependency; result is sized for exactly one entry.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder classes are initialized on first access, so each table is built only when its
   * method first runs.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "pdfBean");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_pdf_list_0", R.layout.activity_pdf_list);
      sKeys.put("layout/item_pdf_layout_0", R.layout.item_pdf_layout);
    }
  }
}
