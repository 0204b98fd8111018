/*
 * Maps layout resource ids and view tags to binding classes for two item layouts. getDataBinder
 * turns a resource id into a small local constant through INTERNAL_LAYOUT_ID_LOOKUP, checks the
 * root view's tag against the expected layout tag, and builds the matching binding. getLayoutId
 * goes the other way, from tag to resource id, and convertBrIdToString names the ids from BR.
 * collectDependencies hands back the library's base-adapter mapper next to this one.
 */
package com.melrarel.gpsmap;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.melrarel.gpsmap.databinding.ItemFindAddressBindingImpl;
import com.melrarel.gpsmap.databinding.ItemPlaceSearchBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 marks
   * a layout this mapper does not know.
   */
  private static final int LAYOUT_ITEMFINDADDRESS = 1;

  private static final int LAYOUT_ITEMPLACESEARCH = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrarel.gpsmap.R.layout.item_find_address, LAYOUT_ITEMFINDADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrarel.gpsmap.R.layout.item_place_search, LAYOUT_ITEMPLACESEARCH);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // A resource id not put in the static block gives 0, skips the whole block and ends in return
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMFINDADDRESS: {
          // Calling equals on the literal means a non-String tag simply fails the match; any tag
          // other than the exact "_0" one throws instead of returning null.
          if ("layout/item_find_address_0".equals(tag)) {
            return new ItemFindAddressBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_find_address is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPLACESEARCH: {
          if ("layout/item_place_search_0".equals(tag)) {
            return new ItemPlaceSearchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_place_search is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // An empty or null array returns null before the lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Neither layout has a case here, so even a known id with a tagged first view ends at return
      // null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      // A null tag gives 0, the same answer as a tag missing from the map.
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for ids not put in the table, for example 2.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new library mapper is created on every call.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/item_find_address_0", com.melrarel.gpsmap.R.layout.item_find_address);
      sKeys.put("layout/item_place_search_0", com.melrarel.gpsmap.R.layout.item_place_search);
    }
  }
}
