/*
 * Connects TestSeleteList's testRlv field to its view. The one-argument constructor searches the
 * window's decor view, the two-argument one searches a given view, and a missing or wrong-typed
 * view fails there. unbind nulls the field and the stored target, and a second call throws
 * IllegalStateException.
 */
package com.veldatro.ibbaj.test;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatro.ibbaj.R;

public class TestSeleteList_ViewBinding implements Unbinder {
  private TestSeleteList target;

  @UiThread
  public TestSeleteList_ViewBinding(TestSeleteList target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestSeleteList_ViewBinding(TestSeleteList target, View source) {
    this.target = target;

    target.testRlv = Utils.findRequiredViewAsType(source, R.id.testRlv, "field 'testRlv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestSeleteList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.testRlv = null;
  }
}
