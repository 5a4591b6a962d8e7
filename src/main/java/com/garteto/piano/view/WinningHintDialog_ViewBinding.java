/*
 * Wires a WinningHintDialog's views and clicks through Butter Knife. The constructor finds the
 * back image, the hint text and the award button in the source view, stores them in the dialog's
 * fields and sends both clicks to the dialog's onViewClicked. unbind undoes all of this and may
 * run only once.
 */
package com.garteto.piano.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garteto.piano.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class WinningHintDialog_ViewBinding implements Unbinder {
  private WinningHintDialog target;

  private View viewIvBack;

  private View viewFbtReceiveAward;

  @UiThread
  public WinningHintDialog_ViewBinding(WinningHintDialog target) {
    // The one-argument form searches the dialog window's decor view, so the dialog's content must
    // already be set. findRequiredView fails if any id is absent.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WinningHintDialog_ViewBinding(final WinningHintDialog target, View source) {
    this.target = target;

    View view;
    // The same View is also kept in viewIvBack, so unbind can still detach its listener after the
    // dialog's field is nulled.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so a quick double tap does
    // not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The hint text has no click, so it is found and cast in one call and no extra view reference
    // is kept.
    target.tvWinningHint = Utils.findRequiredViewAsType(source, R.id.tv_winning_hint, "field 'tvWinningHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fbt_receive_award, "field 'fbtReceiveAward' and method 'onViewClicked'");
    target.fbtReceiveAward = Utils.castView(view, R.id.fbt_receive_award, "field 'fbtReceiveAward'", FancyButton.class);
    viewFbtReceiveAward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WinningHintDialog target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvWinningHint = null;
    target.fbtReceiveAward = null;

    // The listeners are removed so the views stop holding the anonymous listeners, which reference
    // the dialog.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewFbtReceiveAward.setOnClickListener(null);
    viewFbtReceiveAward = null;
  }
}
