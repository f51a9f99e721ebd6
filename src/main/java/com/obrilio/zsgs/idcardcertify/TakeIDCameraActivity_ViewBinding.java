/*
 * Binds the camera screen's views and click handling. The constructor looks up the rectangle
 * overlay and camera view into the activity's fields, and routes clicks on back and on the photo
 * button to onViewClicked. unbind reverses all of this exactly once.
 */
package com.obrilio.zsgs.idcardcertify;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilio.zsgs.R;
import com.obrilio.zsgs.idcardcertify.cammera.CameraTopRectView;
import com.obrilio.zsgs.weigt.Camera1View;

public class TakeIDCameraActivity_ViewBinding implements Unbinder {
  private TakeIDCameraActivity target;

  private View ivBackView;

  private View btnPhotoView;

  @UiThread
  public TakeIDCameraActivity_ViewBinding(TakeIDCameraActivity target) {
    // Uses the window's decor view as the root to search for every view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TakeIDCameraActivity_ViewBinding(final TakeIDCameraActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or is not of the given type, naming the field in the message.
    target.rectView = Utils.findRequiredViewAsType(source, R.id.rect_view, "field 'rectView'", CameraTopRectView.class);
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera_parent_view, "field 'cameraView'", Camera1View.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    // The debouncing listener ignores a click that follows another too closely, so one tap cannot
    // trigger onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_photo, "method 'onViewClicked'");
    btnPhotoView = view;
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
    TakeIDCameraActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind fails at the check above.
    this.target = null;

    target.rectView = null;
    target.cameraView = null;

    // Removing the listeners stops the views from holding the activity through the click handlers.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnPhotoView.setOnClickListener(null);
    btnPhotoView = null;
  }
}
