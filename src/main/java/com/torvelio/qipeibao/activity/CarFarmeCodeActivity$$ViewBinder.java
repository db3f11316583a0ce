/*
 * Fills the activity's view fields from its layout and sends clicks on six views to the activity's
 * single onClick, which tells them apart by view id. bind looks up each id through the finder,
 * casts the view to the field's type and, where a click handler is bound, attaches a
 * DebouncingOnClickListener that forwards to target.onClick. unbind clears the nine fields that
 * bind assigned; the title back view only gets a listener and has no field to clear.
 */
package com.torvelio.qipeibao.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvelio.qipeibao.R;

/**
 * T is the activity type, so bind can write its package-visible fields and call its public onClick
 * directly.
 */
public class CarFarmeCodeActivity$$ViewBinder<T extends com.torvelio.qipeibao.activity.CarFarmeCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each view is cast and wired before the next lookup
    // replaces it.
    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = finder.findRequiredView(source, R.id.car_search_btn, "field 'mCarSearchBtn' and method 'onClick'");
    target.mCarSearchBtn = (Button) finder.castView(view, R.id.car_search_btn, "field 'mCarSearchBtn'");
    // The ButterKnife debouncing listener drops a click that arrives before the previous one has
    // been handled, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.pre_view_img, "field 'mPreViewImg'");
    target.mPreViewImg = (ImageView) finder.castView(view, R.id.pre_view_img, "field 'mPreViewImg'");
    view = finder.findRequiredView(source, R.id.take_pic_imbtn, "field 'mTakePicImbtn' and method 'onClick'");
    target.mTakePicImbtn = (Button) finder.castView(view, R.id.take_pic_imbtn, "field 'mTakePicImbtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The cancel button's id feeds the field mReTakePicImbtn; the id and the field name differ.
    view = finder.findRequiredView(source, R.id.cancelTake_pic_imbtn, "field 'mReTakePicImbtn' and method 'onClick'");
    target.mReTakePicImbtn = (Button) finder.castView(view, R.id.cancelTake_pic_imbtn, "field 'mReTakePicImbtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.surfView_Layout, "field 'mSurfViewLayout'");
    target.mSurfViewLayout = (RelativeLayout) finder.castView(view, R.id.surfView_Layout, "field 'mSurfViewLayout'");
    view = finder.findRequiredView(source, R.id.open_flashlight_imbtn, "field 'mOpenFlashlightImbtn' and method 'onClick'");
    target.mOpenFlashlightImbtn = (Button) finder.castView(view, R.id.open_flashlight_imbtn, "field 'mOpenFlashlightImbtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.car_code_et, "field 'mCarCodeTv'");
    target.mCarCodeTv = (EditText) finder.castView(view, R.id.car_code_et, "field 'mCarCodeTv'");
    view = finder.findRequiredView(source, R.id.open_take_pic_layout, "field 'mOpenTakePicLayout' and method 'onClick'");
    target.mOpenTakePicLayout = (LinearLayout) finder.castView(view, R.id.open_take_pic_layout, "field 'mOpenTakePicLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.mSurfaceView1, "field 'mMSurfaceView1'");
    target.mMSurfaceView1 = (SurfaceView) finder.castView(view, R.id.mSurfaceView1, "field 'mMSurfaceView1'");
    // This view is looked up only to attach the click listener; no field receives it.
    view = finder.findRequiredView(source, R.id.qipeibao_title_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mCarSearchBtn = null;
    target.mPreViewImg = null;
    target.mTakePicImbtn = null;
    target.mReTakePicImbtn = null;
    target.mSurfViewLayout = null;
    target.mOpenFlashlightImbtn = null;
    target.mCarCodeTv = null;
    target.mOpenTakePicLayout = null;
    target.mMSurfaceView1 = null;
  }
}
