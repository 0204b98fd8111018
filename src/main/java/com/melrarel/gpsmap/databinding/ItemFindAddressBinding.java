/*
 * Declares the item_find_address row binding: two non-null text views and the PlaceData they show.
 * ItemFindAddressBindingImpl passes the views through this constructor and implements setItem, the
 * only way mItem changes.
 */
package com.melrarel.gpsmap.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.melrarel.gpsmap.model.entity.PlaceData;

/**
 * As the data-binding compiler generates it for layout item_find_address: its views with ids and its variable
 * item.
 */
public abstract class ItemFindAddressBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvName;

  /**
   * Null until setItem runs, and read only at bind time, so a new value shows after the next
   * executeBindings.
   */
  @Bindable
  protected PlaceData mItem;

  protected ItemFindAddressBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView tvAddress, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAddress = tvAddress;
    this.tvName = tvName;
  }

  public abstract void setItem(@Nullable PlaceData item);

  @Nullable
  public PlaceData getItem() {
    return mItem;
  }
}
