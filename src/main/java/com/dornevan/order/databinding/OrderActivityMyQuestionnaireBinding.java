/*
 * Binds the order_activity_my_questionnaire layout, whose NestedScrollView root wraps an
 * introduction text, a LinearLayoutCompat and a SemicircleButton. Both inflate overloads funnel
 * into bind, which resolves each child once and returns a holder with final fields.
 */
package com.dornevan.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.dornevan.order.R;
import com.dornevan.widget.SemicircleButton;

public final class OrderActivityMyQuestionnaireBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView root;

  @NonNull
  public final TextView introduction;

  /**
   * Despite its name, this field is the inner LinearLayoutCompat found by R.id.root_view. It is
   * not the scrolling root that getRoot returns; that one is held in the private field root.
   */
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final SemicircleButton submit;

  private OrderActivityMyQuestionnaireBinding(@NonNull NestedScrollView root,
      @NonNull TextView introduction, @NonNull LinearLayoutCompat rootView,
      @NonNull SemicircleButton submit) {
    this.root = root;
    this.introduction = introduction;
    this.rootView = rootView;
    this.submit = submit;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  @NonNull
  public static OrderActivityMyQuestionnaireBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderActivityMyQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the result is the NestedScrollView root. A true attachToParent
    // with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.order_activity_my_questionnaire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderActivityMyQuestionnaireBinding bind(@NonNull View rootView) {
    // Look up each required view; break out with the name of the first missing one.
    String missingId;
    missingId: {
      TextView introduction = rootView.findViewById(R.id.introduction);
      if (introduction == null) {
        missingId = "introduction";
        break missingId;
      }
      // Named rootView1 because the parameter already uses rootView. Every lookup still searches
      // the parameter, not this container.
      LinearLayoutCompat rootView1 = rootView.findViewById(R.id.root_view);
      if (rootView1 == null) {
        missingId = "rootView";
        break missingId;
      }
      SemicircleButton submit = rootView.findViewById(R.id.submit);
      if (submit == null) {
        missingId = "submit";
        break missingId;
      }
      // Reached only when all three lookups succeeded. The parameter is cast to NestedScrollView,
      // so a root of another type throws ClassCastException.
      return new OrderActivityMyQuestionnaireBinding((NestedScrollView) rootView, introduction,
          rootView1, submit);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
