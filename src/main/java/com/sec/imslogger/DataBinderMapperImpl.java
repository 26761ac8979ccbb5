/*
 * Turns inflated layouts into binding objects for fourteen layouts and maps tag strings back to
 * layout ids. getDataBinder converts a layout resource id to a local number from 1 to 14 through
 * layoutResourceIds and checks the root view's tag against the one tag string that layout accepts.
 * It then gathers the layout's views into an array with mapBindings, builds the matching binding
 * from chosen slots, clears plain tags on consumed views, stores the binding on the root and
 * invalidates it. getLayoutId goes the opposite way through InnerLayoutIdLookup, and
 * collectDependencies adds one library mapper alongside this one.
 */
package com.sec.imslogger;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.sec.imslogger.databinding.ActivityMainBindingImpl;
import com.sec.imslogger.databinding.AllMessageFragmentBindingImpl;
import com.sec.imslogger.databinding.AppBarMainBinding;
import com.sec.imslogger.databinding.AppBarMainBindingImpl;
import com.sec.imslogger.databinding.ContentMainBindingImpl;
import com.sec.imslogger.databinding.DeviceInfoBindingImpl;
import com.sec.imslogger.databinding.DeviceInfoChildBindingImpl;
import com.sec.imslogger.databinding.DeviceInfoFragmentBindingImpl;
import com.sec.imslogger.databinding.FragmentAppOptionsBindingImpl;
import com.sec.imslogger.databinding.FragmentLogFilterOptionsBindingImpl;
import com.sec.imslogger.databinding.FragmentSettingsBindingImpl;
import com.sec.imslogger.databinding.HttpMessageFragmentBindingImpl;
import com.sec.imslogger.databinding.MessageBindingImpl;
import com.sec.imslogger.databinding.NavHeaderMainBindingImpl;
import com.sec.imslogger.databinding.SipMessageFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adding a layout takes three matching edits: a local number in layoutResourceIds, a switch case
 * in getDataBinder, and its tag string in InnerLayoutIdLookup.sKeys. A layout missing from the
 * first map is answered with null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 is free
   * to mean a layout not listed here. Capacity 14 holds every entry without resizing.
   */
  public static final SparseIntArray layoutResourceIds = new SparseIntArray(14);

  static {
    layoutResourceIds.put(com.sec.imslogger.R.layout.activity_main, 1);
    layoutResourceIds.put(com.sec.imslogger.R.layout.all_message_fragment, 2);
    layoutResourceIds.put(com.sec.imslogger.R.layout.app_bar_main, 3);
    layoutResourceIds.put(com.sec.imslogger.R.layout.content_main, 4);
    layoutResourceIds.put(com.sec.imslogger.R.layout.device_info, 5);
    layoutResourceIds.put(com.sec.imslogger.R.layout.device_info_child, 6);
    layoutResourceIds.put(com.sec.imslogger.R.layout.device_info_fragment, 7);
    layoutResourceIds.put(com.sec.imslogger.R.layout.fragment_app_options, 8);
    layoutResourceIds.put(com.sec.imslogger.R.layout.fragment_log_filter_options, 9);
    layoutResourceIds.put(com.sec.imslogger.R.layout.fragment_settings, 10);
    layoutResourceIds.put(com.sec.imslogger.R.layout.http_message_fragment, 11);
    layoutResourceIds.put(com.sec.imslogger.R.layout.message, 12);
    layoutResourceIds.put(com.sec.imslogger.R.layout.nav_header_main, 13);
    layoutResourceIds.put(com.sec.imslogger.R.layout.sip_message_fragment, 14);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The list holds exactly one mapper, the data binding library's base adapters mapper, so its
    // capacity is 1.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.message maps to 12 and reaches case 12. A resource id not put in the
    // static block maps to 0, skips the whole block and ends at return null.
    int localizedLayoutId = layoutResourceIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For every listed layout, a null tag fails here with RuntimeException, before any
      // case-specific check.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case maps the layout's views and sets up its binding
      switch(localizedLayoutId) {
        case  1: {
          // Each case accepts exactly one tag, the layout name with a "_0" suffix. Any other
          // non-null tag falls to the IllegalArgumentException after the if, which quotes the tag
          // received.
          if ("layout/activity_main_0".equals(tag)) {
            // mapBindings fills 3 slots, using INCLUDES for the included app bar and idToIndex for
            // views found by id. Slot 0 is the DrawerLayout, slot 1 the app bar binding and slot 2
            // the NavigationView.
            Object[] bindings = androidx.databinding.DataBinderMapperImpl.mapBindings(view, 3, ActivityMainBindingImpl.INCLUDES, ActivityMainBindingImpl.idToIndex);
            AppBarMainBinding appBarMain = (AppBarMainBinding) bindings[1];
            DrawerLayout drawerLayout = (DrawerLayout) bindings[0];
            NavigationView navView = (NavigationView) bindings[2];
            ActivityMainBindingImpl binding = new ActivityMainBindingImpl(null, view, appBarMain, drawerLayout, navView);
            // -1L sets all 64 bits of dirtyFlags, and every case that calls mapBindings sets it
            // the same way before invalidateAll.
            binding.dirtyFlags = -1L;
            ViewDataBinding includedBinding = binding.appBarMain;
            // setContainedBinding links the included app bar binding to this one and is skipped
            // when the field is null, so no null child is passed.
            if (includedBinding != null) {
              androidx.databinding.DataBinderMapperImpl.setContainedBinding(binding, includedBinding);
            }
            // setTag(null) clears only a view's plain tag. The keyed tag set next under the
            // dataBinding id is a separate slot, so the root keeps a way back to its binding.
            binding.drawerLayout.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            // invalidateAll comes last in every case, after the binding's fields, contained
            // binding and root tag are all in place.
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/all_message_fragment_0".equals(tag)) {
            // Two slots and no include or id tables: slot 0 is the root ConstraintLayout and slot
            // 1 the RecyclerView, and both lose their plain tags.
            Object[] bindings = androidx.databinding.DataBinderMapperImpl.mapBindings(view, 2, null, null);
            RecyclerView recyclerView = (RecyclerView) bindings[1];
            AllMessageFragmentBindingImpl binding = new AllMessageFragmentBindingImpl(null, view, recyclerView);
            binding.dirtyFlags = -1L;
            binding.recyclerView.setTag(null);
            ((ConstraintLayout) bindings[0]).setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for all_message_fragment is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/app_bar_main_0".equals(tag)) {
            // This case alone builds the binding straight from the view, with no mapBindings call,
            // dirtyFlags setup, tag clearing or invalidateAll here.
            return new AppBarMainBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for app_bar_main is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/content_main_0".equals(tag)) {
            // One slot, the root ConstraintLayout. The constructor's third argument is 0, the same
            // value passed in the fragment_app_options, fragment_log_filter_options,
            // fragment_settings and nav_header_main cases.
            Object[] bindings = androidx.databinding.DataBinderMapperImpl.mapBindings(view, 1, null, null);
            ContentMainBindingImpl binding = new ContentMainBindingImpl(null, view, 0);
            binding.dirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for content_main is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/device_info_0".equals(tag)) {
            // Six slots placed by DeviceInfoBindingImpl.idToIndex: 0 card, 1 text, 2 list, 3
            // linear layout, 4 content layout, 5 image. The binding is built from slots 1, 2 and
            // 0, in that argument order.
            Object[] bindings = androidx.databinding.DataBinderMapperImpl.mapBindings(view, 6, null, DeviceInfoBindingImpl.idToIndex);
            TextView textView = (TextView) bindings[1];
            ConstraintLayout contentLayout = (ConstraintLayout) bindings[4];
            RecyclerView recyclerView = (RecyclerView) bindings[2];
            CardView cardView = (CardView) bindings[0];
            LinearLayout linearLayout = (LinearLayout) bindings[3];
            AppCompatImageView imageView = (AppCompatImageView) bindings[5];
            DeviceInfoBindingImpl binding = new DeviceInfoBindingImpl(null, view, textView, recyclerView, cardView);
            binding.dirtyFlags = -1L;
            binding.deviceInfoText.setTag(null);
            binding.childrenList.setTag(null);
            binding.categoryCard.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for device_info is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/device_info_child_0".equals(tag)) {
            // Three slots placed by sViewsWithIds: 1 text, 0 card and 2 content layout, passed in
            // that order. Only the text and the card have their plain tags cleared.
            Object[] bindings = androidx.databinding.DataBinderMapperImpl.mapBindings(view, 3, null, DeviceInfoChildBindingImpl.sViewsWithIds);
            TextView textView = (TextView) bindings[1];
            CardView cardView = (CardView) bindings[0];
            ConstraintLayout contentLayout = (ConstraintLayout) bindings[2];
            DeviceInfoChildBindingImpl binding = new DeviceInfoChildBindingImpl(null, view, textView, cardView, contentLayout);
            binding.dirtyFlags = -1L;
            binding.childInfoText.setTag(null);
            binding.childCard.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for device_info_child is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/device_info_fragment_0".equals(tag)) {
            Object[] bindings = androidx.databinding.DataBinderMapperImpl.mapBindings(view, 2, null, null);
            RecyclerView recyclerView = (RecyclerView) bindings[1];
            DeviceInfoFragmentBindingImpl binding = new DeviceInfoFragmentBindingImpl(null, view, recyclerView);
            binding.dirtyFlags = -1L;
            binding.recyclerView.setTag(null);
            ((ConstraintLayout) bindings[0]).setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for device_info_fragment is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/fragment_app_options_0".equals(tag)) {
            // Slot 0 is the root and slot 1 a FrameLayout. The constructor takes no view from the
            // array and only the root's plain tag is cleared, a shape cases 9 and 10 repeat.
            Object[] bindings = androidx.databinding.DataBinderMapperImpl.mapBindings(view, 2, null, FragmentAppOptionsBindingImpl.sViewsWithIds);
            FrameLayout frameLayout = (FrameLayout) bindings[1];
            FragmentAppOptionsBindingImpl binding = new FragmentAppOptionsBindingImpl(null, view, 0);
            binding.dirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_app_options is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/fragment_log_filter_options_0".equals(tag)) {
            Object[] bindings = androidx.databinding.DataBinderMapperImpl.mapBindings(view, 2, null, FragmentLogFilterOptionsBindingImpl.sViewsWithIds);
            FrameLayout frameLayout = (FrameLayout) bindings[1];
            FragmentLogFilterOptionsBindingImpl binding = new FragmentLogFilterOptionsBindingImpl(null, view, 0);
            binding.dirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_log_filter_options is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/fragment_settings_0".equals(tag)) {
            Object[] bindings = androidx.databinding.DataBinderMapperImpl.mapBindings(view, 2, null, FragmentSettingsBindingImpl.sViewsWithIds);
            FrameLayout frameLayout = (FrameLayout) bindings[1];
            FragmentSettingsBindingImpl binding = new FragmentSettingsBindingImpl(null, view, 0);
            binding.dirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/http_message_fragment_0".equals(tag)) {
            // Same two-slot shape as all_message_fragment, with its own binding class and tag
            // string.
            Object[] bindings = androidx.databinding.DataBinderMapperImpl.mapBindings(view, 2, null, null);
            RecyclerView recyclerView = (RecyclerView) bindings[1];
            HttpMessageFragmentBindingImpl binding = new HttpMessageFragmentBindingImpl(null, view, recyclerView);
            binding.dirtyFlags = -1L;
            binding.recyclerView.setTag(null);
            ((ConstraintLayout) bindings[0]).setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for http_message_fragment is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/message_0".equals(tag)) {
            // Five slots: 0 root LinearLayout, 1 primary text, 2 tertiary text, 3 secondary text,
            // 4 message layout. The constructor takes slots 1, 3 and 2, so the array order differs
            // from the argument order.
            Object[] bindings = androidx.databinding.DataBinderMapperImpl.mapBindings(view, 5, null, MessageBindingImpl.sViewsWithIds);
            LinearLayout messageLayout = (LinearLayout) bindings[4];
            TextView primaryText = (TextView) bindings[1];
            TextView secondaryText = (TextView) bindings[3];
            TextView tertiaryText = (TextView) bindings[2];
            MessageBindingImpl binding = new MessageBindingImpl(null, view, primaryText, secondaryText, tertiaryText);
            binding.dirtyFlags = -1L;
            binding.levelView.setTag(null);
            ((LinearLayout) bindings[0]).setTag(null);
            binding.tagView.setTag(null);
            binding.detailView.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for message is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/nav_header_main_0".equals(tag)) {
            // Two slots, the root LinearLayout and a header TextView. As in content_main, the
            // constructor's third argument is 0 and only the root's plain tag is cleared.
            Object[] bindings = androidx.databinding.DataBinderMapperImpl.mapBindings(view, 2, null, NavHeaderMainBindingImpl.sViewsWithIds);
            TextView headerText = (TextView) bindings[1];
            NavHeaderMainBindingImpl binding = new NavHeaderMainBindingImpl(null, view, 0);
            binding.dirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for nav_header_main is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/sip_message_fragment_0".equals(tag)) {
            // Same two-slot shape as http_message_fragment. The two setTag(null) calls touch
            // different views, so their order does not change the result.
            Object[] bindings = androidx.databinding.DataBinderMapperImpl.mapBindings(view, 2, null, null);
            RecyclerView recyclerView = (RecyclerView) bindings[1];
            SipMessageFragmentBindingImpl binding = new SipMessageFragmentBindingImpl(null, view, recyclerView);
            binding.dirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.recyclerView.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for sip_message_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the local number is 0: every listed layout has a case, and each case
    // either returns a binding or throws.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Only views[0] is examined. An empty array yields null, and a known layout whose first view
    // has no tag throws RuntimeException.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutResourceIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    // A null tag maps to 0 without touching the map.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/message_0" gives R.layout.message. An unknown tag gives 0, the same
    // not-found value layoutResourceIds uses.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Testing tmpVal for null first avoids a NullPointerException when unboxing a missing key.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public final String convertBrIdToString(int localId) {
    // The layouts declare no binding variables that need a readable name.
    return null;
  }

  /**
   * Keeping sKeys in a nested class means the map is built at the first access of
   * InnerLayoutIdLookup.sKeys, not when the outer class initializes, since Java initializes a
   * nested class only on first use.
   */
  public abstract static class InnerLayoutIdLookup {
    /**
     * Each key must equal, character for character, the string the matching switch case compares,
     * or getLayoutId and getDataBinder disagree about that layout.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      sKeys.put("layout/activity_main_0", com.sec.imslogger.R.layout.activity_main);
      sKeys.put("layout/all_message_fragment_0", com.sec.imslogger.R.layout.all_message_fragment);
      sKeys.put("layout/app_bar_main_0", com.sec.imslogger.R.layout.app_bar_main);
      sKeys.put("layout/content_main_0", com.sec.imslogger.R.layout.content_main);
      sKeys.put("layout/device_info_0", com.sec.imslogger.R.layout.device_info);
      sKeys.put("layout/device_info_child_0", com.sec.imslogger.R.layout.device_info_child);
      sKeys.put("layout/device_info_fragment_0", com.sec.imslogger.R.layout.device_info_fragment);
      sKeys.put("layout/fragment_app_options_0", com.sec.imslogger.R.layout.fragment_app_options);
      sKeys.put("layout/fragment_log_filter_options_0", com.sec.imslogger.R.layout.fragment_log_filter_options);
      sKeys.put("layout/fragment_settings_0", com.sec.imslogger.R.layout.fragment_settings);
      sKeys.put("layout/http_message_fragment_0", com.sec.imslogger.R.layout.http_message_fragment);
      sKeys.put("layout/message_0", com.sec.imslogger.R.layout.message);
      sKeys.put("layout/nav_header_main_0", com.sec.imslogger.R.layout.nav_header_main);
      sKeys.put("layout/sip_message_fragment_0", com.sec.imslogger.R.layout.sip_message_fragment);
    }
  }
}
