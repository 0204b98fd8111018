/*
 * Binds a PlaceData into an item_place_search row. Setters mark changes as bits in mDirtyFlags and
 * request a rebind; executeBindings later takes and clears those bits under the object's lock,
 * then writes the location and name texts. Each read or write of the flags holds that lock.
 */
package com.melrarel.gpsmap.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrarel.gpsmap.BR;
import com.melrarel.gpsmap.model.entity.PlaceData;

/**
 * As the data-binding compiler generates it for layout item_place_search: item.name goes to tvName (binding_1)
 * and item.location to tvAddress (binding_2).
 */
public class ItemPlaceSearchBindingImpl extends ItemPlaceSearchBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final LinearLayout mboundView0;

  // flag 0 (0x1L): item
  // flag 1 (0x2L): null
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ItemPlaceSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings collects the inflated views into a three-slot array, read by the casts as 0 the
    // root LinearLayout, 1 tvName, 2 tvAddress.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ItemPlaceSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[2], (TextView) bindings[1]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvAddress.setTag(null);
    this.tvName.setTag(null);
    setRootTag(root);
    // listeners
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs: 0x2 marks everything stale and replaces the all-ones starting
      // value of the field.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.item == variableId) {
      setItem((PlaceData) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setItem(@Nullable PlaceData Item) {
    this.mItem = Item;
    synchronized(this) {
      // Example: after construction the flags are 0x2; setItem makes them 0x3, and either bit
      // passes the 0x3 test in executeBindings.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reading and zeroing the flags in one locked step means a setItem arriving mid-bind sets a
    // fresh bit and causes another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    PlaceData item = mItem;
    String itemName = null;
    String itemLocation = null;

    if ((dirtyFlags & 0x3L) != 0) {
      // A null item leaves both strings null, so both text views are cleared rather than keeping
      // the previous row's text.
      if (item != null) {
        // read item.name
        itemName = item.getName();
        // read item.location
        itemLocation = item.getLocation();
      }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {
      // api target 1
      TextViewBindingAdapter.setText(this.tvAddress, itemLocation);
      TextViewBindingAdapter.setText(this.tvName, itemName);
    }
  }
  // Listener Stub Implementations
  // callback impls
  // dirty flag
}
