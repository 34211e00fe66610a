/*
 * Binds the view tree of R.layout.quote_vh_block_stocks_view to typed fields: a LinearLayout root
 * and eight required TextViews. Both inflate overloads end in bind, which finds every child by
 * resource id before the private constructor runs, so an instance never holds a null view. A
 * layout that lacks any of the ids, or whose top element is not a LinearLayout, fails inside bind
 * rather than when a field is first used.
 */
package com.norroro.quote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norroro.quote.R;

public final class QuoteVhBlockStocksViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView djjgzc;

  @NonNull
  public final TextView hsl;

  @NonNull
  public final TextView ldzs;

  @NonNull
  public final TextView ldzt;

  @NonNull
  public final TextView rzrqje;

  @NonNull
  public final TextView zlzjjlr;

  @NonNull
  public final TextView zlzjqd;

  @NonNull
  public final TextView zlzjzjc;

  private QuoteVhBlockStocksViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView djjgzc, @NonNull TextView hsl, @NonNull TextView ldzs,
      @NonNull TextView ldzt, @NonNull TextView rzrqje, @NonNull TextView zlzjjlr,
      @NonNull TextView zlzjqd, @NonNull TextView zlzjzjc) {
    this.rootView = rootView;
    this.djjgzc = djjgzc;
    this.hsl = hsl;
    this.ldzs = ldzs;
    this.ldzt = ldzt;
    this.rzrqje = rzrqje;
    this.zlzjjlr = zlzjjlr;
    this.zlzjqd = zlzjqd;
    this.zlzjzjc = zlzjzjc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuoteVhBlockStocksViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuoteVhBlockStocksViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. Attachment is forced off here and done
    // below, so root is always the inflated layout and never the parent. Passing attachToParent
    // true with a null parent throws a NullPointerException from addView.
    View root = inflater.inflate(R.layout.quote_vh_block_stocks_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuoteVhBlockStocksViewBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingId;
    // missingId is set before each lookup, so a break leaves the name of the view that failed.
    // Lookups follow field order, so if both ldzs and zlzjqd are absent the message names only
    // ldzs.
    missingId: {
      missingId = "djjgzc";
      TextView djjgzc = (TextView) rootView.findViewById(R.id.djjgzc);
      if (djjgzc == null) {
        break missingId;
      }

      missingId = "hsl";
      TextView hsl = (TextView) rootView.findViewById(R.id.hsl);
      if (hsl == null) {
        break missingId;
      }

      missingId = "ldzs";
      TextView ldzs = (TextView) rootView.findViewById(R.id.ldzs);
      if (ldzs == null) {
        break missingId;
      }

      missingId = "ldzt";
      TextView ldzt = (TextView) rootView.findViewById(R.id.ldzt);
      if (ldzt == null) {
        break missingId;
      }

      missingId = "rzrqje";
      TextView rzrqje = (TextView) rootView.findViewById(R.id.rzrqje);
      if (rzrqje == null) {
        break missingId;
      }

      missingId = "zlzjjlr";
      TextView zlzjjlr = (TextView) rootView.findViewById(R.id.zlzjjlr);
      if (zlzjjlr == null) {
        break missingId;
      }

      missingId = "zlzjqd";
      TextView zlzjqd = (TextView) rootView.findViewById(R.id.zlzjqd);
      if (zlzjqd == null) {
        break missingId;
      }

      missingId = "zlzjzjc";
      TextView zlzjzjc = (TextView) rootView.findViewById(R.id.zlzjzjc);
      if (zlzjzjc == null) {
        break missingId;
      }

      return new QuoteVhBlockStocksViewBinding((LinearLayout) rootView, djjgzc, hsl, ldzs, ldzt,
          rzrqje, zlzjjlr, zlzjqd, zlzjzjc);
    }
    // Reached only through a break. The text names the Java field, which in this layout matches
    // the resource id name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
