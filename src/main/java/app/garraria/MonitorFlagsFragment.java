/*
 * Shows a checkbox screen for a FlagsViewModel that is looked up by a scope name taken from the
 * fragment arguments. onCreate reads and checks that name, so it must run before onCreateView,
 * which uses it to fetch the view model. onCreateView then fills the checkbox container through
 * EnumConverters and wires an accept button. The button's enabled state follows the view model's
 * acceptEnabled, and pressing it applies the flags and leaves the screen.
 */
package app.garraria;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import binding.Bindings;
import app.pushmodel.FlagsViewModel;
import app.viewmodel.ScopedViewModels;
import app.base.BaseScreen;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;

public final class MonitorFlagsFragment extends BaseScreen {

    public static final int REQUEST_CODE = 0;
    /**
     * Set only in onCreate. It is never null once onCreate returns, because onCreate throws
     * instead.
     */
    public String scopeName;

    @Override
    public boolean showsBackButton() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Missing arguments and a missing key both give null here, so both end in the exception
        // below.
        scopeName = arguments != null ? arguments.getString("ScopedViewModels.scopeName") : null;
        if(scopeName == null) {
            throw new IllegalArgumentException("viewmodelscope needs to be provided".toString());
        }

        setTitleRes(R.string.haf_push_monitorflags);
        backEnabled = true;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState
    ) {

        final FragmentActivity activity = requireActivity();
        String scope = scopeName;
        ViewModel viewModel = ScopedViewModels.scopedProvider(activity, this, scope, null, 4).get(FlagsViewModel.class);
        final FlagsViewModel flagsViewModel = (FlagsViewModel) viewModel;

        View view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_checkboxes, container, false);

        Button button = (Button) view.findViewById(R.id.accept_button);

        // If the layout has no accept button, the screen shows only the header and checkboxes and
        // offers no way to apply them.
        if (button != null) {

                button.setVisibility(View.VISIBLE);

                button.setText(R.string.haf_accept);

                button.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public final void onClick(View view) {
                        // applyFlags runs before goBack, so the flags are applied even though the
                        // screen is left straight after.
                        flagsViewModel.applyFlags();
                        ((ScreenNavigation) getNavigation()).goBack();
                    }
                });

                LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
                // The binding is tied to the view's lifecycle owner rather than the fragment's, so
                // each new view binds afresh.
                Bindings.bindEnabled(button, viewLifecycleOwner, flagsViewModel.acceptEnabled);
        }

        TextView textView = (TextView) view.findViewById(R.id.checkboxes_header_text);

        if (textView != null) {
            textView.setText(textView.getResources().getString(R.string.haf_push_monitorflags_description));
        }

        Context context = requireContext();

        View view2 = view.findViewById(R.id.checkboxes_container);

        // The checkboxes are built on every view creation from the current state of the view
        // model.
        EnumConverters.addCheckboxes(context, (ViewGroup) view2, flagsViewModel);

        return view;
    }
}
