/*
 * Checks the generated data-binding layer: every listed layout inflates to its expected binding
 * class and is found again from its root view, a bound model pushes its changes to the view, and
 * the mapper rejects a view whose root tag belongs to another layout. Layouts are resolved by name
 * through reflection on BindingLayouts.LayoutRes, so a renamed or removed layout fails with
 * NoSuchFieldException.
 */
package com.mibelor.vphone.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.galtenor.user.account.AccountResources;
import com.ralmemex.xmaster.AccountModel;
import com.ralmemex.xmaster.TipBinding;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {
  /**
   * Each row pairs a layout resource name with the simple name of the binding class expected in
   * com.ralmemex.xmaster; rows ending in Impl expect the generated implementation class rather
   * than the plain binding name.
   */
  private static final String[][] LAYOUTS = {
      {"activity_anti_list", "ActivityAntiListBinding"},
      {"activity_common_webview", "ActivityCommonWebviewBinding"},
      {"activity_main", "ActivityMainBinding"},
      {"activity_prepare_rom_for_gp", "ActivityPrepareRomForGpBinding"},
      {"activity_title", "ActivityTitleBinding"},
      {"activity_user_data_download", "ActivityUserDataDownloadBinding"},
      {"base_dialog_prompt", "BaseDialogPromptBinding"},
      {"dialog_common", "DialogCommonBinding"},
      {"dialog_dns", "DialogDnsBinding"},
      {"dialog_permission_guide", "DialogPermissionGuideBinding"},
      {"fragment_about_us", "FragmentAboutUsBinding"},
      {"fragment_download_rom", "FragmentDownloadRomBinding"},
      {"fragment_feedback", "FragmentFeedbackBinding"},
      {"fragment_flow_ball", "FragmentFlowBallBindingImpl"},
      {"fragment_help", "FragmentHelpBinding"},
      {"fragment_inform_detail", "FragmentInformDetailBindingImpl"},
      {"fragment_launch", "FragmentLaunchBinding"},
      {"fragment_message_center", "FragmentMessageCenterBinding"},
      {"fragment_mine", "FragmentMineBinding"},
      {"fragment_modify_user", "FragmentModifyUserBinding"},
      {"fragment_version_manage", "FragmentVersionManageBinding"},
      {"item_permission_manager", "ItemPermissionManagerBinding"},
      {"item_quick_start_app", "ItemQuickStartAppBinding"},
      {"item_quick_start_app_gp", "ItemQuickStartAppGpBinding"},
      {"item_select_image", "ItemSelectImageBinding"},
      {"layout_load_more", "LayoutLoadMoreBinding"},
  };

  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void everyLayoutInflatesToItsBindingAndIsFoundAgain() throws Exception {
    for (String[] row : LAYOUTS) {
      // getInt(null) reads the static int field named by the row, which is the layout's resource
      // id.
      int id = BindingLayouts.LayoutRes.class.getField(row[0]).getInt(null);
      ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), id, null, false);
      assertEquals(row[0], "com.ralmemex.xmaster." + row[1], binding.getClass().getName());
      // getBinding on the root must return the same instance, which shows the binding was attached
      // to the view it inflated.
      assertSame(row[0], binding, DataBindingUtil.getBinding(binding.getRoot()));
    }
  }

  @Test
  public void aBoundVariableIsShownAndFollowsItsChanges() {
    TipBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
        AccountResources.Layouts.account_layout_login_account, null, false);
    AccountModel model = new AccountModel("13800001111");
    binding.setAccountModel(model);
    // Bindings apply lazily, and executePendingBindings forces the text to update now so the
    // assertion sees it; the second call picks up the change the model reported after setText.
    binding.executePendingBindings();
    assertEquals("13800001111", binding.tipText.getText().toString());
    model.setText("13900002222");
    binding.executePendingBindings();
    assertEquals("13900002222", binding.tipText.getText().toString());
  }

  @Test
  public void aLayoutWithAnotherRootTagIsRefused() {
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
    // The dialog_common view is handed to the mapper under dialog_dns's id; the message names both
    // the expected layout and the tag actually found, layout/dialog_common_0.
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
        () -> new DataBinderMapperImpl().getDataBinder(null, view, R.layout.dialog_dns));
    assertEquals("The tag for dialog_dns is invalid. Received: layout/dialog_common_0", e.getMessage());
  }
}
