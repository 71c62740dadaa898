/*
 * Resolves a layout resource id and its inflated root view to a typed binding for the thirteen
 * chat layouts, and answers two reverse lookups: tag to layout id, and binding-resource id to
 * name. getDataBinder first turns the R.layout id into a local id through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the expected string before
 * building the matching BindingImpl. getLayoutId and convertBrIdToString read separate tables kept
 * in nested holder classes. Every table is static and filled once, so the constants, the lookup,
 * the switch and the tag map must be changed together when a layout is added.
 */
package com.apps.just4laughs;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.apps.just4laughs.databinding.AvatarGridItemBindingImpl;
import com.apps.just4laughs.databinding.FragmentAvatarsScreenBindingImpl;
import com.apps.just4laughs.databinding.FragmentChatScreenBindingImpl;
import com.apps.just4laughs.databinding.FragmentLoginScreenBindingImpl;
import com.apps.just4laughs.databinding.FragmentRegisterScreenBindingImpl;
import com.apps.just4laughs.databinding.FragmentSplashScreenBindingImpl;
import com.apps.just4laughs.databinding.IncomingAudioMessageBindingImpl;
import com.apps.just4laughs.databinding.IncomingMessageBindingImpl;
import com.apps.just4laughs.databinding.LoadingRecyclerViewBindingImpl;
import com.apps.just4laughs.databinding.NavHeaderBindingImpl;
import com.apps.just4laughs.databinding.OutgoingAudioMessageBindingImpl;
import com.apps.just4laughs.databinding.OutgoingMessageBindingImpl;
import com.apps.just4laughs.databinding.RecyclerDrawerItemBindingImpl;

import java.util.HashMap;

