/*
 * Connects SudokuTurnTableActivity's annotated fields to its views. The constructor finds each id
 * under a root view, casts it, stores it in the activity, and sets debouncing click listeners on
 * the draw and back buttons that call onViewClicked. unbind clears those fields and listeners and
 * may run once; a second call throws.
 */
package com.garteto.piano;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garteto.piano.view.LuckyMonkeyPanelView;

public class SudokuTurnTableActivity_ViewBinding implements Unbinder {
  private SudokuTurnTableActivity target;

  /**
   * Kept so unbind can remove the button listeners after the activity's fields are cleared.
   */
  private View viewIdDrawBtn;

  private View viewIvBack;

  @UiThread
  public SudokuTurnTableActivity_ViewBinding(SudokuTurnTableActivity target) {
    // Uses the window's decor view as root, so ids are looked up across the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SudokuTurnTableActivity_ViewBinding(final SudokuTurnTableActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field description, when the
    // id is missing or the view has another type.
    target.luckyPanel = Utils.findRequiredViewAsType(source, R.id.lucky_panel, "field 'luckyPanel'", LuckyMonkeyPanelView.class);
    view = Utils.findRequiredView(source, R.id.id_draw_btn, "field 'idDrawBtn' and method 'onViewClicked'");
    target.idDrawBtn = Utils.castView(view, R.id.id_draw_btn, "field 'idDrawBtn'", ImageView.class);
    viewIdDrawBtn = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable task runs on the main
    // thread, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlPanelView = Utils.findRequiredViewAsType(source, R.id.rl_panel_view, "field 'rlPanelView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHintCount = Utils.findRequiredViewAsType(source, R.id.tv_hint_count, "field 'tvHintCount'", TextView.class);
    target.tvSweepstakesRules = Utils.findRequiredViewAsType(source, R.id.tv_sweepstakes_rules, "field 'tvSweepstakesRules'", TextView.class);
    target.rlAllBg = Utils.findRequiredViewAsType(source, R.id.rl_all_bg, "field 'rlAllBg'", RelativeLayout.class);
    target.tvMailHint = Utils.findRequiredViewAsType(source, R.id.tv_mail_hint, "field 'tvMailHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SudokuTurnTableActivity target = this.target;
    // target is set to null just below, so this check makes a second unbind fail instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.luckyPanel = null;
    target.idDrawBtn = null;
    target.rlPanelView = null;
    target.ivBack = null;
    target.tvHintCount = null;
    target.tvSweepstakesRules = null;
    target.rlAllBg = null;
    target.tvMailHint = null;

    viewIdDrawBtn.setOnClickListener(null);
    viewIdDrawBtn = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
