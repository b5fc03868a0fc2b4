/*
 * Turns a view inflated from one of this module's twenty-six data-binding layouts into its
 * matching binding object, and maps layout tag strings and binding-variable ids to their lookup
 * values. A caller passes a layout resource id and a root view. The id is translated through
 * INTERNAL_LAYOUT_ID_LOOKUP into an internal number from 1 to 26, the switch in getDataBinder
 * picks that layout's case, and the view's tag must equal the case's exact tag string before the
 * binding is built. getLayoutId goes from tag string to resource id, and convertBrIdToString goes
 * from variable id to name, all through static tables filled once.
 */
package com.mibelor.vphone.main;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralmemex.xmaster.ActivityAntiListBinding;
import com.ralmemex.xmaster.ActivityCommonWebviewBinding;
import com.ralmemex.xmaster.ActivityMainBinding;
import com.ralmemex.xmaster.ActivityPrepareRomForGpBinding;
import com.ralmemex.xmaster.ActivityTitleBinding;
import com.ralmemex.xmaster.ActivityUserDataDownloadBinding;
import com.ralmemex.xmaster.BaseDialogPromptBinding;
import com.ralmemex.xmaster.DialogCommonBinding;
import com.ralmemex.xmaster.DialogDnsBinding;
import com.ralmemex.xmaster.DialogPermissionGuideBinding;
import com.ralmemex.xmaster.FragmentAboutUsBinding;
import com.ralmemex.xmaster.FragmentDownloadRomBinding;
import com.ralmemex.xmaster.FragmentFeedbackBinding;
import com.ralmemex.xmaster.FragmentFlowBallBindingImpl;
import com.ralmemex.xmaster.FragmentHelpBinding;
import com.ralmemex.xmaster.FragmentInformDetailBindingImpl;
import com.ralmemex.xmaster.FragmentLaunchBinding;
import com.ralmemex.xmaster.FragmentMessageCenterBinding;
import com.ralmemex.xmaster.FragmentMineBinding;
import com.ralmemex.xmaster.FragmentModifyUserBinding;
import com.ralmemex.xmaster.FragmentVersionManageBinding;
import com.ralmemex.xmaster.ItemPermissionManagerBinding;
import com.ralmemex.xmaster.ItemQuickStartAppBinding;
import com.ralmemex.xmaster.ItemQuickStartAppGpBinding;
import com.ralmemex.xmaster.ItemSelectImageBinding;
import com.ralmemex.xmaster.LayoutLoadMoreBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout appears in four places that must agree: a LAYOUT_ constant, an entry in
 * INTERNAL_LAYOUT_ID_LOOKUP, a switch case with its tag literal, and a key in InnerLayoutIdLookup.
 * A layout added to only some of them makes getDataBinder return null or throw, or makes
 * getLayoutId return 0.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids start at 1, not 0, because SparseIntArray.get returns 0 for a key it lacks, and
   * getDataBinder reads 0 as "not one of this module's layouts".
   */
  private static final int LAYOUT_ACTIVITYANTILIST = 1;

  /**
   * Layouts are numbered in alphabetical order of their resource names, from activity_anti_list at
   * 1 to layout_load_more at 26; the numbers are private and only used inside this class.
   */
  private static final int LAYOUT_ACTIVITYCOMMONWEBVIEW = 2;

  private static final int LAYOUT_ACTIVITYMAIN = 3;

  private static final int LAYOUT_ACTIVITYPREPAREROMFORGP = 4;

  private static final int LAYOUT_ACTIVITYTITLE = 5;

  private static final int LAYOUT_ACTIVITYUSERDATADOWNLOAD = 6;

  private static final int LAYOUT_BASEDIALOGPROMPT = 7;

  private static final int LAYOUT_DIALOGCOMMON = 8;

  private static final int LAYOUT_DIALOGDNS = 9;

  private static final int LAYOUT_DIALOGPERMISSIONGUIDE = 10;

  private static final int LAYOUT_FRAGMENTABOUTUS = 11;

  private static final int LAYOUT_FRAGMENTDOWNLOADROM = 12;

  private static final int LAYOUT_FRAGMENTFEEDBACK = 13;

  /**
   * Its case constructs FragmentFlowBallBindingImpl, and LAYOUT_FRAGMENTINFORMDETAIL's case
   * constructs FragmentInformDetailBindingImpl; every other case constructs a class without the
   * Impl suffix.
   */
  private static final int LAYOUT_FRAGMENTFLOWBALL = 14;

  private static final int LAYOUT_FRAGMENTHELP = 15;

  private static final int LAYOUT_FRAGMENTINFORMDETAIL = 16;

  private static final int LAYOUT_FRAGMENTLAUNCH = 17;

  private static final int LAYOUT_FRAGMENTMESSAGECENTER = 18;

  private static final int LAYOUT_FRAGMENTMINE = 19;

  private static final int LAYOUT_FRAGMENTMODIFYUSER = 20;

  private static final int LAYOUT_FRAGMENTVERSIONMANAGE = 21;

  private static final int LAYOUT_ITEMPERMISSIONMANAGER = 22;

  private static final int LAYOUT_ITEMQUICKSTARTAPP = 23;

  private static final int LAYOUT_ITEMQUICKSTARTAPPGP = 24;

  private static final int LAYOUT_ITEMSELECTIMAGE = 25;

  /**
   * 26 is the highest internal id and equals the capacity given to INTERNAL_LAYOUT_ID_LOOKUP
   * below.
   */
  private static final int LAYOUT_LAYOUTLOADMORE = 26;

  /**
   * Keyed by layout resource id and valued by the LAYOUT_ constants, sized to the 26 entries put
   * in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(26);

  static {
    // Only the pairing of resource id and internal id matters; SparseIntArray keeps its keys
    // sorted, so the order of these puts does not change any lookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mibelor.vphone.main.BindingLayouts.LayoutRes.activity_anti_list, LAYOUT_ACTIVITYANTILIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mibelor.vphone.main.BindingLayouts.LayoutRes.activity_common_webview, LAYOUT_ACTIVITYCOMMONWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mibelor.vphone.main.BindingLayouts.LayoutRes.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mibelor.vphone.main.BindingLayouts.LayoutRes.activity_prepare_rom_for_gp, LAYOUT_ACTIVITYPREPAREROMFORGP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mibelor.vphone.main.BindingLayouts.LayoutRes.activity_title, LAYOUT_ACTIVITYTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mibelor.vphone.main.BindingLayouts.LayoutRes.activity_user_data_download, LAYOUT_ACTIVITYUSERDATADOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mibelor.vphone.main.BindingLayouts.LayoutRes.base_dialog_prompt, LAYOUT_BASEDIALOGPROMPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mibelor.vphone.main.BindingLayouts.LayoutRes.dialog_common, LAYOUT_DIALOGCOMMON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mibelor.vphone.main.BindingLayouts.LayoutRes.dialog_dns, LAYOUT_DIALOGDNS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mibelor.vphone.main.BindingLayouts.LayoutRes.dialog_permission_guide, LAYOUT_DIALOGPERMISSIONGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mibelor.vphone.main.BindingLayouts.LayoutRes.fragment_about_us, LAYOUT_FRAGMENTABOUTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mibelor.vphone.main.BindingLayouts.LayoutRes.fragment_download_rom, LAYOUT_FRAGMENTDOWNLOADROM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mibelor.vphone.main.BindingLayouts.LayoutRes.fragment_feedback, LAYOUT_FRAGMENTFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mibelor.vphone.main.BindingLayouts.LayoutRes.fragment_flow_ball, LAYOUT_FRAGMENTFLOWBALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mibelor.vphone.main.BindingLayouts.LayoutRes.fragment_help, LAYOUT_FRAGMENTHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mibelor.vphone.main.BindingLayouts.LayoutRes.fragment_inform_detail, LAYOUT_FRAGMENTINFORMDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mibelor.vphone.main.BindingLayouts.LayoutRes.fragment_launch, LAYOUT_FRAGMENTLAUNCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mibelor.vphone.main.BindingLayouts.LayoutRes.fragment_message_center, LAYOUT_FRAGMENTMESSAGECENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mibelor.vphone.main.BindingLayouts.LayoutRes.fragment_mine, LAYOUT_FRAGMENTMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mibelor.vphone.main.BindingLayouts.LayoutRes.fragment_modify_user, LAYOUT_FRAGMENTMODIFYUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mibelor.vphone.main.BindingLayouts.LayoutRes.fragment_version_manage, LAYOUT_FRAGMENTVERSIONMANAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mibelor.vphone.main.BindingLayouts.LayoutRes.item_permission_manager, LAYOUT_ITEMPERMISSIONMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mibelor.vphone.main.BindingLayouts.LayoutRes.item_quick_start_app, LAYOUT_ITEMQUICKSTARTAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mibelor.vphone.main.BindingLayouts.LayoutRes.item_quick_start_app_gp, LAYOUT_ITEMQUICKSTARTAPPGP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mibelor.vphone.main.BindingLayouts.LayoutRes.item_select_image, LAYOUT_ITEMSELECTIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mibelor.vphone.main.BindingLayouts.LayoutRes.layout_load_more, LAYOUT_LAYOUTLOADMORE);
  }

  /**
   * Builds the binding for a single root view. Example: for LayoutRes.dialog_dns the lookup gives
   * 9, the switch reaches the dialog_dns case, and a view tagged "layout/dialog_dns_0" yields a
   * new DialogDnsBinding, while any other non-null tag throws IllegalArgumentException. A layout
   * id from another module maps to 0 and returns null without the tag being read.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A missing key yields 0 here rather than an exception, which the check below relies on.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so views of layouts this mapper does not own may
      // be untagged.
      final Object tag = view.getTag();
      if(tag == null) {
        // An untagged view of a known layout is an error, unlike an unknown layout id, which
        // simply returns null.
        throw new RuntimeException("view must have a tag");
      }
      // Every case compares with equals on a string literal, so a tag of another type, such as an
      // Integer, fails the match and reaches the throw rather than causing a ClassCastException.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYANTILIST: {
          // Every case follows this pattern: an exact string match returns a new binding built
          // from the component and the view, and any mismatch falls through to the throw.
          if ("layout/activity_anti_list_0".equals(tag)) {
            return new ActivityAntiListBinding(component, view);
          }
          // The message names the expected layout and echoes the received tag, so a view tagged
          // for a different layout shows both names.
          throw new IllegalArgumentException("The tag for activity_anti_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOMMONWEBVIEW: {
          if ("layout/activity_common_webview_0".equals(tag)) {
            return new ActivityCommonWebviewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_common_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPREPAREROMFORGP: {
          if ("layout/activity_prepare_rom_for_gp_0".equals(tag)) {
            return new ActivityPrepareRomForGpBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_prepare_rom_for_gp is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTITLE: {
          if ("layout/activity_title_0".equals(tag)) {
            return new ActivityTitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERDATADOWNLOAD: {
          if ("layout/activity_user_data_download_0".equals(tag)) {
            return new ActivityUserDataDownloadBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_data_download is invalid. Received: " + tag);
        }
        case  LAYOUT_BASEDIALOGPROMPT: {
          if ("layout/base_dialog_prompt_0".equals(tag)) {
            return new BaseDialogPromptBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for base_dialog_prompt is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCOMMON: {
          if ("layout/dialog_common_0".equals(tag)) {
            return new DialogCommonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_common is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDNS: {
          if ("layout/dialog_dns_0".equals(tag)) {
            return new DialogDnsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_dns is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPERMISSIONGUIDE: {
          if ("layout/dialog_permission_guide_0".equals(tag)) {
            return new DialogPermissionGuideBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_permission_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTABOUTUS: {
          if ("layout/fragment_about_us_0".equals(tag)) {
            return new FragmentAboutUsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about_us is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOWNLOADROM: {
          if ("layout/fragment_download_rom_0".equals(tag)) {
            return new FragmentDownloadRomBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_download_rom is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFEEDBACK: {
          if ("layout/fragment_feedback_0".equals(tag)) {
            return new FragmentFeedbackBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFLOWBALL: {
          if ("layout/fragment_flow_ball_0".equals(tag)) {
            return new FragmentFlowBallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_flow_ball is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHELP: {
          if ("layout/fragment_help_0".equals(tag)) {
            return new FragmentHelpBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_help is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINFORMDETAIL: {
          if ("layout/fragment_inform_detail_0".equals(tag)) {
            return new FragmentInformDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_inform_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLAUNCH: {
          if ("layout/fragment_launch_0".equals(tag)) {
            return new FragmentLaunchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_launch is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMESSAGECENTER: {
          if ("layout/fragment_message_center_0".equals(tag)) {
            return new FragmentMessageCenterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_message_center is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINE: {
          if ("layout/fragment_mine_0".equals(tag)) {
            return new FragmentMineBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMODIFYUSER: {
          if ("layout/fragment_modify_user_0".equals(tag)) {
            return new FragmentModifyUserBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_modify_user is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVERSIONMANAGE: {
          if ("layout/fragment_version_manage_0".equals(tag)) {
            return new FragmentVersionManageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_version_manage is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPERMISSIONMANAGER: {
          if ("layout/item_permission_manager_0".equals(tag)) {
            return new ItemPermissionManagerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_permission_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMQUICKSTARTAPP: {
          if ("layout/item_quick_start_app_0".equals(tag)) {
            return new ItemQuickStartAppBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_quick_start_app is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMQUICKSTARTAPPGP: {
          if ("layout/item_quick_start_app_gp_0".equals(tag)) {
            return new ItemQuickStartAppGpBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_quick_start_app_gp is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSELECTIMAGE: {
          if ("layout/item_select_image_0".equals(tag)) {
            return new ItemSelectImageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_select_image is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLOADMORE: {
          if ("layout/layout_load_more_0".equals(tag)) {
            return new LayoutLoadMoreBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_load_more is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, since each internal id
    // from 1 to 26 has a case that either returns or throws.
    return null;
  }

  /**
   * Variant for a layout whose root is given as several views; only views[0] supplies the tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup, so views[0] below is never read out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view method: an unknown layout id yields 0 and goes straight
    // to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      // As in the single-view method, a known layout whose first view has no tag throws instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch lists no cases, so for a known layout id with a tag this method returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Works in the opposite direction from the tag check in getDataBinder, mapping a tag string such
   * as "layout/fragment_mine_0" to LayoutRes.fragment_mine.
   */
  @Override
  public int getLayoutId(String tag) {
    // Null returns 0, the same value an unknown tag gets below.
    if (tag == null) {
      return 0;
    }
    // The first access here triggers InnerLayoutIdLookup's static initializer, so its table is
    // built on the first call rather than when DataBinderMapperImpl loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so a missing tag is turned into 0
    // before the return.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding-variable id to its name through InnerBrLookup; for example 6 gives "dnsServer"
   * and 20 gives "viewModel". As with getLayoutId, the first call builds the nested table.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // An id outside 0 to 23 returns null, since SparseArray.get yields null for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns one new mapper for each of nine other binding modules, the androidx base adapters
   * among them, so layouts and variables declared outside this module can be resolved by whatever
   * consults this list. A fresh list of fresh instances is built on every call; nothing is cached.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    // The list keeps insertion order, so entries are returned in the order they are added here.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.mibelor.tools.adb.DataBinderMapperImpl());
    result.add(new com.mibelor.vphone.connection.DataBinderMapperImpl());
    result.add(new com.zero.support.DataBinderMapperImpl());
    result.add(new com.zero.support.core.DataBinderMapperImpl());
    result.add(new org.pelvivel.sdk.DataBinderMapperImpl());
    result.add(new org.pelvivel.sdk.mvvm.DataBinderMapperImpl());
    result.add(new org.pelvivel.sdk.tools.DataBinderMapperImpl());
    result.add(new com.galtenor.user.account.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps binding-variable ids 0 to 23 to the names used in layouts; "_all" at 0 follows the
   * data-binding convention of standing for a change to every property.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 21 was the entry count of ids 0 through 20; type, actionHandler and clickHandler (21-23) follow.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(21);

    static {
      // Ids 0 through 20 run in alphabetical order of name, while 21 to 23 break that order, so
      // alphabetical order is not a rule a new entry has to keep.
      sKeys.put(0, "_all");
      sKeys.put(1, "button");
      sKeys.put(2, "clickListener");
      sKeys.put(3, "data");
      sKeys.put(4, "description");
      sKeys.put(5, "dialog");
      sKeys.put(6, "dnsServer");
      sKeys.put(7, "drawable");
      sKeys.put(8, "edit");
      sKeys.put(9, "enableCustom");
      sKeys.put(10, "holder");
      sKeys.put(11, "imageLink");
      sKeys.put(12, "infoBean");
      sKeys.put(13, "name");
      sKeys.put(14, "neverNotify");
      sKeys.put(15, "notificationEnabled");
      sKeys.put(16, "progress");
      sKeys.put(17, "qqGroup");
      sKeys.put(18, "rom");
      sKeys.put(19, "stage");
      sKeys.put(20, "viewModel");
      // SparseArray keeps keys sorted internally, so putting 21 to 23 after 20 needs no reordering
      // and lookups by key do not depend on insertion order.
      sKeys.put(21, "type");
      sKeys.put(22, "actionHandler");
      sKeys.put(23, "clickHandler");
    }
  }

  /**
   * Maps each layout's tag string to its resource id, the inverse of the tag checks in
   * getDataBinder; its 26 keys are exactly the 26 tag literals compared in the switch.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(26);

    static {
      // Keys follow the pattern "layout/" plus the layout name plus "_0", matching the literal its
      // switch case compares against, so a key and its case literal have to be changed together.
      sKeys.put("layout/activity_anti_list_0", com.mibelor.vphone.main.BindingLayouts.LayoutRes.activity_anti_list);
      sKeys.put("layout/activity_common_webview_0", com.mibelor.vphone.main.BindingLayouts.LayoutRes.activity_common_webview);
      sKeys.put("layout/activity_main_0", com.mibelor.vphone.main.BindingLayouts.LayoutRes.activity_main);
      sKeys.put("layout/activity_prepare_rom_for_gp_0", com.mibelor.vphone.main.BindingLayouts.LayoutRes.activity_prepare_rom_for_gp);
      sKeys.put("layout/activity_title_0", com.mibelor.vphone.main.BindingLayouts.LayoutRes.activity_title);
      sKeys.put("layout/activity_user_data_download_0", com.mibelor.vphone.main.BindingLayouts.LayoutRes.activity_user_data_download);
      sKeys.put("layout/base_dialog_prompt_0", com.mibelor.vphone.main.BindingLayouts.LayoutRes.base_dialog_prompt);
      sKeys.put("layout/dialog_common_0", com.mibelor.vphone.main.BindingLayouts.LayoutRes.dialog_common);
      sKeys.put("layout/dialog_dns_0", com.mibelor.vphone.main.BindingLayouts.LayoutRes.dialog_dns);
      sKeys.put("layout/dialog_permission_guide_0", com.mibelor.vphone.main.BindingLayouts.LayoutRes.dialog_permission_guide);
      sKeys.put("layout/fragment_about_us_0", com.mibelor.vphone.main.BindingLayouts.LayoutRes.fragment_about_us);
      sKeys.put("layout/fragment_download_rom_0", com.mibelor.vphone.main.BindingLayouts.LayoutRes.fragment_download_rom);
      sKeys.put("layout/fragment_feedback_0", com.mibelor.vphone.main.BindingLayouts.LayoutRes.fragment_feedback);
      sKeys.put("layout/fragment_flow_ball_0", com.mibelor.vphone.main.BindingLayouts.LayoutRes.fragment_flow_ball);
      sKeys.put("layout/fragment_help_0", com.mibelor.vphone.main.BindingLayouts.LayoutRes.fragment_help);
      sKeys.put("layout/fragment_inform_detail_0", com.mibelor.vphone.main.BindingLayouts.LayoutRes.fragment_inform_detail);
      sKeys.put("layout/fragment_launch_0", com.mibelor.vphone.main.BindingLayouts.LayoutRes.fragment_launch);
      sKeys.put("layout/fragment_message_center_0", com.mibelor.vphone.main.BindingLayouts.LayoutRes.fragment_message_center);
      sKeys.put("layout/fragment_mine_0", com.mibelor.vphone.main.BindingLayouts.LayoutRes.fragment_mine);
      sKeys.put("layout/fragment_modify_user_0", com.mibelor.vphone.main.BindingLayouts.LayoutRes.fragment_modify_user);
      sKeys.put("layout/fragment_version_manage_0", com.mibelor.vphone.main.BindingLayouts.LayoutRes.fragment_version_manage);
      sKeys.put("layout/item_permission_manager_0", com.mibelor.vphone.main.BindingLayouts.LayoutRes.item_permission_manager);
      sKeys.put("layout/item_quick_start_app_0", com.mibelor.vphone.main.BindingLayouts.LayoutRes.item_quick_start_app);
      sKeys.put("layout/item_quick_start_app_gp_0", com.mibelor.vphone.main.BindingLayouts.LayoutRes.item_quick_start_app_gp);
      sKeys.put("layout/item_select_image_0", com.mibelor.vphone.main.BindingLayouts.LayoutRes.item_select_image);
      sKeys.put("layout/layout_load_more_0", com.mibelor.vphone.main.BindingLayouts.LayoutRes.layout_load_more);
    }
  }
}
