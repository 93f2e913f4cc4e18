/*
 * Binds the twenty-two view fields of the feedback-history screen. These cover the top bar, the
 * pull-down header, the expandable list, the load-more footer, the no-data panel and the retry
 * panel. ButterKnife reaches inject from SuggestListAty's ButterKnife.inject(this) call after
 * setContentView, and reset nulls all twenty-two fields.
 */
package com.branetra.onlybuy.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.branetra.onlybuy.R;

public class SuggestListAty$$ViewInjector {
  /**
   * Each lookup fails with its quoted field description when the id is missing. Each cast fails
   * when the layout holds a different view type, so the layout and the field types must stay in
   * step.
   */
  public static void inject(ButterKnife.Finder finder, final com.branetra.onlybuy.ui.SuggestListAty target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_back, "field 'imageBack'");
    target.imageBack = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
    target.relativeBack = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_top, "field 'textTop'");
    target.textTop = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.relative_right, "field 'relativeRight'");
    target.relativeRight = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_right, "field 'textRight'");
    target.textRight = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.linear_top, "field 'linearTop'");
    target.linearTop = (android.widget.LinearLayout) view;
    // These header views come from the pull-to-refresh layout's pull-down part, and the activity
    // itself only keeps references to them.
    view = finder.findRequiredView(source, R.id.pull_icon, "field 'pullIcon'");
    target.pullIcon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.refreshing_icon, "field 'refreshingIcon'");
    target.refreshingIcon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.state_tv, "field 'stateTv'");
    target.stateTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.state_iv, "field 'stateIv'");
    target.stateIv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.head_view, "field 'headView'");
    target.headView = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.list_content, "field 'listContent'");
    target.listContent = (android.widget.ExpandableListView) view;
    // These footer views belong to the load-more part shown when the list is pulled up.
    view = finder.findRequiredView(source, R.id.pullup_icon, "field 'pullupIcon'");
    target.pullupIcon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.loading_icon, "field 'loadingIcon'");
    target.loadingIcon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.loadstate_tv, "field 'loadstateTv'");
    target.loadstateTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.loadstate_iv, "field 'loadstateIv'");
    target.loadstateIv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.loadmore_view, "field 'loadmoreView'");
    target.loadmoreView = (android.widget.RelativeLayout) view;
    // Cast to the library's PullToRefreshLayout, which the activity uses to get refresh and
    // load-more callbacks and to finish their indicators.
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refreshView'");
    target.refreshView = (com.branetra.pullrefresh_lib.PullToRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = (android.widget.TextView) view;
    // The no-data panel and the retry panel below are shown in place of refreshView by
    // loadFeedback's callbacks.
    view = finder.findRequiredView(source, R.id.linear_no_data, "field 'linearNoData'");
    target.linearNoData = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.refresh_btn, "field 'refreshBtn'");
    target.refreshBtn = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.refresh_linear, "field 'refreshLinear'");
    target.refreshLinear = (android.widget.LinearLayout) view;
  }

  /**
   * Nulls every field that inject set. After this, any callback that still touches the views would
   * throw NullPointerException.
   */
  public static void reset(com.branetra.onlybuy.ui.SuggestListAty target) {
    target.imageBack = null;
    target.relativeBack = null;
    target.textTop = null;
    target.relativeRight = null;
    target.textRight = null;
    target.linearTop = null;
    target.pullIcon = null;
    target.refreshingIcon = null;
    target.stateTv = null;
    target.stateIv = null;
    target.headView = null;
    target.listContent = null;
    target.pullupIcon = null;
    target.loadingIcon = null;
    target.loadstateTv = null;
    target.loadstateIv = null;
    target.loadmoreView = null;
    target.refreshView = null;
    target.text = null;
    target.linearNoData = null;
    target.refreshBtn = null;
    target.refreshLinear = null;
  }
}
