/*
 * Binds R.layout.quote_vh_stock_stocks_view to a LinearLayout root and nine required TextViews.
 * bind resolves every id in alphabetical field order and throws on the first absent one. Both
 * inflate overloads delegate to it, so no instance exists with a null field. The ids djjgzc, hsl,
 * rzrqje, zlzjjlr and zlzjzjc are the same R.id constants that QuoteVhBlockStocksViewBinding looks
 * up. Each binding searches only its own inflated tree, so neither sees the other's views.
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

public final class QuoteVhStockStocksViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dhyld;

  @NonNull
  public final TextView dhyldjsd;

  @NonNull
  public final TextView dhyldzs;

  @NonNull
  public final TextView djjgzc;

  @NonNull
  public final TextView hsl;

  @NonNull
  public final TextView ldqszt;

  @NonNull
  public final TextView rzrqje;

  @NonNull
  public final TextView zlzjjlr;

  @NonNull
  public final TextView zlzjzjc;

  /**
   * Ten parameters, nine of them TextViews: reordering the arguments at the call in bind would
   * still compile but would bind views to the wrong fields.
   */
  private QuoteVhStockStocksViewBinding(@NonNull LinearLayout rootView, @NonNull TextView dhyld,
      @NonNull TextView dhyldjsd, @NonNull TextView dhyldzs, @NonNull TextView djjgzc,
      @NonNull TextView hsl, @NonNull TextView ldqszt, @NonNull TextView rzrqje,
      @NonNull TextView zlzjjlr, @NonNull TextView zlzjzjc) {
    this.rootView = rootView;
    this.dhyld = dhyld;
    this.dhyldjsd = dhyldjsd;
    this.dhyldzs = dhyldzs;
    this.djjgzc = djjgzc;
    this.hsl = hsl;
    this.ldqszt = ldqszt;
    this.rzrqje = rzrqje;
    this.zlzjjlr = zlzjjlr;
    this.zlzjzjc = zlzjzjc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuoteVhStockStocksViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuoteVhStockStocksViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; the parent only shapes layout params. Attaching is a separate
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.quote_vh_stock_stocks_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuoteVhStockStocksViewBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingId;
    // missingId tracks the lookup in progress. If dhyldzs is the first absent id, the two earlier
    // lookups have succeeded, the break leaves "dhyldzs", and the six later ids are never
    // searched.
    missingId: {
      missingId = "dhyld";
      TextView dhyld = (TextView) rootView.findViewById(R.id.dhyld);
      if (dhyld == null) {
        break missingId;
      }

      missingId = "dhyldjsd";
      TextView dhyldjsd = (TextView) rootView.findViewById(R.id.dhyldjsd);
      if (dhyldjsd == null) {
        break missingId;
      }

      missingId = "dhyldzs";
      TextView dhyldzs = (TextView) rootView.findViewById(R.id.dhyldzs);
      if (dhyldzs == null) {
        break missingId;
      }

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

      missingId = "ldqszt";
      TextView ldqszt = (TextView) rootView.findViewById(R.id.ldqszt);
      if (ldqszt == null) {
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

      missingId = "zlzjzjc";
      TextView zlzjzjc = (TextView) rootView.findViewById(R.id.zlzjzjc);
      if (zlzjzjc == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's top element is
      // another type. That failure is not turned into the missing-view message.
      return new QuoteVhStockStocksViewBinding((LinearLayout) rootView, dhyld, dhyldjsd, dhyldzs,
          djjgzc, hsl, ldqszt, rzrqje, zlzjjlr, zlzjzjc);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
