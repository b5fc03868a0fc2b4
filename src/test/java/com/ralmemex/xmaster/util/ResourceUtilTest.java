/*
 * Checks that ResourceUtil looks resources up by name and returns the same ids and values as the
 * generated R class, and 0 or null for unknown names.
 */
package com.ralmemex.xmaster.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.mibelor.vphone.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceUtilTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void namesResolveToTheIdsOfR() {
    assertEquals(R.layout.fragment_feedback, ResourceUtil.getLayoutId(context, "fragment_feedback"));
    assertEquals(R.id.btn_left, ResourceUtil.getId(context, "btn_left"));
    assertEquals(context.getString(R.string.file_can_import), ResourceUtil.getString(context, "file_can_import"));
    // ic_back is built as a GradientDrawable, which is the class checked here.
    assertEquals(GradientDrawable.class, ResourceUtil.getDrawable(context, "ic_back").getClass());
  }

  @Test
  public void anUnknownNameGivesNoResource() {
    // An unknown layout name gives id 0 rather than an exception, and an unknown drawable gives
    // null.
    assertEquals(0, ResourceUtil.getLayoutId(context, "no_such_layout"));
    assertNull(ResourceUtil.getDrawable(context, "no_such_drawable"));
  }
}
