/*
 * Wires six views of the settings screen into the matching fields of a SettingActivity, and later
 * clears those fields. Each view is looked up by id in a source view and assigned to its field.
 * Unbind nulls the same fields so the activity stops holding the views.
 */
package com.veldatro.ibbaj.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.veldatro.ibbaj.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // With no explicit source, the lookups run against the activity window's decor view, so every
    // id must exist somewhere in the inflated window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Butter Knife's required lookup throws, naming the quoted field, if the id is absent or the
    // view is not of the given class.
    target.settingTitleBar = Utils.findRequiredViewAsType(source, R.id.settingTitleBar, "field 'settingTitleBar'", TitleBar.class);
    target.settingOutLogin = Utils.findRequiredViewAsType(source, R.id.settingOutLogin, "field 'settingOutLogin'", ImageView.class);
    target.settingMeIcon = Utils.findRequiredViewAsType(source, R.id.settingMeIcon, "field 'settingMeIcon'", CircleImageView.class);
    target.settingStartInfo = Utils.findRequiredViewAsType(source, R.id.settingStartInfo, "field 'settingStartInfo'", TextView.class);
    target.settingStartUpdataPwd = Utils.findRequiredViewAsType(source, R.id.settingStartUpdataPwd, "field 'settingStartUpdataPwd'", TextView.class);
    target.settingAppVersion = Utils.findRequiredViewAsType(source, R.id.settingAppVersion, "field 'settingAppVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingTitleBar = null;
    target.settingOutLogin = null;
    target.settingMeIcon = null;
    target.settingStartInfo = null;
    target.settingStartUpdataPwd = null;
    target.settingAppVersion = null;
  }
}
