/*
 * Inflates a chat record row whose root is a TextView and binds it. Both inflate overloads end in
 * bind, which verifies the tv_chat_content lookup and wraps the root; getRoot returns that
 * TextView.
 */
package com.dornevan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dornevan.live.R;

public final class ItemLivingChatRecordBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvChatContent;

  private ItemLivingChatRecordBinding(@NonNull TextView rootView,
      @NonNull TextView tvChatContent) {
    this.rootView = rootView;
    this.tvChatContent = tvChatContent;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLivingChatRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLivingChatRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_living_chat_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLivingChatRecordBinding bind(@NonNull View rootView) {
    // findViewById on a TextView only compares the TextView's own ID, so when the root is the
    // TextView, success means the root is tv_chat_content and both fields refer to one view.
    TextView tvChatContent = (TextView) rootView.findViewById(R.id.tv_chat_content);
    if (tvChatContent == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("tvChatContent"));
    }

    // Casting the root fails with ClassCastException when bind receives a container holding the
    // TextView rather than the TextView itself.
    return new ItemLivingChatRecordBinding((TextView) rootView, tvChatContent);
  }
}