/**
 * Maps each chat layout to its binding class. The root view's tag must be "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 13 with no gaps. None may be 0, because SparseIntArray.get returns 0
   * for an absent key and getDataBinder treats 0 as an unknown layout.
   */
  private static final int LAYOUT_AVATARGRIDITEM = 1;

  private static final int LAYOUT_FRAGMENTAVATARSSCREEN = 2;

  private static final int LAYOUT_FRAGMENTCHATSCREEN = 3;

  private static final int LAYOUT_FRAGMENTLOGINSCREEN = 4;

  private static final int LAYOUT_FRAGMENTREGISTERSCREEN = 5;

  private static final int LAYOUT_FRAGMENTSPLASHSCREEN = 6;

  private static final int LAYOUT_INCOMINGAUDIOMESSAGE = 7;

  private static final int LAYOUT_INCOMINGMESSAGE = 8;

  private static final int LAYOUT_LOADINGRECYCLERVIEW = 9;

  private static final int LAYOUT_NAVHEADER = 10;

  private static final int LAYOUT_OUTGOINGAUDIOMESSAGE = 11;

  private static final int LAYOUT_OUTGOINGMESSAGE = 12;

  private static final int LAYOUT_RECYCLERDRAWERITEM = 13;

  /**
   * Maps R.layout ids to the local ids above; the initial capacity equals the thirteen entries put
   * below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    // Each layout needs an entry here, a constant, a switch case and a tag entry in
    // InnerLayoutIdLookup. A layout left out here makes getDataBinder return null for it, even if
    // the other tables list it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.avatar_grid_item, LAYOUT_AVATARGRIDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_avatars_screen, LAYOUT_FRAGMENTAVATARSSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chat_screen, LAYOUT_FRAGMENTCHATSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_screen, LAYOUT_FRAGMENTLOGINSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_register_screen, LAYOUT_FRAGMENTREGISTERSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_splash_screen, LAYOUT_FRAGMENTSPLASHSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.incoming_audio_message, LAYOUT_INCOMINGAUDIOMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.incoming_message, LAYOUT_INCOMINGMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loading_recycler_view, LAYOUT_LOADINGRECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nav_header, LAYOUT_NAVHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.outgoing_audio_message, LAYOUT_OUTGOINGAUDIOMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.outgoing_message, LAYOUT_OUTGOINGMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_drawer_item, LAYOUT_RECYCLERDRAWERITEM);
  }

  /**
   * Builds the binding for a single root view. It returns null when the layout id is not one of
   * these layouts, so the caller can try other mappers.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.outgoing_message yields 12 and selects the LAYOUT_OUTGOINGMESSAGE
    // case; an id missing from the table yields 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only known layouts reach the tag checks, so the view is not touched for any other id.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout with an untagged root fails at once instead of producing a binding for
      // views it cannot verify.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every local id from 1 to 13 has a case, and each case either returns or throws, so a
      // positive id never falls through to the final null.
      switch(localizedLayoutId) {
        case  LAYOUT_AVATARGRIDITEM: {
          // The tag is compared as a string with equals, so a root tagged
          // layout/outgoing_message_0 that is handed in under avatar_grid_item fails here.
          if ("layout/avatar_grid_item_0".equals(tag)) {
            return new AvatarGridItemBindingImpl(component, view);
          }
          // A mismatched tag throws rather than returning null, and the message shows the tag that
          // was actually found.
          throw new IllegalArgumentException("The tag for avatar_grid_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAVATARSSCREEN: {
          if ("layout/fragment_avatars_screen_0".equals(tag)) {
            return new FragmentAvatarsScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_avatars_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHATSCREEN: {
          if ("layout/fragment_chat_screen_0".equals(tag)) {
            return new FragmentChatScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chat_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINSCREEN: {
          if ("layout/fragment_login_screen_0".equals(tag)) {
            return new FragmentLoginScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREGISTERSCREEN: {
          if ("layout/fragment_register_screen_0".equals(tag)) {
            return new FragmentRegisterScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_register_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPLASHSCREEN: {
          if ("layout/fragment_splash_screen_0".equals(tag)) {
            return new FragmentSplashScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_splash_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_INCOMINGAUDIOMESSAGE: {
          if ("layout/incoming_audio_message_0".equals(tag)) {
            return new IncomingAudioMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for incoming_audio_message is invalid. Received: " + tag);
        }
        case  LAYOUT_INCOMINGMESSAGE: {
          if ("layout/incoming_message_0".equals(tag)) {
            return new IncomingMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for incoming_message is invalid. Received: " + tag);
        }
        case  LAYOUT_LOADINGRECYCLERVIEW: {
          if ("layout/loading_recycler_view_0".equals(tag)) {
            return new LoadingRecyclerViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for loading_recycler_view is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVHEADER: {
          if ("layout/nav_header_0".equals(tag)) {
            return new NavHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nav_header is invalid. Received: " + tag);
        }
        case  LAYOUT_OUTGOINGAUDIOMESSAGE: {
          if ("layout/outgoing_audio_message_0".equals(tag)) {
            return new OutgoingAudioMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for outgoing_audio_message is invalid. Received: " + tag);
        }
        case  LAYOUT_OUTGOINGMESSAGE: {
          if ("layout/outgoing_message_0".equals(tag)) {
            return new OutgoingMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for outgoing_message is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERDRAWERITEM: {
          if ("layout/recycler_drawer_item_0".equals(tag)) {
            return new RecyclerDrawerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_drawer_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout here has a merge root, so none binds to several views.
    return null;
  }

  /**
   * Reverse of the tag check: it turns a root tag such as layout/nav_header_0 into
   * R.layout.nav_header, and 0 means no match.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first call loads InnerLayoutIdLookup and runs its static block. The Integer is unboxed
    // only after the null check, so an unknown tag gives 0 instead of a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Only id 0 has a name; SparseArray.get returns null for every other id.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Holder class: its table is built on the first use of convertBrIdToString, not when the mapper
   * loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is the only entry in this table.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder class for the tag-to-layout map, built on the first getLayoutId call.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      // Keys must match the tag strings tested in getDataBinder exactly, including the layout/
      // prefix and the _0 suffix. Values are the same R.layout ids used as keys in
      // INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/avatar_grid_item_0", R.layout.avatar_grid_item);
      sKeys.put("layout/fragment_avatars_screen_0", R.layout.fragment_avatars_screen);
      sKeys.put("layout/fragment_chat_screen_0", R.layout.fragment_chat_screen);
      sKeys.put("layout/fragment_login_screen_0", R.layout.fragment_login_screen);
      sKeys.put("layout/fragment_register_screen_0", R.layout.fragment_register_screen);
      sKeys.put("layout/fragment_splash_screen_0", R.layout.fragment_splash_screen);
      sKeys.put("layout/incoming_audio_message_0", R.layout.incoming_audio_message);
      sKeys.put("layout/incoming_message_0", R.layout.incoming_message);
      sKeys.put("layout/loading_recycler_view_0", R.layout.loading_recycler_view);
      sKeys.put("layout/nav_header_0", R.layout.nav_header);
      sKeys.put("layout/outgoing_audio_message_0", R.layout.outgoing_audio_message);
      sKeys.put("layout/outgoing_message_0", R.layout.outgoing_message);
      sKeys.put("layout/recycler_drawer_item_0", R.layout.recycler_drawer_item);
    }
  }
}
