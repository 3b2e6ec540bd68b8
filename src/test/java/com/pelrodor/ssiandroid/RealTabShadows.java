package com.pelrodor.ssiandroid;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/** Empty shadows: replace Robolectric's legacy fake shadows so the real framework code runs. */
public class RealTabShadows {
  /** ShadowActivity.getParent() returns its own (null) field; fall back to the real Activity.mParent set by attach(). */
  @Implements(android.app.Activity.class)
  public static class ParentAwareActivity extends ShadowActivity {
    @org.robolectric.annotation.RealObject android.app.Activity realThis;
    @org.robolectric.annotation.Implementation
    @Override
    protected android.app.Activity getParent() {
      android.app.Activity p = super.getParent();
      return p != null ? p : (android.app.Activity) org.robolectric.util.ReflectionHelpers.getField(realThis, "mParent");
    }
  }

  @Implements(ActivityGroup.class)
  public static class RealActivityGroup extends ParentAwareActivity {}

  @Implements(TabActivity.class)
  public static class RealTabActivity extends RealActivityGroup {}

  @Implements(TabHost.class)
  public static class RealTabHost extends ShadowViewGroup {}

  /** SDK 35 ActivityThread.performLaunchActivity asks PackageManager.getSdkSandboxPackageName(), unsupported by Robolectric. */
  @Implements(value = android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
  public static class NoSdkSandbox {
    @org.robolectric.annotation.Implementation
    protected static boolean isSdkSandboxActivityIntent(android.content.Context c, android.content.Intent i) { return false; }
  }

  @Implements(TabHost.TabSpec.class)
  public static class RealTabSpec {}

  /**
   * On the phones of the app's time an activity's DecorView has the activity as its context, and the
   * groups ask a view's getContext() for its screen; since API 24 it is a DecorContext.
   */
  @Implements(className = "com.android.internal.policy.PhoneWindow", isInAndroidSdk = false)
  public static class ActivityDecorContext extends org.robolectric.shadows.ShadowPhoneWindow {
    @org.robolectric.annotation.Implementation
    protected com.android.internal.policy.DecorView generateDecor(int featureId) {
      org.robolectric.util.ReflectionHelpers.setField(realWindow, "mUseDecorContext", false);
      return org.robolectric.util.reflector.Reflector.reflector(PhoneWindowReflector.class, realWindow).generateDecor(featureId);
    }
  }

  /** A WebView of the app's time hands out its zoom controls; a newer one gives null. */
  @Implements(android.webkit.WebView.class)
  public static class WebViewZoomControls extends org.robolectric.shadows.ShadowWebView {
    @org.robolectric.annotation.Implementation
    protected android.view.View getZoomControls() {
      return new android.widget.ZoomControls(realView.getContext());
    }
  }

  @org.robolectric.util.reflector.ForType(className = "com.android.internal.policy.PhoneWindow")
  interface PhoneWindowReflector {
    @org.robolectric.util.reflector.Direct
    com.android.internal.policy.DecorView generateDecor(int featureId);
  }
}
