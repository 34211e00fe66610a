/*
 * Binds a layout made of a single TextView root with nothing else to find; inflate builds it
 * detached and attaches it only on request, then bind casts it.
 */
package com.zenvora.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenvora.base.R;

public final class ViewHolderBottomBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ViewHolderBottomBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; attaching, if asked for, happens through addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_holder_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderBottomBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must itself be a TextView; a view of any other type fails with ClassCastException.
    return new ViewHolderBottomBinding((TextView) rootView);
  }
}
