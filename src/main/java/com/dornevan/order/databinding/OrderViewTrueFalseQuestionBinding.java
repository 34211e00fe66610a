/*
 * Binds the title and two answer text views of the order_view_true_false_question layout. inflate
 * adds the layout's views to the given parent and binds that parent, which getRoot() then returns.
 * bind checks answerOne, answerTwo and title in that order and throws on the first one missing.
 */
package com.dornevan.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dornevan.order.R;

public final class OrderViewTrueFalseQuestionBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final TextView answerOne;

  @NonNull
  public final TextView answerTwo;

  @NonNull
  public final TextView title;

  private OrderViewTrueFalseQuestionBinding(@NonNull View rootView, @NonNull TextView answerOne,
      @NonNull TextView answerTwo, @NonNull TextView title) {
    this.rootView = rootView;
    this.answerOne = answerOne;
    this.answerTwo = answerTwo;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderViewTrueFalseQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout's views join parent's existing children. Calling inflate twice on one parent
    // leaves two copies, and bind then finds the first copy of each id.
    inflater.inflate(R.layout.order_view_true_false_question, parent);
    return bind(parent);
  }

  @NonNull
  public static OrderViewTrueFalseQuestionBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      TextView answerOne = rootView.findViewById(R.id.answer_one);
      if (answerOne == null) {
        missingId = "answerOne";
        break missingId;
      }

      TextView answerTwo = rootView.findViewById(R.id.answer_two);
      if (answerTwo == null) {
        missingId = "answerTwo";
        break missingId;
      }

      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        missingId = "title";
        break missingId;
      }

      // All three lookups succeeded. The binding keeps only references, so the views stay in the
      // root's hierarchy.
      return new OrderViewTrueFalseQuestionBinding(rootView, answerOne, answerTwo, title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
