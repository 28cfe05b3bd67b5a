/*
 * Turns Android layout resource ids and root-view tags into concrete binding objects for
 * twenty-nine layouts, and turns binding-property ids back into property names. A layout id first
 * passes through INTERNAL_LAYOUT_ID_LOOKUP to a small local number. The getDataBinder switch picks
 * the binding class from that number, then checks the root view's tag against the expected
 * "layout/<name>_0" string before building the binding. getLayoutId goes the other way, from a tag
 * string to a layout id, through LayoutIdLookup, while convertBrIdToString reads BrIdLookup. Every
 * table is static, filled once when its class initializes and only read afterwards.
 */
package de.talnolor.android;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.talnolor.android.databinding.HafKidsNavigateButtonFinishBindingImpl;
import de.talnolor.android.databinding.HafKidsNavigatePageBindingImpl;
import de.talnolor.android.databinding.HafKidsNavigatePageExpandedBindingImpl;
import de.talnolor.android.databinding.HafKidsNavigatePageNotExpandedBindingImpl;
import de.talnolor.android.databinding.HafNavigateSwipeCardProductLineBindingImpl;
import de.talnolor.android.databinding.HafScreenAppInfoBindingImpl;
import de.talnolor.android.databinding.HafScreenGlobalMessagesBindingImpl;
import de.talnolor.android.databinding.HafScreenMessagesBindingImpl;
import de.talnolor.android.databinding.HafScreenNewsFeedBindingImpl;
import de.talnolor.android.databinding.HafScreenNewsFeedListBindingImpl;
import de.talnolor.android.databinding.HafScreenNewsItemBindingImpl;
import de.talnolor.android.databinding.HafScreenPushCenterMainBindingImpl;
import de.talnolor.android.databinding.HafScreenSubscriptionsBindingImpl;
import de.talnolor.android.databinding.HafScreenTakemethereItemEditBindingImpl;
import de.talnolor.android.databinding.HafScreenTakemethereItemEditKidsappBindingImpl;
import de.talnolor.android.databinding.HafScreenTakemethereItemEditOnboardingBindingImpl;
import de.talnolor.android.databinding.HafViewHomeModuleDashboardBindingImpl;
import de.talnolor.android.databinding.HafViewHomeModuleRssItemBindingImpl;
import de.talnolor.android.databinding.HafViewKidsappJourneyBindingImpl;
import de.talnolor.android.databinding.HafViewKidsappStartTripBindingImpl;
import de.talnolor.android.databinding.HafViewKidsappStopBindingImpl;
import de.talnolor.android.databinding.HafViewKidsappTransferBindingImpl;
import de.talnolor.android.databinding.HafViewNewsFeedBindingImpl;
import de.talnolor.android.databinding.HafViewNewsItemSummaryBindingImpl;
import de.talnolor.android.databinding.HafViewPushChannelEntryBindingImpl;
import de.talnolor.android.databinding.HafViewPushMessageBindingImpl;
import de.talnolor.android.databinding.HafViewShowPermissionButtonBindingImpl;
import de.talnolor.android.databinding.HafViewSubscriptionEntryBindingImpl;
import de.talnolor.android.databinding.HafViewSubscriptionGroupBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Each layout shows up in four places that must agree: a LAYOUT_ constant, a put into
 * INTERNAL_LAYOUT_ID_LOOKUP, a switch case with its tag string, and an entry in LayoutIdLookup.
 * Adding or renaming a layout means editing all four, or lookups will return null or throw.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local layout numbers must be positive and distinct. SparseIntArray.get returns 0 for an absent
   * key, and getDataBinder treats 0 as an unknown layout, so 0 can never be used here.
   */
  private static final int LAYOUT_HAFKIDSNAVIGATEBUTTONFINISH = 1;

  private static final int LAYOUT_HAFKIDSNAVIGATEPAGE = 2;

  private static final int LAYOUT_HAFKIDSNAVIGATEPAGEEXPANDED = 3;

  private static final int LAYOUT_HAFKIDSNAVIGATEPAGENOTEXPANDED = 4;

  private static final int LAYOUT_HAFNAVIGATESWIPECARDPRODUCTLINE = 5;

  private static final int LAYOUT_HAFSCREENAPPINFO = 6;

  private static final int LAYOUT_HAFSCREENGLOBALMESSAGES = 7;

  private static final int LAYOUT_HAFSCREENMESSAGES = 8;

  private static final int LAYOUT_HAFSCREENNEWSFEED = 9;

  private static final int LAYOUT_HAFSCREENNEWSFEEDLIST = 10;

  private static final int LAYOUT_HAFSCREENNEWSITEM = 11;

  private static final int LAYOUT_HAFSCREENPUSHCENTERMAIN = 12;

  private static final int LAYOUT_HAFSCREENSUBSCRIPTIONS = 13;

  private static final int LAYOUT_HAFSCREENTAKEMETHEREITEMEDIT = 14;

  private static final int LAYOUT_HAFSCREENTAKEMETHEREITEMEDITKIDSAPP = 15;

  private static final int LAYOUT_HAFSCREENTAKEMETHEREITEMEDITONBOARDING = 16;

  private static final int LAYOUT_HAFVIEWHOMEMODULEDASHBOARD = 17;

  private static final int LAYOUT_HAFVIEWHOMEMODULERSSITEM = 18;

  private static final int LAYOUT_HAFVIEWKIDSAPPJOURNEY = 19;

  private static final int LAYOUT_HAFVIEWKIDSAPPSTARTTRIP = 20;

  private static final int LAYOUT_HAFVIEWKIDSAPPSTOP = 21;

  private static final int LAYOUT_HAFVIEWKIDSAPPTRANSFER = 22;

  private static final int LAYOUT_HAFVIEWNEWSFEED = 23;

  private static final int LAYOUT_HAFVIEWNEWSITEMSUMMARY = 24;

  private static final int LAYOUT_HAFVIEWPUSHCHANNELENTRY = 25;

  private static final int LAYOUT_HAFVIEWPUSHMESSAGE = 26;

  private static final int LAYOUT_HAFVIEWSHOWPERMISSIONBUTTON = 27;

  private static final int LAYOUT_HAFVIEWSUBSCRIPTIONENTRY = 28;

  private static final int LAYOUT_HAFVIEWSUBSCRIPTIONGROUP = 29;

  /**
   * Keyed by R.layout resource id and valued by the local numbers above. The capacity of 29
   * matches the entry count, and any resource id not put here reads back as 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(29);

  static {
    // Each put pairs one layout resource with its local number. A repeated resource key would
    // silently replace the earlier value, so each layout appears once.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.haf_kids_navigate_button_finish, LAYOUT_HAFKIDSNAVIGATEBUTTONFINISH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.haf_kids_navigate_page, LAYOUT_HAFKIDSNAVIGATEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.haf_kids_navigate_page_expanded, LAYOUT_HAFKIDSNAVIGATEPAGEEXPANDED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.haf_kids_navigate_page_not_expanded, LAYOUT_HAFKIDSNAVIGATEPAGENOTEXPANDED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.haf_navigate_swipe_card_product_line, LAYOUT_HAFNAVIGATESWIPECARDPRODUCTLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.haf_screen_app_info, LAYOUT_HAFSCREENAPPINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.haf_screen_global_messages, LAYOUT_HAFSCREENGLOBALMESSAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.haf_screen_messages, LAYOUT_HAFSCREENMESSAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.haf_screen_news_feed, LAYOUT_HAFSCREENNEWSFEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.haf_screen_news_feed_list, LAYOUT_HAFSCREENNEWSFEEDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.haf_screen_news_item, LAYOUT_HAFSCREENNEWSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.haf_screen_push_center_main, LAYOUT_HAFSCREENPUSHCENTERMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.haf_screen_subscriptions, LAYOUT_HAFSCREENSUBSCRIPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.haf_screen_takemethere_item_edit, LAYOUT_HAFSCREENTAKEMETHEREITEMEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.haf_screen_takemethere_item_edit_kidsapp, LAYOUT_HAFSCREENTAKEMETHEREITEMEDITKIDSAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.haf_screen_takemethere_item_edit_onboarding, LAYOUT_HAFSCREENTAKEMETHEREITEMEDITONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.haf_view_home_module_dashboard, LAYOUT_HAFVIEWHOMEMODULEDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.haf_view_home_module_rss_item, LAYOUT_HAFVIEWHOMEMODULERSSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.haf_view_kidsapp_journey, LAYOUT_HAFVIEWKIDSAPPJOURNEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.haf_view_kidsapp_start_trip, LAYOUT_HAFVIEWKIDSAPPSTARTTRIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.haf_view_kidsapp_stop, LAYOUT_HAFVIEWKIDSAPPSTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.haf_view_kidsapp_transfer, LAYOUT_HAFVIEWKIDSAPPTRANSFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.haf_view_news_feed, LAYOUT_HAFVIEWNEWSFEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.haf_view_news_item_summary, LAYOUT_HAFVIEWNEWSITEMSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.haf_view_push_channel_entry, LAYOUT_HAFVIEWPUSHCHANNELENTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.haf_view_push_message, LAYOUT_HAFVIEWPUSHMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.haf_view_show_permission_button, LAYOUT_HAFVIEWSHOWPERMISSIONBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.haf_view_subscription_entry, LAYOUT_HAFVIEWSUBSCRIPTIONENTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.haf_view_subscription_group, LAYOUT_HAFVIEWSUBSCRIPTIONGROUP);
  }

  /**
   * Builds the binding for a single root view. The resource id is translated to a local number,
   * the root view's tag must name the same layout with the _0 suffix, and the matching binding
   * class is built around the view. For example, R.layout.haf_screen_news_feed maps to 9, the tag
   * "layout/haf_screen_news_feed_0" passes, and a HafScreenNewsFeedBindingImpl is returned.
   * Layouts missing from the table yield null rather than an exception.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId gives 0 here and never a negative value, since every stored value lies
    // between 1 and 29.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero means the layout does not belong to this mapper, so the tag checks are skipped and the
    // method returns null.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be one of this mapper's, so views of
      // other layouts never reach the null-tag check.
      final Object tag = view.getTag();
      // A known layout whose root view carries no tag is an error here, instead of falling through
      // to null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is one case for each of the 29 local numbers the table can hold, so every value that
      // passes the check above finds its case.
      switch(localizedLayoutId) {
        case  LAYOUT_HAFKIDSNAVIGATEBUTTONFINISH: {
          // The string literal comes first, so equals runs on a non-null String. A tag of another
          // type, such as an Integer, simply fails the match.
          if ("layout/haf_kids_navigate_button_finish_0".equals(tag)) {
            return new HafKidsNavigateButtonFinishBindingImpl(component, view);
          }
          // A tag naming a different layout or variant lands here, for instance
          // "layout/haf_screen_news_feed_1" under case 9, and the received value is put into the
          // message.
          throw new IllegalArgumentException("The tag for haf_kids_navigate_button_finish is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFKIDSNAVIGATEPAGE: {
          if ("layout/haf_kids_navigate_page_0".equals(tag)) {
            return new HafKidsNavigatePageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_kids_navigate_page is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFKIDSNAVIGATEPAGEEXPANDED: {
          if ("layout/haf_kids_navigate_page_expanded_0".equals(tag)) {
            return new HafKidsNavigatePageExpandedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_kids_navigate_page_expanded is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFKIDSNAVIGATEPAGENOTEXPANDED: {
          if ("layout/haf_kids_navigate_page_not_expanded_0".equals(tag)) {
            return new HafKidsNavigatePageNotExpandedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_kids_navigate_page_not_expanded is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFNAVIGATESWIPECARDPRODUCTLINE: {
          if ("layout/haf_navigate_swipe_card_product_line_0".equals(tag)) {
            return new HafNavigateSwipeCardProductLineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_navigate_swipe_card_product_line is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFSCREENAPPINFO: {
          if ("layout/haf_screen_app_info_0".equals(tag)) {
            return new HafScreenAppInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_screen_app_info is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFSCREENGLOBALMESSAGES: {
          if ("layout/haf_screen_global_messages_0".equals(tag)) {
            return new HafScreenGlobalMessagesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_screen_global_messages is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFSCREENMESSAGES: {
          if ("layout/haf_screen_messages_0".equals(tag)) {
            return new HafScreenMessagesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_screen_messages is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFSCREENNEWSFEED: {
          if ("layout/haf_screen_news_feed_0".equals(tag)) {
            return new HafScreenNewsFeedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_screen_news_feed is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFSCREENNEWSFEEDLIST: {
          if ("layout/haf_screen_news_feed_list_0".equals(tag)) {
            return new HafScreenNewsFeedListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_screen_news_feed_list is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFSCREENNEWSITEM: {
          if ("layout/haf_screen_news_item_0".equals(tag)) {
            return new HafScreenNewsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_screen_news_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFSCREENPUSHCENTERMAIN: {
          if ("layout/haf_screen_push_center_main_0".equals(tag)) {
            return new HafScreenPushCenterMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_screen_push_center_main is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFSCREENSUBSCRIPTIONS: {
          if ("layout/haf_screen_subscriptions_0".equals(tag)) {
            return new HafScreenSubscriptionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_screen_subscriptions is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFSCREENTAKEMETHEREITEMEDIT: {
          if ("layout/haf_screen_takemethere_item_edit_0".equals(tag)) {
            return new HafScreenTakemethereItemEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_screen_takemethere_item_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFSCREENTAKEMETHEREITEMEDITKIDSAPP: {
          if ("layout/haf_screen_takemethere_item_edit_kidsapp_0".equals(tag)) {
            return new HafScreenTakemethereItemEditKidsappBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_screen_takemethere_item_edit_kidsapp is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFSCREENTAKEMETHEREITEMEDITONBOARDING: {
          if ("layout/haf_screen_takemethere_item_edit_onboarding_0".equals(tag)) {
            return new HafScreenTakemethereItemEditOnboardingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_screen_takemethere_item_edit_onboarding is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWHOMEMODULEDASHBOARD: {
          if ("layout/haf_view_home_module_dashboard_0".equals(tag)) {
            return new HafViewHomeModuleDashboardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_home_module_dashboard is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWHOMEMODULERSSITEM: {
          if ("layout/haf_view_home_module_rss_item_0".equals(tag)) {
            return new HafViewHomeModuleRssItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_home_module_rss_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWKIDSAPPJOURNEY: {
          if ("layout/haf_view_kidsapp_journey_0".equals(tag)) {
            return new HafViewKidsappJourneyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_kidsapp_journey is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWKIDSAPPSTARTTRIP: {
          if ("layout/haf_view_kidsapp_start_trip_0".equals(tag)) {
            return new HafViewKidsappStartTripBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_kidsapp_start_trip is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWKIDSAPPSTOP: {
          if ("layout/haf_view_kidsapp_stop_0".equals(tag)) {
            return new HafViewKidsappStopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_kidsapp_stop is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWKIDSAPPTRANSFER: {
          if ("layout/haf_view_kidsapp_transfer_0".equals(tag)) {
            return new HafViewKidsappTransferBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_kidsapp_transfer is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWNEWSFEED: {
          if ("layout/haf_view_news_feed_0".equals(tag)) {
            return new HafViewNewsFeedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_news_feed is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWNEWSITEMSUMMARY: {
          if ("layout/haf_view_news_item_summary_0".equals(tag)) {
            return new HafViewNewsItemSummaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_news_item_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWPUSHCHANNELENTRY: {
          if ("layout/haf_view_push_channel_entry_0".equals(tag)) {
            return new HafViewPushChannelEntryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_push_channel_entry is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWPUSHMESSAGE: {
          if ("layout/haf_view_push_message_0".equals(tag)) {
            return new HafViewPushMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_push_message is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWSHOWPERMISSIONBUTTON: {
          if ("layout/haf_view_show_permission_button_0".equals(tag)) {
            return new HafViewShowPermissionButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for haf_view_show_permission_button is invalid. Received: " + tag);
        }
        // The subscription entry and subscription group bindings are built from a View array. In
        // this single-view path the root view is therefore wrapped in a one-element array.
        case  LAYOUT_HAFVIEWSUBSCRIPTIONENTRY: {
          if ("layout/haf_view_subscription_entry_0".equals(tag)) {
            return new HafViewSubscriptionEntryBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for haf_view_subscription_entry is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWSUBSCRIPTIONGROUP: {
          if ("layout/haf_view_subscription_group_0".equals(tag)) {
            // Same one-element wrapping as the subscription entry case above.
            return new HafViewSubscriptionGroupBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for haf_view_subscription_group is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP. The null result tells
    // the caller that this mapper has no binding for that layout.
    return null;
  }

  /**
   * Builds a binding from several root views. Only the two subscription layouts, whose bindings
   * take a View array, are handled here. Every other layout returns null, even one the single-view
   * overload knows.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so the array indexed below has at
    // least one slot.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same resource-to-local-number table, so a layout missing from it returns null even
    // when the array is valid.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the tags of the remaining views are not examined
      // here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Local numbers other than 28 and 29 match no case and fall out of the switch to the final
      // null.
      switch(localizedLayoutId) {
        case  LAYOUT_HAFVIEWSUBSCRIPTIONENTRY: {
          if ("layout/haf_view_subscription_entry_0".equals(tag)) {
            // The caller's array itself is passed to the binding, so it receives the root views in
            // the caller's order.
            return new HafViewSubscriptionEntryBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for haf_view_subscription_entry is invalid. Received: " + tag);
        }
        case  LAYOUT_HAFVIEWSUBSCRIPTIONGROUP: {
          if ("layout/haf_view_subscription_group_0".equals(tag)) {
            return new HafViewSubscriptionGroupBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for haf_view_subscription_group is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Looks up the layout resource id for a tag string such as "layout/haf_view_news_feed_0". A null
   * tag and an unrecognized tag both return 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // The null check returns 0 directly. The map holds no null key, so this gives the same answer
    // an unknown tag would.
    if (tag == null) {
      return 0;
    }
    // The first access to LayoutIdLookup runs its static initializer, so the tag table is built
    // when a tag is first looked up rather than when this class loads.
    Integer tmpVal = LayoutIdLookup.layoutIdByTag.get(tag);
    // Unboxing a missing value would throw NullPointerException, so a null result is turned into 0
    // before the Integer is unboxed.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name for a binding-property id; for example, 14 gives "model". Ids
   * outside 0 to 79 give null, because SparseArray.get returns null for absent keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Touching BrIdLookup here builds its table on the first call, in the same on-demand way as
    // LayoutIdLookup.
    String tmpVal = BrIdLookup.brIdToName.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers this one depends on. Each call builds a new list holding a fresh base
   * adapters mapper, sized for exactly that one entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is needed because that class shares the simple name
    // DataBinderMapperImpl with this one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeps the tag-to-layout table in a nested class, so it is built only when getLayoutId first
   * reads it and not when DataBinderMapperImpl itself is initialized.
   */
  private static class LayoutIdLookup {

    /**
     * Keys are the same "layout/<name>_0" strings that getDataBinder compares against, and values
     * are R.layout ids. This table must stay in step with the switch cases and
     * INTERNAL_LAYOUT_ID_LOOKUP.
     */
    static final java.util.HashMap<String, Integer> layoutIdByTag = new java.util.HashMap<String, Integer>(29);
    static {
      // Tag strings here must match the switch literals character for character. A mismatch would
      // let getLayoutId report a layout whose tag getDataBinder then rejects, or the reverse.
      layoutIdByTag.put("layout/haf_kids_navigate_button_finish_0", R.layout.haf_kids_navigate_button_finish);
      layoutIdByTag.put("layout/haf_kids_navigate_page_0", R.layout.haf_kids_navigate_page);
      layoutIdByTag.put("layout/haf_kids_navigate_page_expanded_0", R.layout.haf_kids_navigate_page_expanded);
      layoutIdByTag.put("layout/haf_kids_navigate_page_not_expanded_0", R.layout.haf_kids_navigate_page_not_expanded);
      layoutIdByTag.put("layout/haf_navigate_swipe_card_product_line_0", R.layout.haf_navigate_swipe_card_product_line);
      layoutIdByTag.put("layout/haf_screen_app_info_0", R.layout.haf_screen_app_info);
      layoutIdByTag.put("layout/haf_screen_global_messages_0", R.layout.haf_screen_global_messages);
      layoutIdByTag.put("layout/haf_screen_messages_0", R.layout.haf_screen_messages);
      layoutIdByTag.put("layout/haf_screen_news_feed_0", R.layout.haf_screen_news_feed);
      layoutIdByTag.put("layout/haf_screen_news_feed_list_0", R.layout.haf_screen_news_feed_list);
      layoutIdByTag.put("layout/haf_screen_news_item_0", R.layout.haf_screen_news_item);
      layoutIdByTag.put("layout/haf_screen_push_center_main_0", R.layout.haf_screen_push_center_main);
      layoutIdByTag.put("layout/haf_screen_subscriptions_0", R.layout.haf_screen_subscriptions);
      layoutIdByTag.put("layout/haf_screen_takemethere_item_edit_0", R.layout.haf_screen_takemethere_item_edit);
      layoutIdByTag.put("layout/haf_screen_takemethere_item_edit_kidsapp_0", R.layout.haf_screen_takemethere_item_edit_kidsapp);
      layoutIdByTag.put("layout/haf_screen_takemethere_item_edit_onboarding_0", R.layout.haf_screen_takemethere_item_edit_onboarding);
      layoutIdByTag.put("layout/haf_view_home_module_dashboard_0", R.layout.haf_view_home_module_dashboard);
      layoutIdByTag.put("layout/haf_view_home_module_rss_item_0", R.layout.haf_view_home_module_rss_item);
      layoutIdByTag.put("layout/haf_view_kidsapp_journey_0", R.layout.haf_view_kidsapp_journey);
      layoutIdByTag.put("layout/haf_view_kidsapp_start_trip_0", R.layout.haf_view_kidsapp_start_trip);
      layoutIdByTag.put("layout/haf_view_kidsapp_stop_0", R.layout.haf_view_kidsapp_stop);
      layoutIdByTag.put("layout/haf_view_kidsapp_transfer_0", R.layout.haf_view_kidsapp_transfer);
      layoutIdByTag.put("layout/haf_view_news_feed_0", R.layout.haf_view_news_feed);
      layoutIdByTag.put("layout/haf_view_news_item_summary_0", R.layout.haf_view_news_item_summary);
      layoutIdByTag.put("layout/haf_view_push_channel_entry_0", R.layout.haf_view_push_channel_entry);
      layoutIdByTag.put("layout/haf_view_push_message_0", R.layout.haf_view_push_message);
      layoutIdByTag.put("layout/haf_view_show_permission_button_0", R.layout.haf_view_show_permission_button);
      layoutIdByTag.put("layout/haf_view_subscription_entry_0", R.layout.haf_view_subscription_entry);
      layoutIdByTag.put("layout/haf_view_subscription_group_0", R.layout.haf_view_subscription_group);
    }
  }

  /**
   * Holds the id-to-name table for binding properties, built on first use by convertBrIdToString.
   */
  private static class BrIdLookup {
    /**
     * Ids run without gaps from 0 to 79, so a lookup is a binary search over 80 sorted keys. The
     * capacity passed here only presizes storage.
     */
    static final android.util.SparseArray<String> brIdToName = new android.util.SparseArray<String>(81);
    static {
      // Id 0 carries the name "_all", and the property names fill ids 1 through 79.
      brIdToName.put(0, "_all");
      brIdToName.put(1, "headerContentDescription");
      brIdToName.put(2, "checkInputMode");
      brIdToName.put(3, "locationText");
      brIdToName.put(4, "additionalText");
      brIdToName.put(5, "durationTextVisible");
      brIdToName.put(6, "intervalPushAvailable");
      brIdToName.put(7, "stationButtonText");
      brIdToName.put(8, "messageIconResource");
      brIdToName.put(9, "showDescription");
      brIdToName.put(10, "rssPushAvailable");
      brIdToName.put(11, "imageResource");
      brIdToName.put(12, "action");
      brIdToName.put(13, "pageDescription");
      brIdToName.put(14, "model");
      brIdToName.put(15, "productIcon");
      brIdToName.put(16, "productResourceProvider");
      brIdToName.put(17, "nameHint");
      brIdToName.put(18, "info");
      brIdToName.put(19, "segmentBackgroundColor");
      brIdToName.put(20, "remindersAvailable");
      brIdToName.put(21, "instructionTextVisible");
      brIdToName.put(22, "upperPerlStyle");
      brIdToName.put(23, "destinationText");
      brIdToName.put(24, "currentSectionModel");
      brIdToName.put(25, "subText");
      brIdToName.put(26, "productLineVisible");
      brIdToName.put(27, "alarmPaused");
      brIdToName.put(28, "entry");
      brIdToName.put(29, "lowerPerlStyle");
      brIdToName.put(30, "name");
      brIdToName.put(31, "mainImageVisible");
      brIdToName.put(32, "signetProduct");
      brIdToName.put(33, "departure");
      brIdToName.put(34, "messageConnectionDescription");
      brIdToName.put(35, "actions");
      brIdToName.put(36, "productSignetVisible");
      brIdToName.put(37, "deleteAvailable");
      brIdToName.put(38, "changed");
      brIdToName.put(39, "journeyPushAvailable");
      brIdToName.put(40, "instructionText");
      brIdToName.put(41, "durationText");
      brIdToName.put(42, "markerColor");
      brIdToName.put(43, "arrival");
      brIdToName.put(44, "unreadIconDescription");
      brIdToName.put(45, "stationNameVisible");
      brIdToName.put(46, "showMessageBadge");
      brIdToName.put(47, "icon");
      brIdToName.put(48, "regionPushAvailable");
      brIdToName.put(49, "stationButtonVisible");
      brIdToName.put(50, "additionalTextVisible");
      brIdToName.put(51, "expanded");
      brIdToName.put(52, "hideHint");
      brIdToName.put(53, "alarmStateText");
      brIdToName.put(54, "hasSubText");
      brIdToName.put(55, "statusTextVisible");
      brIdToName.put(56, "permissionData");
      brIdToName.put(57, "onOffColor");
      brIdToName.put(58, "stationName");
      brIdToName.put(59, "locationHint");
      brIdToName.put(60, "onOff");
      brIdToName.put(61, "lowerPerlColor");
      brIdToName.put(62, "singlePushAvailable");
      brIdToName.put(63, "product");
      brIdToName.put(64, "locationName");
      brIdToName.put(65, "markerStyle");
      brIdToName.put(66, "afterStationText");
      brIdToName.put(67, "inputComplete");
      brIdToName.put(68, "mainImage");
      brIdToName.put(69, "nextSectionModel");
      brIdToName.put(70, "sectionVisible");
      brIdToName.put(71, "lastEntry");
      brIdToName.put(72, "upperPerlColor");
      brIdToName.put(73, "afterStationTextVisible");
      brIdToName.put(74, "regionChannelData");
      brIdToName.put(75, "statusText");
      brIdToName.put(76, "pushMessage");
      brIdToName.put(77, "alternativeButtonVisible");
      brIdToName.put(78, "alternativeButtonSignets");
      // Ids must stay unique in this table, because a second put with the same id replaces the
      // earlier name.
      brIdToName.put(79, "alternativesAvailable");
    }
  }
}
