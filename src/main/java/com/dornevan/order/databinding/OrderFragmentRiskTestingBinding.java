/*
 * Gives typed access to the views of the order_fragment_risk_testing layout. Either inflate
 * overload builds the view tree and passes its root to bind, which looks up the introduction,
 * root_view and submit children by ID, throws on the first one it cannot find, and otherwise
 * stores them with the root. The root itself is held in the private rootView_ and returned by
 * getRoot, while the public rootView field is the child with ID root_view.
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

public final class OrderFragmentRiskTestingBinding implements ViewBinding {

  @NonNull
  private final NestedScrollView rootView_;

  @NonNull
  public final TextView introduction;

  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final SemicircleButton submit;

  private OrderFragmentRiskTestingBinding(@NonNull NestedScrollView rootView_,
      @NonNull TextView introduction, @NonNull LinearLayoutCompat rootView,
      @NonNull SemicircleButton submit) {
    this.rootView_ = rootView_;
    this.introduction = introduction;
    this.rootView = rootView;
    this.submit = submit;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView_;
  }

  @NonNull
  public static OrderFragmentRiskTestingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderFragmentRiskTestingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so parent only supplies layout params; attaching is left to addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.order_fragment_risk_testing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderFragmentRiskTestingBinding bind(@NonNull View rootView) {
    String missingId;
    // Each failed lookup records the field name and breaks to the throw, so only the first missing
    // view in the order introduction, rootView, submit is reported.
    missingId: {
      TextView introduction = rootView.findViewById(R.id.introduction);
      if (introduction == null) {
        missingId = "introduction";
        break missingId;
      }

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

      // Assumes the layout root is a NestedScrollView; another root type fails with
      // ClassCastException.
      return new OrderFragmentRiskTestingBinding((NestedScrollView) rootView, introduction,
          rootView1, submit);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
