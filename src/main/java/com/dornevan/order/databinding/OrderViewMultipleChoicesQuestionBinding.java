/*
 * Binds a layout inflated straight into a caller's ViewGroup: inflate adds the
 * order_view_multiple_choices_question views to parent and then binds parent itself, so getRoot
 * returns that parent, not a newly created view. bind needs only the title TextView and throws
 * naming title if it is absent.
 */
package com.dornevan.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dornevan.order.R;

public final class OrderViewMultipleChoicesQuestionBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final TextView title;

  private OrderViewMultipleChoicesQuestionBinding(@NonNull View rootView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderViewMultipleChoicesQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the two-argument inflate attaches the new views to it and bind
    // then searches it; null fails here with a message naming parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.order_view_multiple_choices_question, parent);
    return bind(parent);
  }

  @NonNull
  public static OrderViewMultipleChoicesQuestionBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      // findViewById searches the whole tree under the view passed in, so title is whichever view
      // with this ID the search meets first.
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        missingId = "title";
        break missingId;
      }

      return new OrderViewMultipleChoicesQuestionBinding(rootView, title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
