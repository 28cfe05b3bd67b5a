/*
 * Lists the stored request profiles so the user can activate, delete or restore them. The
 * repository's profile LiveData and error stream feed ProfileListObserver (kinds 0 and 1), which
 * refills the adapter or shows the error. A single ProfileItemListener handles the list rows: a
 * click activates the profile and closes the screen, a long press asks before deleting, and a
 * swipe deletes at once and offers undo in a snackbar. Each row finds its profile through the
 * tag_profile view tag.
 */
package app.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import app.base.BaseScreen;
import app.dialogs.ConfirmClickListener;
import app.journey.ErrorMessages;
import app.journey.ui.ProfileAdapter;
import app.livedata.LiveDataUtils;
import app.profile.ProfileInfo;
import app.profile.ProfileStorage;
import de.talnolor.common.R;
import de.talnolor.ui.view.HorizontalSwipeLayout;

/**
 * Standalone, scrollable screen whose adapter and title are set up in the constructor, before any
 * view exists.
 */
public class ProfileListFragment extends BaseScreen {
    /**
     * Created once per fragment and reused across view recreation; its profiles list is replaced
     * by ProfileListObserver.
     */
    public final ProfileAdapter adapter;
    /**
     * The constructor's context, kept for dialogs, error messages and snackbar texts.
     */
    public final Context context;
    /**
     * Passed in by the caller and kept here; clicks read it but do not call it.
     */
    public final ProfileSelectionListener selectionListener;

    public interface ProfileSelectionListener {
    }

    @Override
    public boolean isStandalone() {
        return true;
    }

    public ProfileListFragment(Context environment, ProfileSelectionListener selectionListener) {
        super();
        Context environmentContext = environment;
        this.context = environmentContext;
        ProfileItemListener itemListener = new ProfileItemListener();
        // A single listener object serves as the click, long-click and swipe handler for the
        // adapter.
        this.adapter = new ProfileAdapter(environmentContext, itemListener, itemListener, itemListener);
        this.selectionListener = selectionListener;
        setTitle(environmentContext.getString(R.string.haf_option_profile_select));
        this.scrollable = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Observing with the view lifecycle owner stops updates when the view is destroyed; errors
        // use LiveDataUtils with the fragment as owner.
        ProfileStorage.getRepository().getProfiles().observe(getViewLifecycleOwner(), new ProfileListObserver(this, 0));
        LiveDataUtils.observe(ProfileStorage.getRepository().errorLive(), this, new ProfileListObserver(this, 1));
        ViewGroup root = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_profile_list, container, false);
        ListView list = (ListView) root.findViewById(R.id.list_profiles);
        // An empty profile list shows the profile_list_empty view instead of the list.
        list.setEmptyView(root.findViewById(R.id.profile_list_empty));
        list.setAdapter(this.adapter);
        // Dividers are removed whenever the resource flag turns them off.
        if (!getContext().getResources().getBoolean(R.bool.haf_dividers_enabled)) {
            list.setDivider(null);
        }
        return root;
    }

    @Override
    public void onResume() {
        // Redraws on every resume, before the superclass call, so rows reflect changes such as the
        // active profile.
        this.adapter.notifyDataSetChanged();
        super.onResume();
    }

    public class ProfileItemListener implements View.OnClickListener, View.OnLongClickListener, HorizontalSwipeLayout.OnSwipeListener {
        public ProfileItemListener() {
        }

        @Override
        public void onClick(View view) {
            ProfileSelectionListener listener = ProfileListFragment.this.selectionListener;
            // The row's profile is read from its tag; a click activates it and closes the list at
            // once.
            ProfileInfo profile = (ProfileInfo) view.getTag(R.id.tag_profile);
            ProfileStorage.getRepository().setActiveProfile(profile);
            ProfileListFragment.this.closeScreen();
        }

        @Override
        public boolean onLongClick(View view) {
            ProfileInfo profile = (ProfileInfo) view.getTag(R.id.tag_profile);
            // Rows without a profile tag do not consume the long press.
            if (profile == null) {
                return false;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(ProfileListFragment.this.context);
            builder.setMessage(R.string.haf_profiles_delete);
            // Deletion waits for the user to confirm; the listener is given the profile.
            builder.setPositiveButton(de.talnolor.android.R.string.haf_yes, new ConfirmClickListener(profile));
            builder.setNegativeButton(de.talnolor.android.R.string.haf_no, null);
            builder.show();
            return true;
        }

        @Override
        public void onSwipe(View view) {
            ProfileInfo profile = (ProfileInfo) view.getTag(R.id.tag_profile);
            // Swiping deletes without asking; the undo action in the snackbar is the only way
            // back.
            ProfileStorage.getRepository().deleteProfile(profile);
            ProfileListFragment.this.adapter.notifyDataSetChanged();
            View root = ProfileListFragment.this.getView();
            // If the view is already gone, the profile stays deleted and no undo is offered.
            if (root == null) {
                return;
            }
            Snackbar snackbar = ErrorMessages.createSnackbar(root, ProfileListFragment.this.context.getResources().getText(R.string.haf_undo_delete_option), Snackbar.LENGTH_LONG);
            snackbar.setAction(R.string.haf_undo, new UndoProfileDeleteListener(this));
            snackbar.show();
        }
    }
}
