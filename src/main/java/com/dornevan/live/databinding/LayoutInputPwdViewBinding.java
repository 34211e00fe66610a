/*
 * Inflates the layout_input_pwd_view layout, a ShapeFrameLayout wrapping an EditText, and exposes
 * that EditText as etInput. inflate hands the root to bind, which requires et_input to resolve and
 * casts the root to ShapeFrameLayout; getRoot returns it.
 */
package com.dornevan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeFrameLayout;
import com.dornevan.live.R;

public final class LayoutInputPwdViewBinding implements ViewBinding {
  @NonNull
  private final ShapeFrameLayout rootView;

  @NonNull
  public final EditText etInput;

  private LayoutInputPwdViewBinding(@NonNull ShapeFrameLayout rootView,
      @NonNull EditText etInput) {
    this.rootView = rootView;
    this.etInput = etInput;
  }

  @Override
  @NonNull
  public ShapeFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInputPwdViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputPwdViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the ShapeFrameLayout root comes back instead of the parent;
    // attaching, if asked for, is done by addView.
    View root = inflater.inflate(R.layout.layout_input_pwd_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputPwdViewBinding bind(@NonNull View rootView) {
    // A missing et_input ends in a NullPointerException naming etInput, while a non-EditText under
    // that ID fails the cast instead.
    EditText etInput = (EditText) rootView.findViewById(R.id.et_input);
    if (etInput == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("etInput"));
    }

    return new LayoutInputPwdViewBinding((ShapeFrameLayout) rootView, etInput);
  }
}
