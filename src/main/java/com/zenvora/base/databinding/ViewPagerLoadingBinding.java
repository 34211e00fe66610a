/*
 * Merges a layout into a caller's container and exposes the ImageView with id loading; inflate
 * adds the children to parent and then binds against parent.
 */
package com.zenvora.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenvora.base.R;

public final class ViewPagerLoadingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView loading;

  private ViewPagerLoadingBinding(@NonNull View rootView, @NonNull ImageView loading) {
    this.rootView = rootView;
    this.loading = loading;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPagerLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This call attaches the children to parent, so bind(parent) can find loading among them.
    inflater.inflate(R.layout.view_pager_loading, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPagerLoadingBinding bind(@NonNull View rootView) {
    ImageView loading = (ImageView) rootView.findViewById(R.id.loading);
    if (loading == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("loading"));
    }

    // The root is kept as a plain View, so any container holding a loading ImageView is accepted.
    return new ViewPagerLoadingBinding(rootView, loading);
  }
}
